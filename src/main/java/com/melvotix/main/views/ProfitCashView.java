/*
 * Lists the cash-out rules for the profit screen in a vertical list under a tip line. The data
 * comes from the hosting ProfitActivity: onReset reads its ProfitBean once, and a tap reads its
 * cash account id. A tap with no account set calls openCash on the activity. Otherwise, if
 * canClick allows it, the tap sends ServerApi.doCash, shows the server message, and asks the
 * activity to reload the profit data on success.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.activity.ProfitActivity;
import com.melvotix.main.adapter.ProfitCashAdapter;
import com.melvotix.main.bean.ProfitBean;
import com.melvotix.main.api.ServerApi;

/**
 * 提现
 */

public class ProfitCashView extends ToggleView implements OnItemClickListener<ProfitBean.Rule> {

    private RecyclerView recyclerView;
    private ProfitCashAdapter adapter;
    private TextView tipView;
    /**
     * Cash account id captured at the moment of the last cash-out request.
     */
    private String type;

    public ProfitCashView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_profit;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.refreshView);
        tipView = findViewById(R.id.tv_tip);
        // The tip line is shown here; ProfitChangeView uses the same layout and leaves it as the
        // layout sets it.
        tipView.setVisibility(View.VISIBLE);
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
        tipView.setText(bean.getTips());
        tipView.setTextColor(ContextCompat.getColor(mContext, R.color.color_E09BA8));
        // Cash-out rows come from the bean's m_ruls list.
        adapter = new ProfitCashAdapter(mContext, bean.getM_ruls());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(ProfitBean.Rule rule, int position) {
        if (((ProfitActivity) mContext).getCashAccountId() == null) {
            ((ProfitActivity) mContext).openCash();
            return;
        }
        // The account check comes before canClick, so openCash is reached even when clicks are
        // blocked.
        if (!canClick()) {
            return;
        }
        type = ((ProfitActivity) mContext).getCashAccountId();
        // Both the account id and the rule id must be numeric strings; Integer.parseInt throws
        // NumberFormatException otherwise.
        ServerApi.doCash(Integer.parseInt(type), Integer.parseInt(rule.getId()), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.showToast(msg);
                // A done cash-out changes the votes, so the header is loaded again.
                if (code == 0) {
                    ((ProfitActivity) mContext).loadProfit(0);
                }
            }
        });
    }
}
