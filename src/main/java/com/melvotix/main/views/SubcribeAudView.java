/*
 * Shows the paged, refreshable list returned by getMySubcribeList, where tapping an entry opens
 * that user's home page. It follows the same pattern as the incoming-subscription list:
 * CommonRefreshView drives loading through a DataHelper that builds the adapter once, requests
 * pages and parses the strings as one JSON array, while onReset reloads only when
 * consumeFirstRun() allows it.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.adapter.SubcribeAudAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.SubcribeAudBean;

import java.util.Arrays;
import java.util.List;

public class SubcribeAudView extends ToggleView implements OnItemClickListener<SubcribeAudBean> {
    private CommonRefreshView refreshView;
    private SubcribeAudAdapter adapter;

    public SubcribeAudView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        // Uses the same layout resource as the incoming-subscription list; only the data source
        // and the item adapter differ.
        return R.layout.view_subcribe_aud;
    }

    @Override
    public void initViews() {
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<SubcribeAudBean>() {
            @Override
            public RefreshAdapter<SubcribeAudBean> getAdapter() {
                if (adapter == null) {
                    adapter = new SubcribeAudAdapter(mContext);
                    adapter.setOnItemClickListener(SubcribeAudView.this);
                }
                return adapter;
            }

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void loadData(int page, HttpCallback callback) {
                ServerApi.getMySubcribeList(page, callback);
            }

            @Override
            public List<SubcribeAudBean> processData(String[] data) {
                // Arrays.toString yields "[a, b]", which is valid JSON array text when every
                // element is an object string.
                return JSON.parseArray(Arrays.toString(data), SubcribeAudBean.class);
            }

            @Override
            public void onRefreshSuccess(List<SubcribeAudBean> list, int i) {

            }

            @Override
            public void onLoadMoreSuccess(List<SubcribeAudBean> list, int i) {

            }

            @Override
            public void onRefreshEnd() {

            }

        });
    }

    @Override
    public void onReset() {
        if (consumeFirstRun()) {
            if (refreshView != null) {
                refreshView.initData();
            }
        }
    }

    @Override
    public void loadData() {
        // Cancels the pending request with this tag before reloading so that responses from
        // overlapping loads do not mix.
        ServerApi.cancelRequest("getMySubcribeList");
        super.loadData();
    }

    @Override
    public void onItemClick(SubcribeAudBean bean, int i) {
        RouteNavigator.navigateToUserHome(bean.getUid());
    }
}
