/*
 * Lists the cash-out rules of the profit page. Each row shows a rule's coin amount followed by the
 * configured votes name, and its money amount formatted through a string resource. The row's tag
 * holds its Rule, and the one shared click listener hands that Rule to the inherited
 * itemClickListener.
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
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.StringUtil;
import com.melvotix.main.R;
import com.melvotix.main.bean.ProfitBean;

import java.util.List;

/**
 * 收益页面，转钱
 */

public class ProfitCashAdapter extends RefreshAdapter<ProfitBean.Rule> {

    private View.OnClickListener ruleClickListener;

    public ProfitCashAdapter(Context context, List<ProfitBean.Rule> dataList) {
        super(context, dataList);
        // The field is still null when the constructor runs, so the listener is created here once
        // per adapter and reused by every holder.
        if (ruleClickListener == null) {
            ruleClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object obj = v.getTag();
                    if (obj != null) {
                        if (itemClickListener != null) {
                            ProfitBean.Rule rule = (ProfitBean.Rule) obj;
                            // The index argument is always 0; the receiver identifies the row by
                            // the rule itself, not by its position.
                            itemClickListener.onItemClick(rule, 0);
                        }
                    }
                }
            };
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CashRuleViewHolder(inflater.inflate(R.layout.item_profit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CashRuleViewHolder) holder).bindRule(items.get(position));
    }

    class CashRuleViewHolder extends RecyclerView.ViewHolder {

        TextView coinView;
        TextView moneyView;
        ConfigBean config;

        public CashRuleViewHolder(View itemView) {
            super(itemView);
            coinView = itemView.findViewById(R.id.tv_coin);
            moneyView = itemView.findViewById(R.id.tv_money);
            // The config is read when the holder is created, and the holder keeps using that votes
            // name on later binds.
            config = AppState.getInstance().getConfig();
            itemView.setOnClickListener(ruleClickListener);
        }

        void bindRule(ProfitBean.Rule rule) {
            // The tag is rewritten on each bind so a recycled row reports the rule it now shows.
            itemView.setTag(rule);
            coinView.setText(StringUtil.concat(rule.getCoin(), config.getVotesName()));
            moneyView.setText(String.format(ResUtil.getString(R.string.my_cash2), rule.getMoney()));
        }
    }
}
