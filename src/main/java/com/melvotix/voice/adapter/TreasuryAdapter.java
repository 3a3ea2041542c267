/*
 * Lists treasury records read-only, one row per record with its time range and two amounts, and
 * registers no click handling. Binding happens in the payload overload, and a non-null payload
 * leaves a row unchanged.
 */
package com.melvotix.voice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.voice.R;
import com.melvotix.voice.bean.TreasuryBean;

import java.util.List;

public class TreasuryAdapter extends RefreshAdapter<TreasuryBean> {
    public TreasuryAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TreasuryHolder(inflater.inflate(R.layout.item_treasury, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i, @NonNull List payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((TreasuryHolder) vh).bind(items.get(i), i, payload);
    }

    /**
     * Empty because the payload overload does all the binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
    }

    class TreasuryHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView coinView;
        TextView purpleView;

        public TreasuryHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
            coinView = itemView.findViewById(R.id.coin);
            purpleView = itemView.findViewById(R.id.purple);
        }

        /**
         * Example: start "10:00" and end "12:00" render as "10:00 - 12:00". getCoin and getPurple
         * are passed to setText unchanged.
         */
        void bind(TreasuryBean bean, int i, Object payload) {
            if (payload == null) {
                timeView.setText(bean.getStarttime() + " - " + bean.getEndtime());
                coinView.setText(bean.getCoin());
                purpleView.setText(bean.getPurple());

            }
        }
    }
}
