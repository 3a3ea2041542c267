/*
 * Fills the inherited refresh list with consumption leaderboard rows. initViews attaches a
 * MainListAdapter built with 0 and gives the refresh view a data helper. For each page p, the
 * helper calls ServerApi.getConsumeList with the inherited period and parses the reply into
 * ListBean rows. onDestroy cancels the request by its tag.
 */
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

import java.util.List;

public class ConsumeListView extends MainListView {


    public ConsumeListView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void initViews(){
        // The base setup runs before refreshView is used below.
        super.initViews();
        adapter=new MainListAdapter(mContext, 0);
        adapter.setOnItemClickListener(this);
        refreshView.setRecyclerViewAdapter(adapter);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ListBean>() {
            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number the refresh view asks for; the same period value goes with
                // every page.
                ServerApi.getConsumeList(1, period, p, callback);
            }

            @Override
            public List<ListBean> processData(String[] info) {
                // The rows are the "list" of the first entry, as the leaderboards read them.
                return JSON.parseArray(JSON.parseObject(info[0]).getString("list"),ListBean.class);
            }

            @Override
            public RefreshAdapter<ListBean> getAdapter() {
                // The adapter attached through setRecyclerViewAdapter above; the refresh view fills it.
                return adapter;
            }

            @Override
            public void onLoadMoreSuccess(List<ListBean> list, int p) {

            }

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void onRefreshSuccess(List<ListBean> list, int p) {

            }

            @Override
            public void onRefreshEnd() {

            }
        });
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Cancels any pending request tagged "consumeList" once the view is torn down.
        ServerApi.cancelRequest("consumeList");
    }
}
