/*
 * Shows a user's videos as thumbnail tiles with titles, optionally preceded by an "add" tile at
 * position 0. getItemViewType picks the tile type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills only video tiles. Each holder wires its click listener once,
 * in its constructor, from the adapter's listener fields. A listener field must therefore be set
 * before its holders are created.
 */
package com.melvotix.main.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;
import com.melvotix.video.bean.VideoBean;

public class VideoUserHomeAdapter extends RefreshAdapter<VideoBean> {

    /**
     * onCreateViewHolder tests the view type against the literal 0, which is TYPE_NORMAL's value,
     * so changing this constant also requires changing that test.
     */
    private static int TYPE_NORMAL = 0;
    private static int TYPE_ADD = 1;
    /**
     * Java copies the inherited positionClickListener reference when the adapter is constructed,
     * so reassigning that field later does not reach this one.
     */
    private View.OnClickListener videoClickListener = positionClickListener;
    private View.OnClickListener addClickListener;
    private boolean showAdd;

    @Override
    public int getItemViewType(int position) {
        // The add tile exists only when showAdd is true, and then it always takes position 0.
        if (showAdd) {
            if (position == 0) {
                return TYPE_ADD;
            } else {
                return TYPE_NORMAL;
            }
        } else {
            return TYPE_NORMAL;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new VideoViewHolder(inflater.inflate(R.layout.item_video_home_normal, parent, false));
        } else {
            return new AddViewHolder(inflater.inflate(R.layout.item_photo_home_add, parent, false));
        }
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Add tiles carry no data, so only video holders are bound.
        if (holder instanceof VideoViewHolder){
            ((VideoViewHolder) holder).bind(items.get(position),position);
        }
    }

    protected VideoUserHomeAdapter() {
        super(null);
    }



    class VideoViewHolder extends RecyclerView.ViewHolder{

        RoundedImageView image;
        TextView title;
        View privateLayout;

        public VideoViewHolder(View view){
            super(view);
            image = (RoundedImageView)view.findViewById(R.id.img);
            title = (TextView)view.findViewById(R.id.title);
            privateLayout = view.findViewById(R.id.ll_pirivate);
            view.setOnClickListener(videoClickListener);
        }

        void bind(VideoBean videoBean,int position){
            // The position is stored as the row's tag so that a single click listener shared by
            // all rows can tell which row was tapped.
            itemView.setTag(position);
            title.setText(videoBean.getTitle());
            // Private videos get a circular thumbnail and the private overlay. Both branches set
            // the overlay's visibility so a recycled holder never keeps the previous row's state.
            if (videoBean.isPrivate()){
                ImageLoader.loadCircleImage(context,videoBean.getThumb(),image);
                privateLayout.setVisibility(View.VISIBLE);
            }else{
                ImageLoader.loadImage(context,videoBean.getThumb(),image);
                privateLayout.setVisibility(View.GONE);
            }
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder{

        public AddViewHolder(View view){
            super(view);

            // The listener is read when the holder is built, so it is null here unless
            // addClickListener was assigned before this holder was created.
            view.setOnClickListener(addClickListener);
        }
    }
}
