/*
 * Adapts a list of rank entries to RecyclerView rows: createItemHolder builds each row, and
 * bindItem passes the entry to RankItemHolder.bind. Rank order follows list order, so position
 * alone chooses the frame drawn behind each avatar.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.image.ImageLoader;
import com.melvotix.main.R;
import com.melvotix.main.bean.ListBean;

import java.util.List;

/**
 * Shows avatars and names of the rank list, with a distinct frame for the first three places.
 */
public class MainRankAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<? extends ListBean> rankList;

    /**
     * The list is kept by reference, so the caller must notify the adapter after changing it.
     */
    public MainRankAdapter(Context context, List<? extends ListBean> rankList) {
        this.context = context;
        this.rankList = rankList;
    }

    /**
     * The cast holds because createItemHolder is the only source of holders in this adapter.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.bindItem((RankItemHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

    @NonNull
    public RankItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankItemHolder(LayoutInflater.from(this.context).inflate(R.layout.item_main_rank, parent, false));
    }

    public void bindItem(@NonNull RankItemHolder holder, int position) {
        // Position is passed along because the holder's frame depends on the rank index, not on
        // any bean field.
        holder.bind(this.rankList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // The count reads the held list directly, so an empty list shows no rows.
        return this.rankList.size();
    }

    class RankItemHolder extends RecyclerView.ViewHolder {
        private ImageView backgroundView;
        private ImageView avatarView;
        private TextView nameView;

        public RankItemHolder(View itemView) {
            super(itemView);
            this.avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            this.nameView = (TextView) itemView.findViewById(R.id.name);
            this.backgroundView = (ImageView) itemView.findViewById(R.id.bg);
        }

        /**
         * The avatar, name and frame are all set on each bind, since a recycled holder may still
         * show an earlier row's content.
         */
        void bind(ListBean bean, int position) {
            ImageLoader.loadImage(MainRankAdapter.this.context, bean.getAvatarThumb(), this.avatarView);
            this.nameView.setText(bean.getUserNiceName());
            // Only positions 0 to 2 show a frame in backgroundView. From position 3 on, it is cleared.
            if (position == 0) {
                this.backgroundView.setImageResource(R.mipmap.head_1);
            } else if (position == 1) {
                this.backgroundView.setImageResource(R.mipmap.head_2);
            } else if (position == 2) {
                this.backgroundView.setImageResource(R.mipmap.head_3);
            } else {
                this.backgroundView.setImageDrawable(null);
            }

        }
    }
}
