/*
 * Shows the fans of one user, paged through ServerApi.getFansList. Tapping a row opens that user's
 * home, and tapping its message button opens a chat. userId comes from handleArgs, and if it is
 * empty initViews stops early and leaves refreshView null, which onReset checks. release cancels
 * the list request before the base release runs.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.views.ToggleView;
import com.melvotix.im.activity.NewChatRoomActivity;
import com.melvotix.main.R;
import com.melvotix.main.adapter.FansAdapter;
import com.melvotix.main.api.ServerApi;

import java.util.Arrays;
import java.util.List;

public class FansListView extends ToggleView implements FansAdapter.FanActionListener {

    private CommonRefreshView refreshView;
    private FansAdapter adapter;
    private String userId;

    public FansListView(Context context, ViewGroup parentView, String userId) {
        super(context, parentView, userId);
    }

    @Override
    protected void handleArgs(Object... args) {
        super.handleArgs(args);
        userId = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_fans_and_follow;
    }

    @Override
    public void initViews() {
        // With an empty id, no list or adapter is set up.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<UserBean>() {
            @Override
            public RefreshAdapter<UserBean> getAdapter() {
                // Built once, with this view as the row action listener.
                if (adapter == null) {
                    adapter = new FansAdapter(mContext);
                    adapter.setListener(FansListView.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                ServerApi.getFansList(userId, p, callback);
            }

            @Override
            public List<UserBean> processData(String[] s) {
                // Arrays.toString joins the elements as "[a, b]". When each element is JSON object
                // text, for example {"id":"1"} and {"id":"2"}, the result is a JSON array of two
                // users.
                return JSON.parseArray(Arrays.toString(s), UserBean.class);
            }

            @Override
            public void onRefreshSuccess(List<UserBean> list, int dataCount) {

            }

            @Override
            public void onLoadMoreSuccess(List<UserBean> list, int dataCount) {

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
        // Loads only on the first reset, and only if initViews got past the empty-id check.
        if (!consumeFirstRun()) return;
        if (refreshView != null) {
            refreshView.refresh();
        }
    }

    @Override
    public void release() {
        // Cancels by the getFansList request name before the base class releases.
        ServerApi.cancelRequest("getFansList");
        super.release();
    }

    @Override
    public void onItemClick(UserBean bean) {
        RouteNavigator.navigateToUserHome(bean.getId());
    }

    @Override
    public void onMessageClick(UserBean bean) {
        // Opens a chat using the fan's id, avatar, nickname and head frame.
        NewChatRoomActivity.start(mContext, bean.getId(), bean.getAvatar(), bean.getUserNiceName(),bean.getHead_frame());
    }

}
