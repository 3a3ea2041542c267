/*
 * Shows system notices in a CommonRefreshView that pages through ImApi.getSystemMessages. The
 * anonymous DataHelper connects the two: the refresh view asks it for the adapter, calls loadData
 * with a page number, and turns each reply into beans through processData. refresh must come after
 * initViews. onDetach cancels a page request that is still pending. The back button goes to
 * whichever BackListener was set.
 */
package com.melvotix.im.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.views.BaseView;
import com.melvotix.im.R;
import com.melvotix.im.adapter.SystemMessageAdapter;
import com.melvotix.im.api.ImApi;
import com.melvotix.im.bean.SystemMessageBean;

import java.util.Arrays;
import java.util.List;

/**
 * 系统消息列表：分页请求 Im.GetSysNotice；返回键交给 BackListener。
 */
public class SystemMessageView extends BaseView implements View.OnClickListener {

    private CommonRefreshView refreshView;
    private SystemMessageAdapter adapter;
    private BackListener backListener;

    public SystemMessageView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_sys_msg;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new SystemMessageAdapter(mContext);
        refreshView.setRecyclerViewAdapter(adapter);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<SystemMessageBean>() {
            @Override
            public RefreshAdapter<SystemMessageBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number chosen by CommonRefreshView, and the callback hands the
                // reply back to it.
                ImApi.getSystemMessages(p, callback);
            }

            @Override
            public List<SystemMessageBean> processData(String[] info) {
                // Each element of info is one notice as a JSON object. Arrays.toString joins them
                // in brackets with commas, which forms a JSON array, so one parseArray call yields
                // every bean. Example: {"a":1} and {"a":2} become [{"a":1}, {"a":2}]. An empty
                // info gives [] and an empty list.
                return JSON.parseArray(Arrays.toString(info), SystemMessageBean.class);
            }

            @Override
            public void onRefreshSuccess(List<SystemMessageBean> list, int listCount) {
            }

            @Override
            public void onLoadMoreSuccess(List<SystemMessageBean> loadItemList, int loadItemCount) {
            }
        });
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Starts loading through the refresh view. refreshView is assigned in initViews, so calling
     * this earlier throws NullPointerException.
     */
    public void refresh() {
        refreshView.initData();
    }

    public void onDetach() {
        // Cancels by the tag getSystemMessageList, so a page reply that arrives after detach does
        // not reach the list.
        ImApi.cancelByTag("getSystemMessageList");
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the back button does nothing.
        if (v.getId() == R.id.btn_back && backListener != null) {
            backListener.onBackClick();
        }
    }

    public interface BackListener {
        void onBackClick();
    }
}
