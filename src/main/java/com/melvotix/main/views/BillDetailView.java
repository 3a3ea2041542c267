/*
 * Lists paged ledger entries for one bill type and one currency label, both passed to the
 * constructor and unpacked in handleArgs. The data helper builds the adapter lazily and sends each
 * page request to one of four ServerApi log endpoints, chosen by the label. It reads entries from
 * the list array of the first response element. Loading starts on the first reset only.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.adapter.BillDetailAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.BillDetailBean;

import java.util.List;

public class BillDetailView extends ToggleView {

    private CommonRefreshView refreshView;
    private BillDetailAdapter adapter;
    /**
     * 1 selects adapter mode 1, and any other value selects mode 2. The value is also sent with
     * every page request.
     */
    private int billType;
    private String currencyType;

    public BillDetailView(Context context, ViewGroup parentView, int billType,String typeTxt) {
        super(context, parentView, billType,typeTxt);
    }

    @Override
    protected void handleArgs(Object... args) {
        super.handleArgs(args);
        billType = (int) args[0];
        // Compared by exact text in loadData.
        currencyType = (String) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_bill_detail;
    }

    @Override
    public void initViews() {
        refreshView = findViewById(R.id.recyclerView);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        refreshView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<BillDetailBean>() {
            @Override
            public RefreshAdapter<BillDetailBean> getAdapter() {
                // Created on the first call and reused on later ones.
                if (adapter == null) {
                    if (billType == 1) {
                        adapter = new BillDetailAdapter(mContext, 1);
                    } else {
                        adapter = new BillDetailAdapter(mContext, 2);
                    }
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The label picks the endpoint, and a label matching none of the four sends no
                // request and never passes callback on. The last endpoint takes an extra 0 before
                // billType.
                if (currencyType.equals("元宝")) {
                    ServerApi.getScoreLogList(p, billType, callback);
                } else if (currencyType.equals("钻石")) {
                    ServerApi.getCoinLogList(p, billType, callback);
                } else if (currencyType.equals("现金")) {
                    ServerApi.getBalanceLogList(p, billType, callback);
                }else if (currencyType.equals("紫钻")) {
                    ServerApi.getPurpleLogList(p,0, billType, callback);
                }
            }

            @Override
            public List<BillDetailBean> processData(String[] s) {
                // Entries come from the list field of the first element only.
                JSONObject obj = JSON.parseObject(s[0]);
                return JSON.parseArray(obj.getString("list"), BillDetailBean.class);
            }

            @Override
            public void onRefreshSuccess(List<BillDetailBean> list, int dataCount) {

            }

            @Override
            public void onLoadMoreSuccess(List<BillDetailBean> list, int dataCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }

    @Override
    public void onReset() {
        super.onReset();
        // consumeFirstRun lets only the first reset start a load. Later resets keep what is
        // already loaded.
        if (consumeFirstRun()) {
            refreshView.refresh();
        }
    }

}
