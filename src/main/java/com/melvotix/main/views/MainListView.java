/*
 * Base for a vertical list page whose day, week, month and total buttons select the time window
 * kept in period. A button click stores the new window and refreshes the list only when it differs
 * from the current one. onReset refreshes only when consumeFirstRun() returns true. The class is
 * abstract and never assigns adapter itself, so updateItem has effect only after a subclass sets
 * it.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.adapter.MainListAdapter;
import com.melvotix.main.bean.ListBean;

public abstract class MainListView extends ToggleView implements View.OnClickListener, OnItemClickListener<ListBean> {

    /**
     * Starts as "day". Because onClick compares against this value, pressing the day button first
     * causes no refresh.
     */
    protected String period = "day";
    protected CommonRefreshView refreshView;
    protected MainListAdapter adapter;

    public MainListView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_list_page;
    }

    @Override
    public void initViews() {
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        findViewById(R.id.btn_day).setOnClickListener(this);
        findViewById(R.id.btn_week).setOnClickListener(this);
        findViewById(R.id.btn_month).setOnClickListener(this);
        findViewById(R.id.btn_total).setOnClickListener(this);
    }

    @Override
    public void onReset() {
        // Later resets return early here and leave the list as it is; only a true result from
        // consumeFirstRun() triggers the refresh.
        if (!consumeFirstRun()) {
            return;
        }
        if (refreshView != null) {
            refreshView.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume cancels any pending request tagged "setAttention".
        ServerApi.cancelByTag("setAttention");
    }

    public void updateItem(String toUid, int isAttention) {
        if (adapter != null) {
            adapter.updateAttention(toUid, isAttention);
        }
    }

    @Override
    public void onItemClick(ListBean bean, int position) {
        if (!TextUtils.isEmpty(bean.getUid())) {
            RouteNavigator.navigateToUserHome(bean.getUid());
        }
    }

    @Override
    public void onClick(View v) {
        // This local period shadows the field. It stays null for any other view id, so the empty
        // check below skips the click.
        String period = null;
        int i = v.getId();
        if (i == R.id.btn_day) {
            period = "day";
        } else if (i == R.id.btn_week) {
            period = "week";
        } else if (i == R.id.btn_month) {
            period = "month";
        } else if (i == R.id.btn_total) {
            period = "total";
        }
        if (!TextUtils.isEmpty(period) && !period.equals(this.period)) {
            this.period = period;
            if (refreshView != null) {
                refreshView.refresh();
            }
        }
    }
}
