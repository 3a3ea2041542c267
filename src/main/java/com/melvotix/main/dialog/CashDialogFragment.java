/*
 * Bottom-sheet withdrawal dialog that, once created, asks the server for the cash exchange config.
 * It fills a two-column grid of CashBean options and keeps the account id. The first option is
 * pre-selected, item clicks replace the selection, and the confirm text passes the selection and
 * account id to DialogHelper.showCashConfirmDialog. The network callback writes selectedCash and
 * accountId and the click reads them, so a tap before the response arrives does nothing.
 */
package com.melvotix.main.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.main.R;
import com.melvotix.main.adapter.CashAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.CashBean;
import com.melvotix.main.e.DialogHelper;

import java.util.List;

/**
 * 提现弹窗
 */

public class CashDialogFragment extends AbsDialogFragment implements View.OnClickListener, OnItemClickListener<CashBean> {

    private RecyclerView recyclerView;
    private CashAdapter adapter;
    /**
     * Null until a non-empty rule list arrives; the confirm click is ignored while it is null.
     */
    private CashBean selectedCash;
    /**
     * Read from the response's accountid field; the click passes null instead when it is empty.
     */
    private String accountId;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cash;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
       return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DisplayUtils.dpToPx(370);  //高度固定值
        // Full screen width and a 370 dp height, pinned to the bottom edge.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        findViewById(R.id.tv_to_cash).setOnClickListener(this);
        loadCashRules();
    }

    /**
     * 加载提现规则
     */
    private void loadCashRules() {
        // The layout manager and adapter are created before the request, but the adapter is
        // attached only after a non-empty list arrives, so with no data the grid stays empty.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        adapter = new CashAdapter(mContext);
        adapter.setOnItemClickListener(this);
        ServerApi.getCashExchangeConfig(2, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                // Requires code 0 and at least one element; data[0] is a JSON object whose
                // cash_rule field holds a JSON array string parsed into CashBean items.
                if (code == 0 && data.length > 0) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    List<CashBean> list = JSON.parseArray(obj.getString("cash_rule"), CashBean.class);
                    // Stored even when the rule list turns out empty.
                    accountId = obj.getString("accountid");
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    // Checks only the first rule and makes it the default selection, so three
                    // rules become true, false, false with selectedCash pointing at the first.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setChecked(i == 0);
                    }
                    selectedCash = list.get(0);
                    adapter.resetItems(list);
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void onItemClick(CashBean bean, int position) {
        // A null bean keeps the previous selection.
        if (bean != null) {
            selectedCash = bean;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_to_cash) {
            if (selectedCash != null) {
                // A null or empty account id reaches the confirm dialog as null in both cases.
                if (accountId != null && !accountId.isEmpty()) {
                    DialogHelper.showCashConfirmDialog(mContext, selectedCash, accountId);
                }else {
                    DialogHelper.showCashConfirmDialog(mContext, selectedCash, null);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending config request, identified by its API name, once the dialog is
        // destroyed.
        ServerApi.cancelRequest("Cash.GetCashDuiHuanConfig");
    }
}
