/*
 * Lists exchange history entries in one of two modes, chosen by logType at construction: cash-out
 * records or profit exchange records. The mode picks both the layout in onCreateViewHolder and the
 * fields bindLog fills. Labels, unit names and colours are read once in the constructor and reused
 * by every row. Cash rows show a status label coloured by the entry's status and reuse the rate
 * view for a failure reason; the other mode shows the rate and the coin amount and never writes
 * the status view.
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
import com.melvotix.main.bean.ProfitExchangeBean;

import java.util.List;

/**
 * 兑换记录
 */

public class ProfitExChangeLogAdapter extends RefreshAdapter<ProfitExchangeBean> {

    private String logType;  // "cash" 表示转钱记录，否则为转收益记录

    private String coinName;
    private String votesName;
    private String moneyFormat;
    private String rateFormat;
    private String useLabel;
    private String exchangeLabel;
    private String cashTimeLabel;
    private String exchangeTimeLabel;
    private String cashSuccessText;
    private String cashFailText;
    private String cashInText;
    private String cashFailReasonLabel;
    private int successColor;
    private int failColor;
    private int pendingColor;

    public ProfitExChangeLogAdapter(Context context, String logType) {
        super(context);
        this.logType = logType;
        // Unit names are read from AppState at construction, so later changes there do not reach
        // this adapter.
        coinName = AppState.getInstance().getCoinName();
        votesName = AppState.getInstance().getVotesName();
        moneyFormat = ResUtil.getString(R.string.coinname);
        rateFormat = ResUtil.getString(R.string.rate);
        useLabel = ResUtil.getString(R.string.use);
        exchangeLabel = ResUtil.getString(R.string.exchange);
        cashTimeLabel = ResUtil.getString(R.string.cash_time);
        exchangeTimeLabel = ResUtil.getString(R.string.exchange_time);
        cashSuccessText = ResUtil.getString(R.string.cash_success);
        cashFailText = ResUtil.getString(R.string.cash_fail);
        cashInText = ResUtil.getString(R.string.cash_in);
        cashFailReasonLabel = ResUtil.getString(R.string.cash_fail_reason);
        // Colours for the cash status label: success, fail and in-progress, in that order.
        successColor = context.getResources().getColor(R.color.color_3DC152);
        failColor = context.getResources().getColor(R.color.color_D7496A);
        pendingColor = context.getResources().getColor(R.color.color_CF7C46);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // logType stays fixed for the adapter's life, so all holders share one layout and no view
        // type is needed.
        if (logType.equals("cash")) {
            return new ExchangeLogViewHolder(inflater.inflate(R.layout.item_profit_cash_log, parent, false));
        } else {
            return new ExchangeLogViewHolder(inflater.inflate(R.layout.item_profit_exchange_log, parent, false));

        }
    }

    /**
     * Left empty because RecyclerView binds through the payload overload below.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Payloads are ignored, so every bind, partial or not, refills every field.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        ((ExchangeLogViewHolder) holder).bindLog(items.get(position));
    }

    class ExchangeLogViewHolder extends RecyclerView.ViewHolder {

        TextView votesView;
        TextView coinView;
        TextView rateView;
        TextView timeView;
        TextView statusView; // 1：成功，2：失败，其他：处理中

        public ExchangeLogViewHolder(View itemView) {
            super(itemView);
            votesView = itemView.findViewById(R.id.tv_votes);
            coinView = itemView.findViewById(R.id.tv_coin);
            rateView = itemView.findViewById(R.id.tv_rate);
            timeView = itemView.findViewById(R.id.tv_addtime);
            statusView = itemView.findViewById(R.id.tv_status);
        }

        void bindLog(ProfitExchangeBean bean) {
            if (logType.equals("cash")) {
                // In cash mode the coin view shows the money amount through the format string, not
                // a coin count.
                coinView.setText(String.format(moneyFormat, bean.getMoney()));
                votesView.setText(StringUtil.concat(useLabel, votesName, ": ", bean.getVotes()));
                timeView.setText(StringUtil.concat(cashTimeLabel, ": ", bean.getAddtime()));
                switch (bean.getStatus()) {
                    case 1:
                        // The rate view is cleared as well as hidden so a recycled row that showed
                        // a failure reason does not carry it over.
                        rateView.setVisibility(View.GONE);
                        rateView.setText("");
                        statusView.setText(cashSuccessText);
                        statusView.setTextColor(successColor);
                        break;
                    case 2:
                        rateView.setVisibility(View.VISIBLE);
                        // Only failed entries use the rate view, and there it shows the failure
                        // reason rather than a rate.
                        rateView.setText(StringUtil.concat(cashFailReasonLabel, ": ", bean.getReason_info()));
                        statusView.setText(cashFailText);
                        statusView.setTextColor(failColor);
                        break;
                    // Any status other than 1 or 2 is shown as still in progress.
                    default:
                        rateView.setVisibility(View.GONE);
                        rateView.setText("");
                        statusView.setText(cashInText);
                        statusView.setTextColor(pendingColor);
                        break;
                }
            } else {
                // In this mode bindLog never writes statusView or changes the rate view's
                // visibility.
                rateView.setText(String.format(rateFormat, bean.getRate()));
                coinView.setText(StringUtil.concat(exchangeLabel, coinName, ": ", bean.getCoin()));
                votesView.setText(StringUtil.concat(useLabel, votesName, ": ", bean.getVotes()));
                timeView.setText(StringUtil.concat(exchangeTimeLabel, ": ", bean.getAddtime()));
            }
        }
    }
}
