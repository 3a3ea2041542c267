/*
 * Wallet transaction history with one header row followed by one row per transaction. The header
 * shows which currency the list covers. Every adapter position is shifted by one, so adapter
 * position p shows items[p - 1]. Type-2 transactions use the income layout and a "+" amount. Every
 * other type uses the pay layout and a "-" amount. isVotes chooses whether the votes name or the
 * coin name from the app config is used as the unit.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.StringUtil;
import com.melvotix.main.R;
import com.melvotix.main.bean.WalletDetailBean;

public class WalletDetailAdapter extends RefreshAdapter<WalletDetailBean> {

    /**
     * Fixed at construction. It selects the votes name instead of the coin name in both the header
     * and each amount.
     */
    private boolean isVotes;

    public WalletDetailAdapter(Context context, boolean isVotes) {
        super(context);
        this.isVotes = isVotes;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. For example, position 3 reads items[2], returning 2 if
        // that item's type is 2 and 1 otherwise.
        if (position == 0) {
            return -1;
        } else if (items.get(position - 1).getType() == 2) {
            return 2;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type -1 gives the header, 1 gives the pay layout and 2 gives the income layout.
        // Both transaction layouts share TransactionViewHolder, so they must contain the same view
        // ids.
        if (viewType == -1) {
            return new HeadViewHolder(inflater.inflate(R.layout.item_wallet_detail_head, parent, false));
        } else {
            if (viewType == 1) {
                return new TransactionViewHolder(inflater.inflate(R.layout.item_wallet_detail_pay, parent, false));
            } else {
                return new TransactionViewHolder(inflater.inflate(R.layout.item_wallet_detail_income, parent, false));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header is not bound. Transaction rows subtract one from the position to skip it.
        if (holder instanceof TransactionViewHolder) {
            ((TransactionViewHolder) holder).bind(items.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header.
        return super.getItemCount() + 1;
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView coinName;

        public HeadViewHolder(View itemView) {
            super(itemView);
            coinName = itemView.findViewById(R.id.tv_coin_name);
            // The currency name is read once, when the header holder is created, so a config
            // change shows only after that holder is recreated.
            if (isVotes) {
                coinName.setText(AppState.getInstance().getConfig().getVotesName());
            } else {
                coinName.setText(AppState.getInstance().getConfig().getCoinName());
            }

        }

    }

    class TransactionViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        TextView from;
        TextView coin;
        TextView time;

        public TransactionViewHolder(View view) {
            super(view);
            type = view.findViewById(R.id.tv_type);
            from = view.findViewById(R.id.tv_from);
            coin = view.findViewById(R.id.tv_coin);
            time = view.findViewById(R.id.tv_time);
        }

        void bind(WalletDetailBean bean) {
            type.setText(bean.getAction());
            from.setText(String.format(ResUtil.getString(R.string.wallet_from), bean.getUser_nickname()));
            // Only type 2 counts as income. Every other type value is shown with a minus sign.
            if (bean.getType() == 2) {
                if (isVotes) {
                    coin.setText(StringUtil.concat("+", bean.getCoin(), AppState.getInstance().getConfig().getVotesName()));
                } else {
                    coin.setText(StringUtil.concat("+", bean.getCoin(), AppState.getInstance().getConfig().getCoinName()));
                }

            } else {
                if (isVotes) {
                    coin.setText(StringUtil.concat("-", bean.getCoin(), AppState.getInstance().getConfig().getVotesName()));
                } else {
                    coin.setText(StringUtil.concat("-", bean.getCoin(), AppState.getInstance().getConfig().getCoinName()));
                }
            }
            time.setText(bean.getAddtime());
        }
    }

}
