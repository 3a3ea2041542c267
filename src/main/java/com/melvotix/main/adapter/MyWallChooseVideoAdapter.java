/*
 * Offers a single choice among VideoBean entries, with an add cell for items flagged as add. Each
 * video row shows a thumbnail, a title and a check mark. The choice is kept both in
 * selectedPosition and in each bean's checked flag. A tap clears the old row, checks the new one
 * and requests payload rebinds that repaint only the check marks of those two rows.
 * getSelectedVideo returns the bean at selectedPosition, or null when none applies.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;
import com.melvotix.video.bean.VideoBean;

import java.util.List;

public class MyWallChooseVideoAdapter extends RefreshAdapter<VideoBean> {

    private VideoChooseListener listener;
    /**
     * -1 means no video is chosen yet, and only the item click handler changes this value.
     */
    private int selectedPosition = -1;
    /**
     * Loaded once in the constructor and shared across all rows, like the unselected drawable
     * below.
     */
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;

    public MyWallChooseVideoAdapter(Context context) {
        super(context);
        selectedDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_circle_select);
        unselectedDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_circle_unselect);
    }

    public VideoBean getSelectedVideo() {
        // The bounds check covers both "nothing chosen" and a list that is now shorter than the
        // saved position.
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            return items.get(selectedPosition);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).isAdd()) {
            return -1;
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new AddViewHolder(inflater.inflate(R.layout.item_my_wall_add, parent, false));
        } else {
            return new VideoViewHolder(inflater.inflate(R.layout.item_video_wall_choose, parent, false));
        }
    }

    /**
     * This overload passes a non-null payload, so a call through it skips the full bind and
     * refreshes only the check mark.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((VideoViewHolder) holder).bind(items.get(position), position, "payload");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (holder instanceof VideoViewHolder) {
            // An empty payload list gives a null payload and a full bind, and a non-empty list
            // repaints only the check mark.
            Object object = payloads.size() > 0 ? payloads.get(0) : null;
            ((VideoViewHolder) holder).bind(items.get(position), position, object);
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView checkView;
        TextView titleView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            checkView = itemView.findViewById(R.id.check);
            titleView = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(onClickListener);
        }

        void bind(VideoBean bean, int position, Object payload) {
            // The tag, thumbnail and title are written only on full binds. A payload bind keeps
            // the tag from the last full bind of this holder.
            if (payload == null) {
                itemView.setTag(position);
                ImageLoader.loadImage(context, bean.getThumb(), imageView);
                titleView.setText(bean.getTitle());
            }
            // Runs on both full and payload binds, so the check mark always follows the bean's
            // checked flag.
            checkView.setBackground(bean.isChecked() ? selectedDrawable : unselectedDrawable);
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(addClickListener);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            // A repeated tap on the chosen row is ignored, so the choice can move but not be
            // cleared here.
            if (position != selectedPosition) {
                // For example, with row 1 chosen and row 3 tapped, row 1 is unchecked and rebound
                // with the payload, row 3 is checked and rebound, and selectedPosition becomes 3.
                // With no earlier choice, only the new row changes.
                if (selectedPosition >= 0 && selectedPosition < items.size()) {
                    items.get(selectedPosition).setChecked(false);
                    notifyItemChanged(selectedPosition, "payload");
                }
                items.get(position).setChecked(true);
                // The checked flag is set before the notify so that the payload bind reads the new
                // state.
                notifyItemChanged(position, "payload");
                selectedPosition = position;
            }
        }
    };
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap on the add cell is reported through onAddVideoClick, the listener's
            // only callback.
            if (listener != null) {
                listener.onAddVideoClick();
            }
        }
    };

    /**
     * The listener is read when the add cell is tapped, so it can be set at any time after
     * construction.
     */
    public void setListener(VideoChooseListener listener) {
        this.listener = listener;
    }


    public interface VideoChooseListener {
        void onAddVideoClick();
    }

}
