/*
 * Lists the exchange rules for the profit screen in a vertical list. onReset reads the hosting
 * ProfitActivity's ProfitBean and builds the adapter from its c_rule list. A tap, when canClick
 * allows it, sends ServerApi.setExchange with the rule id. It then shows the server message and,
 * on code 0, asks the activity to reload its profit data with loadProfit(1).
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.activity.ProfitActivity;
import com.melvotix.main.adapter.ProfitChangeAdapter;
import com.melvotix.main.bean.ProfitBean;
import com.melvotix.main.api.ServerApi;

/**
 * 兑换
 */

public class ProfitChangeView extends ToggleView implements OnItemClickListener<ProfitBean.Rule> {

    private RecyclerView recyclerView;
    private ProfitChangeAdapter adapter;

    public ProfitChangeView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_profit;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.refreshView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onReset() {
        // The body runs only when consumeFirstRun() returns true; otherwise onReset leaves the
        // list as it is.
        if (!consumeFirstRun()) {
            return;
        }
        // The cast requires a ProfitActivity host; a null ProfitBean leaves the list without an
        // adapter.
        ProfitBean bean = ((ProfitActivity) mContext).getProfit();
        if (bean == null) {
            return;
        }
        adapter = new ProfitChangeAdapter(mContext, bean.getC_rule());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(ProfitBean.Rule rule, int position) {
        // Blocked taps send nothing; unlike ProfitCashView, no account check comes first.
        if (!canClick()) {
            return;
        }
        // The rule id must be a numeric string; Integer.parseInt throws NumberFormatException
        // otherwise.
        ServerApi.setExchange(Integer.parseInt(rule.getId()), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.showToast(msg);
                // A done exchange changes the votes, so the header is loaded again.
                if (code == 0) {
                    ((ProfitActivity) mContext).loadProfit(1);
                }
            }
        });
    }
}
