/*
 * Lists videos with a thumbnail, a title and a status label. Status 1 hides the label, 0 shows the
 * verify text, and any other value shows the reject text. Both texts are read from resources once
 * in the constructor. Taps pass the bean at the tagged row position to the base class
 * itemClickListener, and removeItemById drops the first bean with a matching id.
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
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;
import com.melvotix.video.bean.VideoBean;

public class VideoMyAdapter extends RefreshAdapter<VideoBean> {

    /**
     * Status texts are cached here so binding does not look up resources for every row.
     */
    private String verifyStatusText;
    private String rejectStatusText;

    public VideoMyAdapter(Context context) {
        super(context);
        verifyStatusText = ResUtil.getString(R.string.video_status_verify);
        rejectStatusText = ResUtil.getString(R.string.video_status_reject);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MyVideoViewHolder(inflater.inflate(R.layout.item_video_home_my, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MyVideoViewHolder holder = (MyVideoViewHolder) viewHolder;
        holder.bind(items.get(position), position);
    }

    class MyVideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbImage;
        TextView titleText;
        TextView statusText;

        public MyVideoViewHolder(View view) {
            super(view);
            thumbImage = view.findViewById(R.id.img);
            titleText = view.findViewById(R.id.title);
            statusText = view.findViewById(R.id.status);
            view.setOnClickListener(itemViewClickListener);
        }

        void bind(VideoBean bean, int position) {
            // The position is stored on the row view so the shared click listener can find the
            // bean without a holder reference.
            itemView.setTag(position);
            ImageLoader.loadImage(context, bean.getThumb(), thumbImage);
            titleText.setText(bean.getTitle());
            // INVISIBLE keeps the label's space, so rows of all statuses line up. The visibility
            // is only set when it differs from the current one.
            if (bean.getStatus() == 1) {
                if (statusText.getVisibility() == View.VISIBLE) {
                    statusText.setVisibility(View.INVISIBLE);
                }
            } else {
                if (statusText.getVisibility() != View.VISIBLE) {
                    statusText.setVisibility(View.VISIBLE);
                }
                // Example: status 0 shows verifyStatusText, while status 2 or -1 shows
                // rejectStatusText.
                if (bean.getStatus() == 0) {
                    statusText.setText(verifyStatusText);
                } else {
                    statusText.setText(rejectStatusText);
                }
            }
        }
    }

    public void removeItemById(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        int size = items.size();
        // The loop breaks after the first match, because removal shifts later items and shortens
        // the list below the cached size. Null, empty or unmatched ids change nothing.
        for (int i = 0; i < size; i++) {
            if (id.equals(items.get(i).getId())) {
                items.remove(i);
                notifyItemRemoved(i);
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
            // The position comes from the tag set in bind.
            int position = (int) tag;
            VideoBean bean = items.get(position);
            if (bean != null && itemClickListener != null) {
                itemClickListener.onItemClick(bean, position);
            }
        }
    };
}
