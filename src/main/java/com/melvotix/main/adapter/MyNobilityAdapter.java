/*
 * Lists nobility ranks for a RecyclerView in the item_my_nobility layout, with each row drawn from
 * NobilityResources by its position rather than from the item list. The row count is fixed at 15,
 * and each row's level is its position plus one, so the rows cover levels 1 through 15.
 */
package com.melvotix.main.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.NobilityResources;
import com.melvotix.main.R;
import com.melvotix.main.bean.NobilityBean;

public class MyNobilityAdapter extends RefreshAdapter<NobilityBean> {


    /**
     * This value is read when each holder is built, so holders created before the field changes
     * keep the earlier listener.
     */
    private View.OnClickListener onItemClickListener;

    private int maxNormalLevel;

    protected MyNobilityAdapter() {
        super(null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NobilityViewHolder(inflater.inflate(R.layout.item_my_nobility, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((NobilityViewHolder) holder).bind(null, position);
    }

    @Override
    public int getItemCount() {
        // The count does not depend on items, so binding never indexes the item list.
        return 15;
    }

    class NobilityViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private TextView nameView;
        private TextView tipView;
        private CheckBox checkBox;

        public NobilityViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumb);
            nameView = itemView.findViewById(R.id.tv_name);
            tipView = itemView.findViewById(R.id.tv_tip);
            checkBox = itemView.findViewById(R.id.cb);
            itemView.setOnClickListener(onItemClickListener);
        }

        void bind(NobilityBean bean, int position) {
            itemView.setTag(bean);
            int level = position + 1;
            // Levels up to maxNormalLevel use the icon resource and higher levels use the badge
            // resource. For example, with maxNormalLevel 5, position 5 gives level 6 and therefore
            // a badge.
            if (level <= maxNormalLevel) {
                ImageLoader.loadImageRes(context, NobilityResources.getIconRes(level), thumbView);
            } else {
                ImageLoader.loadImageRes(context, NobilityResources.getBadgeRes(level), thumbView);
            }
            nameView.setText(NobilityResources.getTitleRes(level));
            tipView.setText(NobilityResources.getContentRes(level));
        }

    }
}
