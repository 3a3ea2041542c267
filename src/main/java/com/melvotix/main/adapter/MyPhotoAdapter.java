/*
 * Lists photos from PhotoBean in the item_photo_my layout, each with a thumbnail, a view count and
 * a review-status label. The two status texts are read from resources once in the constructor and
 * reused for every row. Bind tags each row with its position, and the shared click listener looks
 * the bean up again and hands it to itemClickListener.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;
import com.melvotix.main.bean.PhotoBean;

public class MyPhotoAdapter extends RefreshAdapter<PhotoBean> {

    private String verifyText;
    private String rejectText;

    public MyPhotoAdapter(Context context) {
        super(context);
        verifyText = ResUtil.getString(R.string.video_status_verify);
        rejectText = ResUtil.getString(R.string.video_status_reject);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(inflater.inflate(R.layout.item_photo_my, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PhotoViewHolder) holder).bind(items.get(position), position);
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView statusView;
        TextView viewsView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            statusView = itemView.findViewById(R.id.status);
            viewsView = itemView.findViewById(R.id.watch_num);
            itemView.setOnClickListener(onClickListener);
        }

        void bind(PhotoBean bean, int position) {
            itemView.setTag(position);
            ImageLoader.loadImage(context, bean.getThumb(), imageView);
            viewsView.setText(bean.getViews());
            // Status 1 hides the label, 0 shows the verify text, and any other value shows the
            // reject text. For example, status 2 makes the label visible with rejectText.
            if (bean.getStatus()==1) {
                if (statusView.getVisibility() == View.VISIBLE) {
                    // INVISIBLE rather than GONE keeps the label's space, so the row's layout does
                    // not shift with its status.
                    statusView.setVisibility(View.INVISIBLE);
                }
            } else {
                // A recycled row may arrive with the label hidden, so the label is shown again
                // before its text is set.
                if (statusView.getVisibility() != View.VISIBLE) {
                    statusView.setVisibility(View.VISIBLE);
                }
                if (bean.getStatus() == 0) {
                    statusView.setText(verifyText);
                } else {
                    statusView.setText(rejectText);
                }
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object == null) {
                return;
            }
            int position = (int) object;
            // The position comes from the tag written during the last bind of this row, and a null
            // bean at that position is skipped.
            PhotoBean bean = items.get(position);
            if (bean != null) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean, position);
                }
            }
        }
    };
}
