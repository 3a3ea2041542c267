/*
 * Lists share targets, built once at construction from the share types in the app config. The
 * tapped target is passed to the item click listener. Each row's tag holds its MobBean itself, so
 * the click handler needs no index lookup.
 */
package com.melvotix.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.R;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.mob.bean.MobBean;

import java.util.ArrayList;
import java.util.List;

public class CommonShareAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<MobBean> shareList = new ArrayList<>();
    private View.OnClickListener clickListener;
    private OnItemClickListener<MobBean> itemClickListener;

    public CommonShareAdapter(Context context) {
        // If no config is loaded, the list stays empty and nothing is shown. Nothing in this class
        // reloads the list afterwards.
        ConfigBean configBean = AppState.getInstance().getConfig();
        if (configBean != null) {
            shareList.addAll(MobBean.getLiveShareTypeList(configBean.getShareType()));
        }
        inflater = LayoutInflater.from(context);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                // Taps do nothing until a listener is set, and a row that has never been bound has
                // no tag.
                if (o != null && itemClickListener != null) {
                    // The position argument is always 0 because the row index is not tracked.
                    // Listeners have to use the bean instead.
                    itemClickListener.onItemClick((MobBean) o, 0);
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener<MobBean> onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ShareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShareHolder(inflater.inflate(R.layout.item_live_share, parent, false));
    }

    /**
     * Each bind rewrites the tag, icon and name, so recycled rows pick up the bean for their new
     * position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ShareHolder) holder).bind(shareList.get(position));
    }


    @Override
    public int getItemCount() {
        return shareList.size();
    }

    class ShareHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;

        public ShareHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(clickListener);
        }

        void bind(MobBean mobBean) {
            itemView.setTag(mobBean);
            // getIcon1 returns a drawable resource id, set directly without loading.
            iconView.setImageResource(mobBean.getIcon1());
            nameView.setText(mobBean.getName());
        }
    }
}
