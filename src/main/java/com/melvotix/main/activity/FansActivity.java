/*
 * Shows a paged list of the fans of the user whose id arrives in the "toUid" extra.
 * CommonRefreshView drives the paging through the DataHelper: it takes the adapter from
 * getAdapter, asks loadData for page p, and turns each response into beans with processData.
 * Tapping a row opens that user's home page, and the message action opens a chat with them.
 */
package com.melvotix.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.im.activity.NewChatRoomActivity;
import com.melvotix.main.R;
import com.melvotix.main.adapter.FansAdapter;
import com.melvotix.main.api.ServerApi;

import java.util.Arrays;
import java.util.List;

public class FansActivity extends AbsActivity implements FansAdapter.FanActionListener {

    private CommonRefreshView refreshView;
    private FansAdapter adapter;
    private String targetUid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.fans));
        targetUid = getIntent().getStringExtra("toUid");
        // Without a target id the list is never set up, so the screen stays empty.
        if (TextUtils.isEmpty(targetUid)) {
            return;
        }
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<UserBean>() {

            @Override
            public RefreshAdapter<UserBean> getAdapter() {
                // The adapter is built once on first request and registers this activity for row
                // actions.
                if (adapter == null) {
                    adapter = new FansAdapter(context);
                    adapter.setListener(FansActivity.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                ServerApi.getFansList(targetUid, p, callback);
            }

            @Override
            public List<UserBean> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]", which parses as a JSON array
                // when each element is a JSON object; for example two user objects give a list of
                // two UserBeans, and an empty array gives "[]" and an empty list.
                return JSON.parseArray(Arrays.toString(info), UserBean.class);
            }

            @Override
            public void onRefreshSuccess(List<UserBean> list, int p) {

            }

            @Override
            public void onLoadMoreSuccess(List<UserBean> list, int p) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });

        // Loads the first page.
        refreshView.initData();
    }


    @Override
    protected void onDestroy() {
        // Cancels any in-flight fans request by its tag.
        ServerApi.cancelRequest("getFansList");
        super.onDestroy();
    }

    @Override
    public void onItemClick(UserBean item) {
        RouteNavigator.navigateToUserHome(item.getId());
    }

    @Override
    public void onMessageClick(UserBean item) {
        // The chat screen gets the user's id, avatar, nickname and head frame.
        NewChatRoomActivity.start(context, item.getId(), item.getAvatar(), item.getUserNiceName(), item.getHead_frame());
    }
}
