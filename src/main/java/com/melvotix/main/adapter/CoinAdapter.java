/*
 * Shows coin recharge packages as a single-select list, and the checked item gets its own
 * background and text colours. setCoins replaces the list only when it is given a non-empty list,
 * so a null or empty list leaves the current packages on screen. A tap checks the tapped bean,
 * unchecks the one checked before and rebinds both with a payload, which redraws only the colours.
 * Every tap, even on the item already checked, is then reported to the listener set by
 * setOnItemClickListener.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvotix.common.bean.CoinBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.util.StringUtil;
import com.melvotix.main.R;

import java.util.ArrayList;
import java.util.List;

public class CoinAdapter extends RecyclerView.Adapter {

    /**
     * -1 means nothing is checked yet, and the click handler skips unchecking while the index is
     * out of range.
     */
    private int checkedPosition = -1;
    private List<CoinBean> coins = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Colours are parsed once from hex strings and reused by every bind.
     */
    private int checkedCoinColor = Color.parseColor("#EC89E3");
    private int coinColor = Color.parseColor("#333333");
    private int checkedMoneyColor = Color.parseColor("#F1B8ED");
    private int moneyColor = Color.parseColor("#999999");
    private Drawable checkedBackground;
    private Drawable background;
    private OnItemClickListener<CoinBean> itemListener;

    public CoinAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        checkedBackground = ContextCompat.getDrawable(context, R.drawable.bg_my_balance_change_3);
        background = ContextCompat.getDrawable(context, R.drawable.bg_my_balance_change);
    }

    /**
     * Copies into the owned list and rebinds every row.
     */
    public void setCoins(List<CoinBean> coins) {
        if (coins != null && coins.size() > 0) {
            this.coins.clear();
            this.coins.addAll(coins);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener<CoinBean> listener) {
        itemListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CoinViewHolder(inflater.inflate(R.layout.item_coin, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        // The instanceof check skips any holder that is not a CoinViewHolder.
        if (holder instanceof CoinViewHolder) {
            ((CoinViewHolder)holder).bind(coins.get(position), position, payload);
        }
    }

    @Override
    public int getItemCount() {
        return coins.size();
    }

    class CoinViewHolder extends RecyclerView.ViewHolder {

        TextView coin;
        TextView money;
        RelativeLayout background;

        public CoinViewHolder(View itemView) {
            super(itemView);
            coin = itemView.findViewById(R.id.tv_coin);
            money = itemView.findViewById(R.id.tv_money);
            background = itemView.findViewById(R.id.bg);
            itemView.setOnClickListener(itemClickListener);
        }

        void bind(CoinBean bean, int position, Object payload) {
            // The tag and texts are set only on a full bind. A "payload" rebind keeps the existing
            // tag, which still matches because notifyItemChanged does not move rows.
            if (payload == null) {
                itemView.setTag(position);
                coin.setText(bean.getCoin());
                money.setText(StringUtil.concat("¥", bean.getMoney()));
            }

            // CoinAdapter.this is needed because the holder's own background field shadows the
            // adapter's drawable. These three lines run on every bind, so payload rebinds update
            // only the styling.
            background.setBackground(bean.isChecked() ? checkedBackground : CoinAdapter.this.background);
            coin.setTextColor(bean.isChecked() ? checkedCoinColor : CoinAdapter.this.coinColor);
            money.setTextColor(bean.isChecked() ? checkedMoneyColor : CoinAdapter.this.moneyColor);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            CoinBean bean = coins.get(position);
            // Unchecks the old item only if its index is valid, e.g. the first tap, with
            // checkedPosition -1, just checks the new row.
            if (checkedPosition != position) {
                if (checkedPosition >= 0 && checkedPosition < coins.size()) {
                    coins.get(checkedPosition).setChecked(false);
                    notifyItemChanged(checkedPosition, "payload");
                }
                bean.setChecked(true);
                notifyItemChanged(position, "payload");
                checkedPosition = position;
            }

            // Sits outside the change check, so tapping the checked item again still notifies the
            // listener.
            if (itemListener != null) {
                itemListener.onItemClick(bean, position);
            }
        }
    };
}
