/*
 * Shows the user's friends as a pull-to-refresh list with sticky section headers and a side index
 * bar. The friends come from FriendManager rather than from an HTTP request. On success, the
 * adapter's items are replaced, and the adapter's getItems2() list is passed to both the index bar
 * and the header decoration so they stay in step with the rows. Each state change of the view
 * reloads the whole list.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.ViewGroup;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.custom.indexbar.IndexBar;
import com.melvotix.common.custom.indexbar.suspension.SuspensionDecoration;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.im.adapter.ImFriendListAdapter;
import com.melvotix.im.api2.ListCallback;
import com.melvotix.im.bean.ImFriendBean;
import com.melvotix.im.chat2.FriendManager;
import com.melvotix.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Im界面_好友
 */

public class FriendListView extends ToggleView {

    /**
     * Holds the list and its refresh state. The friend callbacks end the refresh here directly.
     */
    private CommonRefreshView refreshView;
    private ImFriendListAdapter adapter;
    /**
     * Draws the floating group titles. It starts with an empty list and gets real data only after
     * a successful load.
     */
    private SuspensionDecoration suspensionDecoration;
    private IndexBar indexBar;

    public FriendListView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_msg_friend;
    }

    @Override
    public void initViews() {
        // The same manager instance goes to both the index bar and the list, so the index bar
        // works on the list's own layout.
        LinearLayoutManager mManager = new LinearLayoutManager(mContext);
        List<ImFriendBean> list = new ArrayList<>();
        suspensionDecoration = new SuspensionDecoration(mContext, list);
        indexBar = findViewById(R.id.index_bar);
        indexBar.setLayoutManager(mManager);
        refreshView = findViewById(R.id.refreshView);
        // The layout manager is set on the list before the adapter and decoration are attached.
        refreshView.setLayoutManager(mManager);
        adapter = new ImFriendListAdapter(mContext);
        // An 18 dp title height is converted to pixels for the current screen density before it is
        // applied.
        refreshView.setItemDecoration2(suspensionDecoration.setTitleHeight(DisplayUtils.dpToPx(18)));
        refreshView.setRecyclerViewAdapter(adapter);
        // Paging is off, so a single FriendManager call supplies the whole list.
        refreshView.setLoadMoreEnable(false);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ImFriendBean>() {
            @Override
            public RefreshAdapter<ImFriendBean> getAdapter() {
                // The adapter is already built in initViews, so this branch only runs if the field
                // has been cleared.
                if (adapter==null){
                    adapter=new ImFriendListAdapter(mContext);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {

                // The page number and HttpCallback are not passed on. Results arrive through this
                // ListCallback instead, which is why both branches call finishRefresh themselves.
                FriendManager.getInstance().loadFriendList(new ListCallback<ImFriendBean>() {
                    @Override
                    public void onSuccess(List<ImFriendBean> data) {
                        adapter.resetItems(data);
                        // The adapter is reset first so that getItems2() returns the new friends
                        // before the index bar and decoration read it.
                        indexBar.setSourceData(adapter.getItems2()).invalidate();
                        suspensionDecoration.setData(adapter.getItems2());
                        refreshView.finishRefresh();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The error message is shown and the refresh is still finished, so the
                        // loading state ends on failure too.
                        ToastUtil.showToast(msg);
                        refreshView.finishRefresh();
                    }
                });

            }

            @Override
            public List<ImFriendBean> processData(String[] info) {

              return null;
            }

            @Override
            public void onLoadMoreSuccess(List<ImFriendBean> list, int p) {
                Log.e("onLoadMoreSuccess: ", "" + list.size());
            }

            @Override
            public void onRefreshSuccess(List<ImFriendBean> list, int p) {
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
    public void onStateChanged(int screen, boolean hasFocus) {
        if (refreshView != null) {
            // The list reloads on every state change. The null check covers calls that come before
            // initViews has run.
            refreshView.initData();
        }
    }

}
