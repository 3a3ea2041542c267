/*
 * Photo wall grid that shows at most eight photos and, while fewer than eight exist, a trailing
 * add tile. Photo taps go to the base class itemClickListener. Delete taps and the add tile go to
 * a PhotoListener set through setListener. Each tap finds its item through the position stored as
 * a view tag during binding.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;
import com.melvotix.main.bean.WallBean;

import java.util.List;

public class UserHomePhotoAdapter extends RefreshAdapter<WallBean> {

    /**
     * View type ids compared in onCreateViewHolder: 1 marks the add tile and 0 a photo.
     */
    private static int addViewType = 1;
    private static int normalViewType = 0;
    private PhotoListener listener;

    @Override
    public void resetItems(List<WallBean> list) {
        // Stores the given list itself as the backing list, with no change notification in this
        // method.
        items = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last photo is the add tile. It only exists when getItemCount
        // adds that extra slot.
        if (position == items.size()) {
            return addViewType;
        }
        return normalViewType;
    }

    public UserHomePhotoAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == normalViewType) {
            return new PhotoViewHolder(inflater.inflate(R.layout.item_photo_home_normal, viewGroup, false));
        } else {
            return new AddViewHolder(inflater.inflate(R.layout.item_photo_home_add, viewGroup, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Add tiles carry no data, and the bound check keeps a photo holder from reading past the
        // list.
        if (viewHolder instanceof PhotoViewHolder && i < items.size()) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            WallBean item = items.get(i);
            photoViewHolder.bind(item, i);
        }
    }

    @Override
    public int getItemCount() {
        // one extra slot for the add button while fewer than 8 photos are shown
        if (items.size() < 8) {
            return items.size() + 1;
        }
        // Example: 3 photos give 4 rows, with the add tile at position 3. Eight or more photos
        // give exactly 8 photo rows and no add tile, and photos after the eighth are not shown.
        return Math.min(items.size(), 8);
    }

    class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View view) {
            super(view);
            view.setOnClickListener(addClickListener);
        }
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView photoImage;
        TextView watchCountText;
        View privateView;
        ImageView deleteButton;

        public PhotoViewHolder(View view) {
            super(view);
            photoImage = view.findViewById(R.id.img);
            watchCountText = view.findViewById(R.id.watch_num);
            privateView = view.findViewById(R.id.ll_pirivate);
            deleteButton = view.findViewById(R.id.img_delete);
            view.setOnClickListener(photoClickListener);
            deleteButton.setOnClickListener(deleteClickListener);

        }

        void bind(WallBean bean, int position) {
            itemView.setTag(position);
            deleteButton.setTag(position);
            ImageLoader.loadImage(context, bean.getThumb(), photoImage);
        }
    }

    /**
     * Listener fields are initialized when the adapter is constructed, before any holder is
     * created in onCreateViewHolder, so each holder picks up a non-null listener.
     */
    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag == null) {
                return;
            }
            // The tag holds the adapter position written by PhotoViewHolder.bind.
            int position = (int) tag;
            WallBean bean = items.get(position);
            if (bean != null && itemClickListener != null) {
                itemClickListener.onItemClick(bean, position);
            }
        }
    };

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onEditPhoto();
            }

        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            // Delete is reported for whichever item is at the tagged position. The adapter itself
            // removes nothing.
            WallBean bean = items.get(position);
            if (listener != null) {
                listener.onDelete(bean, position);
            }
        }
    };

    public void setListener(PhotoListener listener) {
        this.listener = listener;
    }

    public interface PhotoListener {
        void onDelete(WallBean bean, int position);

        void onEditPhoto();
    }

}
