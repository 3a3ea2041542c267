package com.melvotix.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.main.adapter.MainListAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.ListBean;

import java.util.Arrays;
import java.util.List;

/**
 * Profit tab of the rank screen; list loading, paging and item clicks come from MainListView.
 */
public class ProfitListView extends MainListView {

    public ProfitListView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void initView(){
        super.initView();
        // ConsumeListView passes 0 here; the same adapter class serves both tabs.
        adapter = new MainListAdapter(context, 1);
        adapter.setOnItemClickListener(this);
        refreshView.setRecyclerViewAdapter(adapter);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ListBean>() {
            @Override
            public void requestData(int p, HttpCallback callback) {
                // No request is issued from here
                period.isEmpty();
            }

            @Override
            public List<ListBean> parseData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]", so each element must be one JSON
                // object's text; an empty array gives an empty list.
                return JSON.parseArray(Arrays.toString(info),ListBean.class);
            }

            @Override
            public RefreshAdapter<ListBean> createAdapter() {
                // The adapter is supplied through setRecyclerViewAdapter above, not from here.
                return null;
            }

            @Override
            public void onDataLoaded(List<ListBean> list, int p) {

            }

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void onDataRefreshed(List<ListBean> list, int p) {

            }

            @Override
            public void onRefreshEnd() {

            }
        });
    }

    @Override
    public void onDetach(){
        super.onDetach();
        ServerApi.cancelRequest("profitList");
    }
}
