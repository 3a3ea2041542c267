/*
 * Shows a user's photos as thumbnails loaded through ImageLoader, one per row, and tags each row
 * view with its photo bean. Only full binds, where the payload is null, load an image, so partial
 * updates keep the current thumbnail.
 */
package com.melvotix.voice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.voice.R;
import com.melvotix.voice.bean.UserPhotoBean;

import java.util.List;

public class UserDialogPhotoAdapter extends RefreshAdapter<UserPhotoBean> {

    public UserDialogPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new UserDialogPhotoHolder(inflater.inflate(R.layout.item_user_dialog_photo, viewGroup, false));
    }

    /**
     * Only the first payload is used, and an empty payload list means a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i, @NonNull List payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((UserDialogPhotoHolder) vh).bind(items.get(i), i, payload);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
    }

    class UserDialogPhotoHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;

        public UserDialogPhotoHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumb);
        }

        void bind(UserPhotoBean bean, int i, Object payload) {
            // The bean is stored on the row view whether or not the image is reloaded.
            itemView.setTag(bean);
            if (payload == null) {
                ImageLoader.loadImage(context, bean.getThumb(), thumbView);
            }
        }
    }
}
