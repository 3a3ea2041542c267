/*
 * Shows topic titles in a list and reports taps on a row to an optional HotTopicListener. Items
 * and the inflater come from RefreshAdapter. Each bind stores the row's TalkBean as the item
 * view's tag, and the shared click listener reads that tag back and passes the bean to the
 * listener set through setListener. Only the row at adapter position 0 gets the recommend icon.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.DrawableTextView;
import com.melvotix.dynamic.bean.TalkBean;
import com.melvotix.main.R;

public class HotTopicAdapter extends RefreshAdapter<TalkBean> {

    /**
     * Null until setListener is called; taps before then are dropped.
     */
    private HotTopicListener listener;

    public HotTopicAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HotTopicViewHolder(inflater.inflate(R.layout.item_hot_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HotTopicViewHolder vh = (HotTopicViewHolder) holder;
        vh.bind(items.get(position), position);
    }

    class HotTopicViewHolder extends RecyclerView.ViewHolder {

        DrawableTextView contentView;

        public HotTopicViewHolder(View itemView) {
            super(itemView);
            contentView = (DrawableTextView) itemView.findViewById(R.id.content);
            itemView.setOnClickListener(itemClickListener2);
        }

        void bind(TalkBean bean, int position) {
            itemView.setTag(bean);
            contentView.setText(bean.getTitle());
            // The first topic is marked as recommended
            if (position == 0) {
                contentView.setRightDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_recommend));
            } else {
                // Clears the icon so that a recycled holder which once showed row 0 does not keep
                // it.
                contentView.setRightDrawable(null);
            }
        }
    }

    /**
     * One listener is shared by all rows and depends on bind having tagged the item view with its
     * bean, so a tap on a never-bound view does nothing.
     */
    private View.OnClickListener itemClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TalkBean bean = (TalkBean) view.getTag();
            if (bean != null) {
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        }
    };

    public void setListener(HotTopicListener listener) {
        this.listener = listener;
    }

    public interface HotTopicListener {
        void onItemClick(TalkBean bean);
    }
}
