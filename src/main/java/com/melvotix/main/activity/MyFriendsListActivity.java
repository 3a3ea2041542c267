/*
 * Shows the user's friend list as a two-column paged grid inside a CommonRefreshView. setupList
 * sets the title, layout and spacing, then gives the view a DataHelper. That helper creates the
 * adapter, requests each page from getFriendList and turns the response strings into ChatLiveBean
 * items, and initData triggers the first load.
 */
package com.melvotix.main.activity;

import android.support.v7.widget.GridLayoutManager;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.ChatLiveBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.custom.ItemDecoration;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.JsonUtils;
import com.melvotix.common.util.ResUtil;
import com.melvotix.main.R;
import com.melvotix.main.adapter.MyFriendsListAdapter;
import com.melvotix.main.api.ServerApi;

import java.util.Arrays;
import java.util.List;

public class MyFriendsListActivity extends AbsActivity implements OnItemClickListener<ChatLiveBean> {

    private CommonRefreshView refreshView;
    private MyFriendsListAdapter friendsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visitor_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupList();
    }

    private void setupList() {
        setTitleText(ResUtil.getString(R.string.my_friends_list));
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        // Two columns; 1 is the vertical orientation constant, and the grid is not reversed.
        refreshView.setLayoutManager(new GridLayoutManager(context, 2, 1, false));
        ItemDecoration itemDecoration = new ItemDecoration(context, 0x00000000, 5, 0);
        itemDecoration.setOnlyOffsets(true);
        refreshView.setItemDecoration(itemDecoration);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ChatLiveBean>() {

            @Override
            public RefreshAdapter<ChatLiveBean> getAdapter() {
                // The adapter is built on the first request only and then reused, with this
                // activity registered as its item click listener.
                if (friendsAdapter == null) {
                    friendsAdapter = new MyFriendsListAdapter(context);
                    friendsAdapter.setOnItemClickListener(MyFriendsListActivity.this);
                }
                return friendsAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Forwards the index chosen by CommonRefreshView, together with its callback, to
                // getFriendList.
                ServerApi.getFriendList(p, callback);
            }

            @Override
            public List<ChatLiveBean> processData(String[] info) {
                // Arrays.toString wraps the elements as "[a, b]", which forms a JSON array when
                // each element is one JSON object; for example {"{...}","{...}"} becomes "[{...},
                // {...}]".
                return JsonUtils.parseList(Arrays.toString(info), ChatLiveBean.class);
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onRefreshSuccess(List<ChatLiveBean> list, int position) {

            }

            @Override
            public void onLoadMoreSuccess(List<ChatLiveBean> list, int position) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Runs after setDataHelper, so the first load goes through the helper set above.
        refreshView.initData();
    }

    @Override
    public void onItemClick(ChatLiveBean bean, int position) {

    }

}
