package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.custom.ItemDecoration;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.views.BaseView;
import com.melvotix.main.R;
import com.melvotix.main.adapter.ProfitExChangeLogAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.ProfitExchangeBean;

import java.util.List;

/**
 * Log list whose kind comes from getTypeName(). Only "cash" and "exchange" trigger a request.
 */
public abstract class AbsProfitView extends BaseView {

    private CommonRefreshView refreshView;
    private ProfitExChangeLogAdapter adapter;

    public AbsProfitView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_abs_profit;
    }

    @Override
    public void initViews() {
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 5.0F, 0.0F);
        itemDecoration.setEdgeEnabled(true);
        refreshView.setItemDecoration(itemDecoration);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ProfitExchangeBean>() {
            @Override
            public RefreshAdapter<ProfitExchangeBean> getAdapter() {
                if (adapter == null) {
                    // The adapter is built once with the kind, so getTypeName() must return the same
                    // value for the life of the view.
                    adapter = new ProfitExChangeLogAdapter(mContext, getTypeName());
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // getTypeName() must not return null, or equals throws. Any other value sends no
                // request, and the callback is never invoked.
                if (getTypeName().equals("cash")) {
                    ServerApi.getCashList(p, callback);
                } else if (getTypeName().equals("exchange")) {
                    ServerApi.getExchangeList(p, callback);
                }
                
            }

            @Override
            public List<ProfitExchangeBean> processData(String[] info) {
                // info[0] must hold a JSON array. An empty info or a parse failure yields null.
                if (info.length > 0) {
                    try {
                        return JSON.parseArray(info[0], ProfitExchangeBean.class);
                    } catch (Exception e) {
                        return null;
                    }
                }
                return null;
            }

            @Override
            public void onRefreshSuccess(List<ProfitExchangeBean> data, int p) {

            }

            @Override
            public void onLoadMoreSuccess(List<ProfitExchangeBean> data, int p) {

            }

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void onRefreshEnd() {

            }
        });
    }

    /**
     * Does nothing before initViews has found refreshView.
     */
    public void onReset() {
        if (refreshView != null) {
            refreshView.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServerApi.cancelRequest("getCashList") ;
        ServerApi.cancelRequest("getExchangeList") ;
    }

    /**
     * Must return "cash" or "exchange" for loadData to send a request. The value is also passed
     * to the adapter.
     */
    public abstract String getTypeName();
}
