/*
 * Shows photos from a list of URL strings, each row loading its image through the shared image
 * loader. Every row is tagged with its position and uses one click listener taken from the base
 * adapter.
 */
package com.melvotix.im.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.im.R;

public class PhotoAdapter extends RefreshAdapter<String> {

    /**
     * Copied from the inherited listener when this adapter is constructed, so assigning
     * positionClickListener later does not change what rows use.
     */
    private View.OnClickListener clickListener = positionClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new PhotoViewHolder(inflater.inflate(R.layout.item_chatroom_photo, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((PhotoViewHolder) viewHolder).bind(items.get(position), position);
    }


    class PhotoViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            itemView.setOnClickListener(clickListener);
        }


        void bind(String url, int position) {
            // Stores the position on the row view so a click handler receiving that view can tell
            // which photo was tapped.
            itemView.setTag(position);
            ImageLoader.loadImage(context, url, imageView);
        }
    }

    protected PhotoAdapter() {
        super(null);
    }
}
