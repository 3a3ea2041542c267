/*
 * Shows the user's wallet entries as a paged list in a CommonRefreshView. A DataHelper supplies
 * the adapter, loads a page and parses the result. The ifProfit flag from the intent is passed to
 * the adapter and decides whether loadData requests the income list. refresh starts the first load
 * once the helper is in place.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.custom.ItemDecoration;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.main.R;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.adapter.WalletDetailAdapter;
import com.melvotix.main.bean.WalletDetailBean;

import java.util.List;

/**
 * 我的收益收支详情
 */
@Route(path = "/main/WalletDetailActivity")
public class NewWalletDetailActivity extends AbsActivity {

    private CommonRefreshView refreshView;
    private WalletDetailAdapter adapter;
    /**
     * Read from the "if_profit" extra in initViews, before the adapter or loader can use it.
     */
    private boolean ifProfit=false;//收益类型

    /**
     * 进入收支明细页面
     */
    public static void start(Context context,boolean ifProfit) {
        Intent i = new Intent(context, NewWalletDetailActivity.class);
        i.putExtra("if_profit",ifProfit);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_wallet_detail;
    }

    @Override
    protected void initViews() {

        // Base setup runs before the extra is read and the views are configured.
        super.initViews();
        ifProfit=getIntent().getBooleanExtra("if_profit",false);

        setTitleText(ResUtil.getString(R.string.wallet_my_detail));

        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setItemCount(30);
        refreshView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        ItemDecoration decoration = new ItemDecoration(context, 0, 5f, 0f);
        // This decoration only sets spacing between rows.
        decoration.setOnlyOffsets(true);
        refreshView.setItemDecoration(decoration);



        refreshView.setDataHelper(new CommonRefreshView.DataHelper<WalletDetailBean>() {
            @Override
            public RefreshAdapter<WalletDetailBean> getAdapter() {
                // The adapter is created on first request and then reused, so ifProfit must be
                // read before this point.
                if (adapter == null) {
                    adapter = new WalletDetailAdapter(context,ifProfit);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback httpCallback) {
                // The request is made only when ifProfit is true, with page number p passed
                // through to ServerApi.getIncomeList.
                if(ifProfit) {
                    ServerApi.getIncomeList(p, httpCallback);
                }
            }

            @Override
            public List<WalletDetailBean> processData(String[] info) {
                // The first string is parsed as a JSON array of WalletDetailBean; an empty info
                // array gives null.
                if (info.length > 0) {

                    List<WalletDetailBean> list = JSON.parseArray(info[0], WalletDetailBean.class);
                    return list;
                }
                return null;
            }

            @Override
            public void onLoadMoreSuccess(List<WalletDetailBean> list, int p) {

            }

            @Override
            public void onRefreshSuccess(List<WalletDetailBean> list, int p) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Called last, after the DataHelper is set, so initData has an adapter and a loader to
        // use.
        refresh();
    }

    private void refresh() {
        if (refreshView != null) {
            refreshView.initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServerApi.cancelRequest("getCoinList");
    }
}
