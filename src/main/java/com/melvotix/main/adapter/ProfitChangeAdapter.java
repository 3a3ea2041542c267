/*
 * Lists the exchange rules of the profit page. Each row shows the rule's coin amount followed by
 * the votes name, and its money amount formatted through a string resource and followed by the
 * coin name. Only the coin text is clickable: its tag carries the Rule, and the shared listener
 * passes it to the inherited itemClickListener with index 0.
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
 * 收益页面，转收益
 */

public class ProfitChangeAdapter extends RefreshAdapter<ProfitBean.Rule> {

    private View.OnClickListener ruleClickListener;

    public ProfitChangeAdapter(Context context, List<ProfitBean.Rule> dataList) {
        super(context, dataList);
        // The field is still null at this point, so one listener is created per adapter and reused
        // by every holder.
        if (ruleClickListener == null) {
            ruleClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object obj = v.getTag();
                    if (obj != null) {
                        if (itemClickListener != null) {
                            ProfitBean.Rule rule = (ProfitBean.Rule) obj;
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
        return new ChangeRuleViewHolder(inflater.inflate(R.layout.item_profit2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ChangeRuleViewHolder) holder).bindRule(items.get(position));
    }

    class ChangeRuleViewHolder extends RecyclerView.ViewHolder {

        TextView coinView;
        TextView moneyView;
        ConfigBean config;

        public ChangeRuleViewHolder(View itemView) {
            super(itemView);
            coinView = itemView.findViewById(R.id.tv_coin);
            moneyView = itemView.findViewById(R.id.tv_money);
            // The config is read once per holder, when the holder is created.
            config = AppState.getInstance().getConfig();
            // The listener sits on the coin text rather than on the whole row, so taps elsewhere
            // in the row do nothing.
            coinView.setOnClickListener(ruleClickListener);
        }

        void bindRule(ProfitBean.Rule rule) {
            coinView.setTag(rule);
            coinView.setText(StringUtil.concat(rule.getCoin(), config.getVotesName()));
            // The money amount goes through the format string first, and the coin name is appended
            // after the formatted text.
            moneyView.setText(StringUtil.concat(String.format(ResUtil.getString(R.string.my_cash23), rule.getMoney()), config.getCoinName()));
        }
    }
}
