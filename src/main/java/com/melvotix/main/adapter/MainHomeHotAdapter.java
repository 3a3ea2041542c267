/*
 * Binds LiveBean items into cells that show a cover, an avatar, a user name, an optional title and
 * a count. Items, the image context and the inflater come from RefreshAdapter. Every cell's click
 * listener is the inherited positionClickListener, and each bind stores the bound position in the
 * item view's tag.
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
import com.melvotix.common.bean.LiveBean;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;

/**
 * Hot live grid.
 */
public class MainHomeHotAdapter extends RefreshAdapter<LiveBean> {

    /**
     * Field initializers run after the RefreshAdapter constructor, so this copies whatever
     * positionClickListener holds at that moment. Reassigning that field later does not reach the
     * holders.
     */
    private View.OnClickListener itemClickListener2 = positionClickListener;

    public MainHomeHotAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainHomeHotViewHolder(inflater.inflate(R.layout.item_main_home_live_hot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MainHomeHotViewHolder vh = (MainHomeHotViewHolder) holder;
        vh.bind(items.get(position), position);
    }

    class MainHomeHotViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        ImageView coverView;
        TextView nameView;
        TextView titleView;
        TextView numView;
        ImageView typeView;

        public MainHomeHotViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.cover);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            titleView = (TextView) itemView.findViewById(R.id.title);
            typeView = (ImageView) itemView.findViewById(R.id.type);
            numView = (TextView) itemView.findViewById(R.id.num);
            itemView.setOnClickListener(itemClickListener2);
        }

        void bind(LiveBean bean, int position) {
            // The position tag is paired with the shared click listener set in the holder
            // constructor.
            itemView.setTag(position);
            ImageLoader.loadImage(context, bean.getThumb(), coverView);
            ImageLoader.loadImage(context, bean.getAvatar(), avatarView);
            nameView.setText(bean.getUserNiceName());
            // A null or empty title sets the view to GONE, so it takes no space, and a non-empty
            // title shows it. This way a recycled cell never keeps a stale visibility.
            if (TextUtils.isEmpty(bean.getTitle())) {
                if (titleView.getVisibility() == View.VISIBLE) {
                    titleView.setVisibility(View.GONE);
                }
            } else {
                if (titleView.getVisibility() != View.VISIBLE) {
                    titleView.setVisibility(View.VISIBLE);
                }
                titleView.setText(bean.getTitle());
            }
            numView.setText(bean.getNums());
        }
    }
}
