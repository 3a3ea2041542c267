/*
 * Shows a grid of image URLs for one target, optionally led by an extra first cell that loads no
 * image. Every cell, including that extra one, opens the photo, video or dynamic list activity for
 * targetId, chosen by mediaType; user is passed along only to the video activity.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvotix.common.bean.UserBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;
import com.melvotix.main.activity.DynamicActivity;
import com.melvotix.main.activity.PhotoActivity;
import com.melvotix.main.activity.VideoActivity;

import java.util.List;

/**
 * 照片墙
 */

public class PhotosAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> photoUrls;
    /**
     * When true, position 0 is the extra cell, and position p shows photoUrls.get(p - 1).
     */
    private boolean hasAddItem;
    private String mediaType;
    private String targetId;
    private UserBean user;

    /**
     * @param mediaType "photos", "videos" or "dynamics": the list page a tap opens for targetId
     */
    public PhotosAdapter(Context context, List<String> photoUrls, boolean hasAddItem, String mediaType, String targetId, UserBean user) {
        this.context = context;
        this.photoUrls = photoUrls;
        this.hasAddItem = hasAddItem;
        this.mediaType = mediaType;
        this.targetId = targetId;
        this.user = user;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createPhotoHolder(viewGroup, viewType);
    }

    /**
     * The view type is ignored; every cell uses the same layout.
     */
    public PhotoViewHolder createPhotoHolder(ViewGroup viewGroup, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, viewGroup, false));
    }

    public void bindPhoto(@NonNull PhotoViewHolder viewHolder, int position) {

        // With hasAddItem and three URLs, getItemCount returns 4; position 0 loads nothing and
        // position 2 loads photoUrls.get(1).
        if (hasAddItem) {
            if (position > 0) {
                ImageLoader.loadImage(context, photoUrls.get(position - 1), viewHolder.photoView);
            }
        } else {
            ImageLoader.loadImage(context, photoUrls.get(position), viewHolder.photoView);
        }

        // A new listener is set on every bind. It ignores the position, so each cell opens the
        // same list page, and a mediaType other than the three handled names does nothing.
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mediaType.equals("photos")) {
                    openPhoto();
                } else if (mediaType.equals("videos")) {
                    openVideo();
                } else if (mediaType.equals("dynamics")) {
                    openDynamic();
                }
            }
        });
    }

    private void openDynamic() {
        DynamicActivity.start(context, targetId);
    }


    private void openVideo() {
        VideoActivity.start(context, targetId, user);
    }

    private void openPhoto() {
        PhotoActivity.start(context, targetId);
    }

    @Override
    public int getItemCount() {
        // One more than the URL count when the extra first cell is on.
        return hasAddItem ? photoUrls.size() + 1 : photoUrls.size();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.img);
        }
    }
}
