/*
 * Shows the users one user follows, paged through ServerApi.getFollowList, and lets the viewer
 * follow or unfollow from each row. Every parsed row is marked as followed. The view subscribes to
 * FollowEvent on EventBus, so follow changes update the matching row in the adapter. Unfollowing
 * asks for confirmation first, while following sends the request directly. release unregisters
 * from EventBus and cancels the list request.
 */
package com.melvotix.main.views;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.event.FollowEvent;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.views.ToggleView;
import com.melvotix.main.R;
import com.melvotix.main.adapter.FollowAdapter;
import com.melvotix.main.api.ServerApi;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowListView extends ToggleView implements FollowAdapter.FollowActionListener {

    private CommonRefreshView refreshView;
    private FollowAdapter adapter;
    private String userId;

    public FollowListView(Context context, ViewGroup parentView, String userId) {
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
        // With an empty id nothing is set up, including the EventBus registration below.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<UserBean>() {
            @Override
            public RefreshAdapter<UserBean> getAdapter() {
                if (adapter == null) {
                    // Built once in "follow" mode, with this view as the row action listener.
                    adapter = new FollowAdapter(mContext, "follow");
                    adapter.setListener(FollowListView.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                ServerApi.getFollowList(userId, p, callback);
            }

            @Override
            public List<UserBean> processData(String[] s) {
                // Same joining as in the fans list: the string elements become one JSON array.
                List<UserBean> list = JSON.parseArray(Arrays.toString(s), UserBean.class);
                for (UserBean bean : list) {
                    // Every row comes from the follow list, so each one is marked followed (attent
                    // 1) before display.
                    bean.setAttent(1);
                }
                return list;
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
        // Registered only when the id is non-empty; release unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onReset() {
        if (!consumeFirstRun()) return;
        if (refreshView != null) {
            refreshView.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        if (adapter != null) {
            // Matches the row by the event's target user id and applies its attention state. The
            // event is ignored until the adapter exists.
            adapter.updateFollowState(e.getToUid(), e.getIsAttention());
        }
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
        ServerApi.cancelRequest("getFollowList");
        super.release();
    }

    @Override
    public void onItemClick(UserBean bean) {
        RouteNavigator.navigateToUserHome(bean.getId());
    }

    @Override
    public void onFollowClick(final UserBean bean) {
        // Unfollowing goes through a confirm dialog, and cancelling does nothing. Following sends
        // setAttention straight away.
        if (bean.isFollowing()) {
            DialogUtils.showTitledDialogWithButtons(mContext, ResUtil.getString(R.string.dialog_tip1),
                    ResUtil.getString(R.string.cancel_atten),
                    ResUtil.getString(R.string.confirm), ResUtil.getString(R.string.cancel),
                    new DialogUtils.ActionListener() {
                        @Override
                        public void onConfirm(Dialog dialog, String msg) {
                            // Uses the common http ServerApi rather than the main api one imported
                            // above. The callback is null, so this method handles no result and
                            // does not change the row itself.
                            com.melvotix.common.http.ServerApi.setAttention(bean.getId(), (ValueCallback2) null);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            com.melvotix.common.http.ServerApi.setAttention(bean.getId(), (ValueCallback2) null);
        }

    }

}
