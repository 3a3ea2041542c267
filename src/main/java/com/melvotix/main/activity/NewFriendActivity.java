/*
 * Lists incoming friend requests, reachable through the "/main/NewFriendActivity" route.
 * CommonRefreshView supplies the pull-to-refresh frame, with load-more turned off. Its loadData
 * ignores both the page number and the HttpCallback and fetches from FriendManager instead. The
 * FriendManager callback fills the adapter, toggles the empty view and ends the refresh itself.
 * refreshRequests starts a load and marks the requests as read.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.api2.ListCallback;
import com.melvotix.im.bean.ImFriendAddBean;
import com.melvotix.im.chat2.FriendManager;
import com.melvotix.main.R;
import com.melvotix.main.adapter.NewFriendAdapter;

import java.util.List;

/**
 *好友请求界面
 */

@Route(path = "/main/NewFriendActivity")
public class NewFriendActivity extends AbsActivity {

    private CommonRefreshView refreshView;
    private NewFriendAdapter adapter;
    private TextView emptyView;

    public static void start(Context context) {
        Intent intent = new Intent(context, NewFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_friend;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(ResUtil.getString(R.string.main_msg_new_friend));
        emptyView = findViewById(R.id.tv_no_data);
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        adapter = new NewFriendAdapter(this.context);
        // The adapter is created and attached here, so getAdapter normally returns this instance;
        // its null branch is only a fallback.
        refreshView.setRecyclerViewAdapter(adapter);
        refreshView.setLoadMoreEnable(false);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ImFriendAddBean>() {
            @Override
            public RefreshAdapter<ImFriendAddBean> getAdapter() {
                if (adapter == null) {
                    adapter = new NewFriendAdapter(context);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The HttpCallback is never invoked, so the list reaches the adapter only through
                // this FriendManager callback.
                FriendManager.getInstance().loadFriendRequests(false, new ListCallback<ImFriendAddBean>() {
                    @Override
                    public void onSuccess(List<ImFriendAddBean> data) {
                        // A null or empty result shows tv_no_data, and any request hides it.
                        if (data == null || data.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        // resetItems replaces the whole list, which fits with load-more being
                        // disabled and only one page ever being shown.
                        adapter.resetItems(data);
                        // The refresh has to be ended here because the HttpCallback path that
                        // would normally end it is bypassed.
                        refreshView.finishRefresh();
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        // On error the previous items and empty-view state are left as they were;
                        // only a toast is shown.
                        ToastUtil.showToast(errMsg);
                        refreshView.finishRefresh();
                    }
                });

            }

            @Override
            public List<ImFriendAddBean> processData(String[] info) {
                return null;
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onRefreshSuccess(List<ImFriendAddBean> list, int totalCount) {

            }

            @Override
            public void onLoadMoreSuccess(List<ImFriendAddBean> list, int totalCount) {
                Log.e("onLoadMoreSuccess: ", list.size() + "");
            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        refreshRequests();
    }

    /**
     * Starts the reload and then marks the requests read at once, without waiting for the reload
     * to finish.
     */
    private void refreshRequests() {
        if (refreshView != null) {
            refreshView.initData();
        }
        FriendManager.getInstance().markFriendRequestsRead();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
