/*
 * Shows share targets as rows inflated from item_video_share, each with an icon and a name. Each
 * row's view is tagged with its MobBean on bind, and one shared click listener reads that tag back
 * and passes the bean to the registered OnItemClickListener.
 */
package com.melvotix.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.mob.bean.MobBean;
import com.melvotix.video.R;

import java.util.List;

/**
 * 视频分享适配器
 */
public class VideoShareAdapter extends RecyclerView.Adapter {
    private List<MobBean> shares;
    private OnItemClickListener<MobBean> clickListener;
    private LayoutInflater inflater;
    /**
     * One instance for all rows; a click is dropped while no listener is set or the view has no
     * tag.
     */
    private View.OnClickListener itemClickProxy;

    public VideoShareAdapter(Context context, List<MobBean> shares) {
        this.shares = shares;
        inflater = LayoutInflater.from(context);
        itemClickProxy = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null && clickListener != null) {
                    // The position argument is always 0, not the row index.
                    clickListener.onItemClick((MobBean) obj, 0);
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener<MobBean> listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShareViewHolder(inflater.inflate(R.layout.item_video_share, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ShareViewHolder) holder).bind(shares.get(position));
    }

    @Override
    public int getItemCount() {
        return shares.size();
    }

    /**
     * ViewHolder
     */
    class ShareViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            // Set once when the row is created; bind changes the tag, so a recycled row reports
            // its current bean.
            itemView.setOnClickListener(itemClickProxy);
        }

        void bind(MobBean mob) {
            itemView.setTag(mob);
            // getIcon1 is used as a drawable resource id.
            iconView.setImageResource(mob.getIcon1());
            nameView.setText(mob.getName());
        }
    }
}
