/*
 * Shows a paged list of the users in a voice room and reports taps by user id. The constructor
 * passes roomId, liveUid and mode to handleArgs, which stores them before initViews builds the
 * adapter with that mode. Each page is fetched through VoiceRoomApi and parsed in processData,
 * which also pushes the room's user count to the hosting activity. Item taps are forwarded to an
 * optional OnUserClickListener.
 */
package com.melvotix.voice.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.VoiceUserBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.views.ToggleView;
import com.melvotix.voice.R;
import com.melvotix.voice.activity.VoiceBaseActivity;
import com.melvotix.voice.adapter.UserListAdapter;
import com.melvotix.voice.api.VoiceRoomApi;

import java.util.List;

public class UserListView extends ToggleView implements OnItemClickListener<VoiceUserBean> {
    private CommonRefreshView refreshView;
    private UserListAdapter userAdapter;
    /**
     * Display mode handed to UserListAdapter; only handleArgs sets it.
     */
    private int listMode;
    private String roomId;
    private String liveUid;
    public UserListView(Context context, ViewGroup parentView,String roomId,String liveUid,int mode) {
        super(context, parentView,roomId,liveUid,mode);
    }

    @Override
    protected void handleArgs(Object... args) {
        super.handleArgs(args);
        // args must be roomId, liveUid and mode in that order, matching the constructor. A wrong type
        // throws ClassCastException, and a null mode fails when it is unboxed to int.
        roomId = (String) args[0];
        liveUid = (String) args[1];
        listMode = (int) args[2];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_list;
    }

    @Override
    public void initViews() {
        refreshView = findViewById(R.id.refreshView);
        // listMode must already be set by handleArgs, because the adapter reads it when it
        // is created.
        userAdapter  = new UserListAdapter(mContext,listMode);
        userAdapter.setOnItemClickListener(this);
        refreshView.setRecyclerViewAdapter(userAdapter);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<VoiceUserBean>() {
            @Override
            public RefreshAdapter<VoiceUserBean> getAdapter() {
                return userAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Each page is requested with the roomId and liveUid given at construction.
                VoiceRoomApi.getUserLists(roomId,liveUid,p,callback);
            }

            @Override
            public List<VoiceUserBean> processData(String[] info) {
                // Only info[0] is read. It must be a JSON object whose nums field becomes the
                // activity's user count and whose userlist field holds this page of users. Because
                // of the cast, mContext must be a VoiceBaseActivity.
                JSONObject obj = JSON.parseObject(info[0]);
                ((VoiceBaseActivity)mContext).updateUserCount(obj.getString("nums"));
                return JSON.parseArray(obj.getString("userlist"),VoiceUserBean.class);
            }

            @Override
            public void onLoadMoreSuccess(List<VoiceUserBean> list, int listCount) {
                Log.e("onLoadMoreSuccess: ",list.size()+"");
            }

            @Override
            public void onRefreshSuccess(List<VoiceUserBean> list, int listCount) {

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
    public void onIndexChanged(int index) {
        // The index is ignored. Each call restarts loading from the first page, provided initViews
        // has already run.
        if (refreshView != null) {
            refreshView.initData();
        }
    }

    /**
     * Optional; when none is set, taps are dropped.
     */
    private OnUserClickListener userClickListener;
    public void setOnUserClickListener(OnUserClickListener o) {
        userClickListener = o;
    }
    @Override
    public void onItemClick(VoiceUserBean bean, int position) {
        // A null bean and a missing listener are both ignored. Only the uid leaves this view, and
        // UserRankListView reuses the same listener type.
        if (bean != null) {
            if (userClickListener != null) {
                userClickListener.onUserClick(bean.getUid());
            }
        }
    }

    /**
     * Receives the uid of the tapped user.
     */
    public interface OnUserClickListener{
        void onUserClick(String uid);
    }
}
