/*
 * Shows withdrawal amount choices as single-select chips, and each chip's background follows its
 * bean's checked flag. The adapter tracks the chosen row in selectedIndex, which starts at 0. A
 * tap on another row unchecks the old bean, checks the new one, rebinds both rows and then reports
 * the new bean to the inherited item click listener. A tap on the row already selected does
 * nothing.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.main.R;
import com.melvotix.main.bean.CashBean;

import java.util.List;

public class CashAdapter extends RefreshAdapter<CashBean> {

    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    /**
     * Index of the checked row. It defaults to 0, so the first item counts as the selection before
     * any tap.
     */
    private int selectedIndex;

    public CashAdapter(Context context) {
        super(context);
        selectedDrawable = ContextCompat.getDrawable(context, R.drawable.bg_cash_select);
        unselectedDrawable = ContextCompat.getDrawable(context, R.drawable.bg_cash_unselect);
    }

    @Override
    public void resetItems(List items) {
        // After the base class handles the reset, items points at the caller's list, so setChecked
        // in the click handler changes the caller's beans.
        super.resetItems(items);
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CashViewHolder(inflater.inflate(R.layout.item_cash, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CashViewHolder) holder).bind(items.get(position), position);
    }

    class CashViewHolder extends RecyclerView.ViewHolder {
        TextView amount;

        public CashViewHolder(@NonNull View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.tv_money);
            itemView.setOnClickListener(onClickListener);
        }

        void bind(CashBean bean, int position) {
            itemView.setTag(position);
            // Appends the currency unit, e.g. coin 50 shows as "50元".
            amount.setText(bean.getCoin() + "元");

            if (bean.isChecked()) {
                amount.setBackground(selectedDrawable);
            } else {
                amount.setBackground(unselectedDrawable);
            }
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
            if (position == selectedIndex) {
                return;
            } else {
                // The old row is cleared and rebound before the new one is checked, e.g. moving
                // from 0 to 2 rebinds row 0 unselected and row 2 selected.
                items.get(selectedIndex).setChecked(false);
                notifyItemChanged(selectedIndex);

                CashBean bean = items.get(position);
                bean.setChecked(true);
                notifyItemChanged(position);
                // Updated before the listener runs, so the next tap compares against the new
                // selection.
                selectedIndex = position;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean, position);
                }
            }

        }
    };
}
