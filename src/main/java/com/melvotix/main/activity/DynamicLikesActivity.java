/*
 * Shows a paged, pull-to-refresh list of the users who liked one dynamic post, identified by the
 * toDynamicId intent extra. initViews gives a CommonRefreshView a DataHelper. The helper builds a
 * FollowAdapter on first use, fetches each page through DynamicApi.getDynamicLikes and parses the
 * raw info strings into UserBean rows. The activity registers with EventBus after the list is
 * wired, so posted FollowEvents update matching rows. onDestroy unregisters and cancels the
 * pending likes request. Tapping a row opens that user's home page, and tapping follow sends an
 * attention request.
 */
package com.melvotix.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.event.FollowEvent;
import com.melvotix.dynamic.http.DynamicApi;
import com.melvotix.main.R;
import com.melvotix.main.adapter.FollowAdapter;
import com.melvotix.main.api.ServerApi;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/DynamicLikesActivity")
public class DynamicLikesActivity extends AbsActivity implements FollowAdapter.FollowActionListener {
    private CommonRefreshView refreshView;
    private FollowAdapter followAdapter;
    private String toDynamicId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow;
    }
    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.likesname));
        toDynamicId = getIntent().getStringExtra("toDynamicId");
        // Without a post id there is nothing to load, so setup stops here, with no list, no
        // EventBus registration and no request.
        if (TextUtils.isEmpty(toDynamicId)) {
            return;
        }
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<UserBean>() {
            @Override
            public RefreshAdapter<UserBean> getAdapter() {
                // The adapter is created on the first call and reused afterwards. The activity is
                // its listener, so row taps reach onItemClick and onFollowClick.
                if (followAdapter == null) {
                    followAdapter = new FollowAdapter(context, "like");
                    followAdapter.setListener(DynamicLikesActivity.this);
                }
                return followAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number chosen by the refresh view, and the callback hands the
                // reply back so it can reach processData.
                DynamicApi.getDynamicLikes(toDynamicId, p, callback);
            }

            @Override
            public List<UserBean> processData(String[] info) {
                // Arrays.toString joins the elements as [a, b], which parses as a JSON array when
                // each element is a JSON object string. For example, two object strings give a
                // two-element list.
                List<UserBean> followBeanList = JSON.parseArray(Arrays.toString(info), UserBean.class);
                // Every parsed row gets attent set to 1 before it is shown.
                for (UserBean followUsersBean : followBeanList) {
                    followUsersBean.setAttent(1);
                }
                return followBeanList;
            }

            @Override
            public void onRefreshSuccess(List<UserBean> data, int p) {

            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onLoadMoreSuccess(List<UserBean> data, int p) {

            }

            @Override
            public void onRefreshFailure() {

            }
        });
        EventBus.getDefault().register(this);
        // Starts the first load through the DataHelper above.
        refreshView.refresh();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        // The adapter is still null if initViews returned early, and the event is then ignored.
        if (followAdapter != null) {
            followAdapter.updateFollowState(e.getToUid(), e.getIsAttention());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels any pending request registered under the getDynamicLikesList tag.
        ServerApi.cancelRequest("getDynamicLikesList");
        super.onDestroy();
    }

    @Override
    public void onItemClick(UserBean bean) {
        RouteNavigator.navigateToUserHome(bean.getId());
    }

    @Override
    public void onFollowClick(UserBean bean) {
        // Sends the attention request without a callback. This method does not change the row;
        // onFollowEvent updates rows when a FollowEvent arrives.
        com.melvotix.common.http.ServerApi.setAttention(bean.getId(), (ValueCallback2) null);

    }
}
