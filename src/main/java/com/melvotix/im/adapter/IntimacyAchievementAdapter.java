/*
 * Lists intimacy achievements as rows that pair a name with a count, one row per entry in the
 * inherited items list. Each view holder looks up its two text views once when it is created.
 * After that, bind copies the bean's name and number into them every time RecyclerView reuses the
 * row.
 */
package com.melvotix.im.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.im.R;
import com.melvotix.im.bean.IntimacyAchievementBean;

public class IntimacyAchievementAdapter extends RefreshAdapter<IntimacyAchievementBean> {


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AchievementViewHolder(inflater.inflate(R.layout.item_intimacy_achievement, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((AchievementViewHolder) viewHolder).bind(items.get(position), position);
    }

    /**
     * Protected, so instances can only be created from this package or a subclass.
     */
    protected IntimacyAchievementAdapter() {
        super(null);
    }

    class AchievementViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;
        TextView numView;

        public AchievementViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            numView = itemView.findViewById(R.id.tv_num);
        }

        /**
         * The position argument is not used; both texts come only from the bean.
         */
        void bind(IntimacyAchievementBean bean, int position){
            nameView.setText(bean.getName());
            numView.setText(bean.getNum());
        }

    }
}
