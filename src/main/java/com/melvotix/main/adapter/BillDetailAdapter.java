/*
 * Shows a list of wallet bill entries, each with an action text, a time and a coin amount. The
 * type passed to the constructor decides whether amounts show as credits or debits.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.main.R;
import com.melvotix.main.bean.BillDetailBean;

public class BillDetailAdapter extends RefreshAdapter<BillDetailBean> {

    /**
     * 1 marks every amount as a credit and any other value as a debit; the value is fixed for the
     * adapter's life.
     */
    private int type;

    public BillDetailAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BillDetailHolder(
                inflater.inflate(R.layout.item_wallet_detail_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BillDetailHolder billDetailHolder = (BillDetailHolder) holder;
        billDetailHolder.bind(items.get(position));
    }

    class BillDetailHolder extends RecyclerView.ViewHolder {
        TextView actionView;
        TextView timeView;
        TextView coinView;

        public BillDetailHolder(@NonNull View itemView) {
            super(itemView);
            actionView = itemView.findViewById(R.id.tv_action);
            timeView = itemView.findViewById(R.id.tv_time);
            coinView = itemView.findViewById(R.id.tv_coin);
        }

        private void bind(BillDetailBean bean) {
            // A null bean leaves the recycled row showing whatever it last displayed.
            if (bean != null) {
                actionView.setText(bean.getAction());
                timeView.setText(bean.getAddtime());
                // Example: coin 50 with type 1 shows +50 in #E86A57, while with type 2 it shows
                // -50 in #66AE64.
                if (type == 1) {
                    coinView.setText("+" + bean.getCoin());
                    coinView.setTextColor(Color.parseColor("#E86A57"));
                } else {
                    coinView.setText("-" + bean.getCoin());
                    coinView.setTextColor(Color.parseColor("#66AE64"));
                }
            }
        }
    }
}
