/*
 * Lists local videos to choose from, each row showing a thumbnail loaded from the video's file
 * path together with its duration text. Creation and binding are handed off to createItemHolder
 * and bindItemHolder. The bound VideoChooseBean is kept as the row tag, and one click listener
 * built in the constructor forwards that bean to the registered OnItemClickListener.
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
import com.melvotix.common.image.ImageLoader;
import com.melvotix.video.R;
import com.melvotix.video.bean.VideoChooseBean;

import java.util.List;

public class VideoChooseAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<VideoChooseBean> videos;
    private OnItemClickListener<VideoChooseBean> onItemClickListener;
    private View.OnClickListener itemClickListener;

    public VideoChooseAdapter(Context context, List<VideoChooseBean> videos) {
        this.context = context;
        this.videos = videos;
        inflater = LayoutInflater.from(context);
        // Built once and shared by every holder. It reads onItemClickListener on each click, so
        // setOnItemClickListener can be called before or after rows exist. A click on a row with
        // no tag, or with no listener set, does nothing, and the position passed on is always 0.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && onItemClickListener != null) {
                    onItemClickListener.onItemClick((VideoChooseBean) tag, 0);
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener<VideoChooseBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder builds only VideoChooseViewHolder, whatever the
        // viewType.
        bindItemHolder((VideoChooseViewHolder) holder, position);
    }

    @NonNull
    public VideoChooseViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoChooseViewHolder(inflater.inflate(R.layout.item_video_choose_local, parent, false));
    }

    public void bindItemHolder(@NonNull VideoChooseViewHolder vh, int position) {
        vh.bind(videos.get(position));
    }

    @Override
    public int getItemCount() {
        // One row per entry in videos, the list given to the constructor.
        return videos.size();
    }

    /**
     * ViewHolder
     */
    class VideoChooseViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;//封面图片
        TextView durationView;//视频时长

        public VideoChooseViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            durationView = itemView.findViewById(R.id.duration);
            itemView.setOnClickListener(itemClickListener);
        }

        void bind(VideoChooseBean bean) {
            // The tag is reset on each bind so a recycled row reports the video it now shows.
            itemView.setTag(bean);
            // The thumbnail is loaded through ImageLoader.loadLocalImage from the local video path
            // rather than from a web URL.
            ImageLoader.loadLocalImage(context, bean.getVideoPath(), cover);
            durationView.setText(bean.getDurationString());
        }
    }

}
