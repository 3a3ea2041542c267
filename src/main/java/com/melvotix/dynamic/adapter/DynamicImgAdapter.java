/*
 * Shows a list of image URLs in a RecyclerView. setImages replaces the whole list and redraws
 * every row. Each holder remembers the URL and position from its last bind, so a tap reports the
 * item the holder currently shows through the OnItemClickListener.
 */
package com.melvotix.dynamic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dynamic.R;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DynamicImgAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> imageUrls;


    public DynamicImgAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given items into an internal list created on the first call, so later changes to
     * the caller's list do not reach the adapter; imageItems must not be null.
     */
    public void setImages(List<String> imageItems) {
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        } else {
            imageUrls.clear();
        }
        imageUrls.addAll(imageItems);
        notifyDataSetChanged();
    }

    /**
     * Must be set before holders are created, because each holder checks it only once, in its
     * constructor.
     */
    private OnItemClickListener<String> clickListener;

    public void setOnItemClickListener(OnItemClickListener<String> clickListener) {
        this.clickListener = clickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public ImageViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dynamic_img2, parent, false));

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        bindHolder(viewHolder, position);
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        private String url;
        private int position;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            // A holder built while no listener is set never gets a click handler, even if one is
            // set later.
            if (clickListener != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the fields that bind rewrites, so a recycled holder reports its
                        // current item and not the one it was created for.
                        clickListener.onItemClick(url, position);
                    }
                });
            }
        }

        void bind(String url, int position) {
            this.url = url;
            this.position = position;
            ImageLoader.loadImage(context, url, imageView);
        }
    }

    public void bindHolder(@NonNull ImageViewHolder holder, int position) {
        holder.bind(imageUrls.get(position), position);

    }


    @Override
    public int getItemCount() {
        return imageUrls.size();
    }
}
