/*
 * Shows the saved quick phrases in a horizontal list. Tapping one posts a SendUsedTextEvent
 * carrying the phrase text on the default EventBus. Each holder tags its item view with the
 * adapter position, and the shared listener uses that position to look the phrase up in items. The
 * text is set only on full binds.
 */
package com.melvotix.im.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.im.R;
import com.melvotix.im.db.bean.UsedTextBean;
import com.melvotix.im.event.SendUsedTextEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * im常用语adapter
 */
public class HorUsedTextAdapter extends RefreshAdapter<UsedTextBean> {

    private View.OnClickListener clickListener;

    @Override
    public long getItemId(int position) {
        // Each item's id is the phrase's stored id rather than its position.
        return items.get(position).getId();
    }

    protected HorUsedTextAdapter() {
        super(null);
        // A tap sends the phrase, as a choice on the quick-phrase screen does.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the position tag set in bind, so the view must have been bound before it
                // can be tapped.
                EventBus.getDefault().post(new SendUsedTextEvent(items.get((int) v.getTag()).getContent()));
            }
        };
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UsedTextViewHolder(inflater.inflate(R.layout.item_hor_used_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // A non-null first payload means a partial rebind, and bind then leaves the text alone.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((UsedTextViewHolder) holder).bind(items.get(position), position, payload);
    }

    /**
     * Empty because all binding goes through the payload overload.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    class UsedTextViewHolder extends  RecyclerView.ViewHolder {

        TextView contentView;

        public UsedTextViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
            itemView.setOnClickListener(clickListener);
        }

        void bind(UsedTextBean bean, int position, Object payload) {
            // The tag is refreshed on every bind so that a recycled holder reports its current
            // position.
            itemView.setTag(position);
            if (payload == null) {
                contentView.setText(bean.getContent());
            }
        }
    }

}
