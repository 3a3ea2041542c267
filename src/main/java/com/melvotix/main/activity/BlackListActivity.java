/*
 * Lists blocked users in a CommonRefreshView and keeps the list in step with BlackEvent posts.
 * initViews supplies a DataHelper that fetches and parses the whole list, registers on EventBus,
 * then triggers the first refresh. onBlackEvent removes users as they are unblocked, and onDestroy
 * cancels the request and unregisters.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.event.BlackEvent;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;
import com.melvotix.main.adapter.BlackAdapter;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//黑名单
public class BlackListActivity extends AbsActivity {

    private CommonRefreshView refreshView;
    private BlackAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BlackListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.black_list));
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<UserBean>() {
            @Override
            public RefreshAdapter<UserBean> getAdapter() {
                {
                    // Built once on first request and reused, so onBlackEvent works on the same
                    // adapter that the list shows.
                    if (adapter == null) {
                        adapter = new BlackAdapter(context);
                    }
                    return adapter;
                }
            }

            @Override
            public void loadData(int p, HttpCallback httpCallback) {
                // The page number p is ignored; every load asks for the full black list.
                ServerApi.getBlackList(httpCallback);
            }

            @Override
            public List<UserBean> processData(String[] info) {
                // Joins the info strings into one JSON array text: two objects become "[{...},
                // {...}]", and an empty info array becomes "[]", which parses to an empty list.
                return JSON.parseArray(Arrays.toString(info), UserBean.class);
            }

            @Override
            public void onRefreshSuccess(List<UserBean> list, int p) {

            }

            @Override
            public void onLoadMoreSuccess(List<UserBean> list, int p) {

            }

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void onRefreshEnd() {

            }
        });
        // Registered before the first refresh and unregistered in onDestroy, since EventBus
        // otherwise keeps a reference to the destroyed activity.
        EventBus.getDefault().register(this);
        refreshView.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlackEvent(BlackEvent e) {
        // Only an event with isBlack 0 removes the user; once the last row is gone, the empty
        // state is shown instead of a blank list.
        if (adapter != null && e.getIsBlack() == 0) {
            adapter.removeUser(e.getToUid());
            if (adapter.getUserCount() == 0) {
                refreshView.showEmpty();
            }
        }
    }

    @Override
    protected void onDestroy() {
        ServerApi.cancelByTag("getBlackList");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
