/*
 * Lists talk topics to choose from, using the item list, inflater and item listener inherited from
 * RefreshAdapter. Each row shows the talk's title and keeps its TalkBean as the view tag. A row
 * click hands that bean to itemClickListener.
 */
package com.melvotix.dynamic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dynamic.R;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.dynamic.bean.TalkBean;

public class DynamicAddTalkAdapter extends RefreshAdapter<TalkBean> {
    public DynamicAddTalkAdapter(Context context) {
        super(context);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TalkViewHolder(inflater.inflate(R.layout.item_add_talk, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TalkViewHolder) holder).bind(items.get(position), position);
    }

    class TalkViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TalkViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.content);
            // rowClickListener is a field initializer, so it is assigned during construction,
            // before RecyclerView creates any holder.
            itemView.setOnClickListener(rowClickListener);
        }

        void bind(TalkBean talkBean, int position) {
            itemView.setTag(talkBean);
            titleView.setText(talkBean.getTitle());
        }
    }


    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            if (itemClickListener != null) {
                // Always passes 0 as the position, whatever row was tapped; receivers must rely on
                // the bean, not on the index.
                itemClickListener.onItemClick((TalkBean) tag, 0);
            }
        }
    };
}
