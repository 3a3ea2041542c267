/*
 * Grid of video thumbnails with titles for a user's home page. Private videos load their thumbnail
 * through the circle image loader, and others through the plain loader. A tap passes the bean at
 * the tagged position to the base class itemClickListener. removeItemById and updateHref find the
 * first bean whose id matches, then change the list or that bean.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;
import com.melvotix.video.bean.VideoBean;

public class VideoHomeAdapter extends RefreshAdapter<VideoBean> {
    public VideoHomeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new VideoViewHolder(inflater.inflate(R.layout.item_video_home, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        holder.bind(items.get(position), position);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbImage;
        TextView titleText;

        public VideoViewHolder(View view) {
            super(view);
            thumbImage = view.findViewById(R.id.img);
            titleText = view.findViewById(R.id.title);
            view.setOnClickListener(itemViewClickListener);
        }

        void bind(VideoBean bean, int position) {
            itemView.setTag(position);
            titleText.setText(bean.getTitle());
            if (bean.isPrivate()) {
                ImageLoader.loadCircleImage(context, bean.getThumb(), thumbImage);
            } else {
                ImageLoader.loadImage(context, bean.getThumb(), thumbImage);
            }
        }
    }

    public void removeItemById(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The loop stops at the first match: after remove, the list is shorter than the cached
        // size and indexes shift, so going on would read past the end. A null or empty id does
        // nothing, as does an id with no match.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (id.equals(items.get(i).getId())) {
                items.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public void updateHref(String id, String href) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            VideoBean videoBean = items.get(i);
            if (id.equals(videoBean.getId())) {
                // Marks the bean viewable and stores the new link. No notify call follows, so a
                // row already on screen keeps its current binding until it is rebound.
                videoBean.setCansee(1);
                videoBean.setHref(href);
                break;
            }
        }
    }

    private View.OnClickListener itemViewClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            // The tag is the position written in bind, read back here to fetch the bean.
            int position = (int) tag;
            VideoBean bean = items.get(position);
            if (bean != null && itemClickListener != null) {
                itemClickListener.onItemClick(bean, position);
            }
        }
    };
}
