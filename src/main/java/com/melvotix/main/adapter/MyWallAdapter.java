/*
 * Backs a wall grid with WallBean items. An item flagged as add is drawn as a separate add cell,
 * and every other item as a thumbnail with an optional play icon. Taps on thumbnails and on the
 * add cell both go to one WallActionListener, through onWallClick with the bean or through
 * onAddClick. getWallCount and hasVideo scan the current items, so callers can learn how many real
 * entries exist and whether any is a video.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;
import com.melvotix.main.bean.WallBean;

public class MyWallAdapter extends RefreshAdapter<WallBean> {

    private WallActionListener listener;

    public MyWallAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for the add cell and 0 for a normal wall item, and onCreateViewHolder
        // switches on these same values.
        if(items.get(position).isAdd()){
            return -1;
        }else{
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==-1){
            return new AddViewHolder(inflater.inflate(R.layout.item_my_wall_add, parent, false));
        }else{
            return new WallViewHolder(inflater.inflate(R.layout.item_my_wall, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The add cell has no data to show, so only wall holders are bound.
        if(holder instanceof WallViewHolder) {
            ((WallViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Counts the items that are not the add cell. For items [photo, video, add] it returns 2, and
     * it returns 0 on an empty list.
     */
    public int getWallCount() {
        int count = 0;
        for (WallBean bean : items) {
            if (!bean.isAdd()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Stops at the first video item, and returns false for an empty list.
     */
    public boolean hasVideo() {
        for (WallBean bean : items) {
            if (bean.isVideo()) {
                return true;
            }
        }
        return false;
    }

    class WallViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView imageView;
        View playIconView;

        public WallViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.rImg);
            playIconView = itemView.findViewById(R.id.icon_play);
            itemView.setOnClickListener(onClickListener);
        }

        void bind(WallBean bean) {
            // The bean itself is the tag, so the click handler passes it on without indexing into
            // items.
            itemView.setTag(bean);
            ImageLoader.loadImage(context, bean.getThumb(), imageView);
            if (bean.isVideo()) {
                if (playIconView.getVisibility() != View.VISIBLE) {
                    playIconView.setVisibility(View.VISIBLE);
                }
            } else {
                // INVISIBLE keeps the play icon's place in the layout while hiding it for
                // non-video items.
                if (playIconView.getVisibility() == View.VISIBLE) {
                    playIconView.setVisibility(View.INVISIBLE);
                }
            }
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
            // The listener is read at tap time, so setListener can be called after the holders
            // exist. With no listener set, the tap is ignored.
            if (tag != null && listener != null) {
                listener.onWallClick((WallBean) tag);
            }
        }
    };
    private View.OnClickListener addClickListener=new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onAddClick();
            }
        }
    };

    public void setListener(WallActionListener listener) {
        this.listener = listener;
    }


    public interface WallActionListener {
        void onWallClick(WallBean bean);

        void onAddClick();
    }

}
