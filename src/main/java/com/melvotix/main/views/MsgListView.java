package com.melvotix.main.views;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.event.DeleteEvent;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.im.activity.NewChatRoomActivity;
import com.melvotix.im.activity.SystemMessageActivity;
import com.melvotix.im.adapter.ImListAdapter;
import com.melvotix.im.api.ImApi;
import com.melvotix.im.api2.ListCallback;
import com.melvotix.im.bean.ImConversationBean;
import com.melvotix.im.bean.ImUserBean;
import com.melvotix.im.bean.ImUserInfoDataBean;
import com.melvotix.im.chat2.FriendManager;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.im.event.ImFriendEvent;
import com.melvotix.im.event.ImRemoveAllMsgEvent;
import com.melvotix.im.event.ImUserMsgEvent;
import com.melvotix.im.event.RefreshUnReadMsgEvent;
import com.melvotix.im.event.RevokeMessageEvent;
import com.melvotix.main.R;
import com.melvotix.main.activity.AddFriendActivity;
import com.melvotix.main.activity.NewFriendActivity;
import com.melvotix.main.activity.VisitorListActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息-会话列表
 */

public class MsgListView extends ToggleView implements View.OnClickListener, ImListAdapter.ConversationActionListener {

    private CommonRefreshView refreshView;
    private ImListAdapter listAdapter;
    private TextView friendRedPoint;
    private ImConversationBean pendingConversation;

    public MsgListView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_msg_msg;
    }

    @Override
    public void initViews() {
        refreshView = findViewById(R.id.refreshView);
        // Any exception from child layout is caught and dropped, so a failed layout pass leaves
        // the list on screen instead of ending the app.
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                }
            }
        });
        listAdapter = new ImListAdapter(mContext);
        listAdapter.setListener(this);
        // The header row holds the add, new-friend and visitor buttons and the friend request
        // badge.
        View headView = listAdapter.getHeadView();
        friendRedPoint = headView.findViewById(R.id.red_point_freind);
        View mBtn_msg = headView.findViewById(R.id.btn_msg);
        mBtn_msg.setOnClickListener(this);
        headView.findViewById(R.id.btn_add).setOnClickListener(this);
        headView.findViewById(R.id.btn_new).setOnClickListener(this);
        headView.findViewById(R.id.btn_look).setOnClickListener(this);
        refreshView.setRecyclerViewAdapter(listAdapter);
        // The whole conversation list comes from one call, so there are no further pages.
        refreshView.setLoadMoreEnable(false);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ImConversationBean>() {
            @Override
            public RefreshAdapter<ImConversationBean> getAdapter() {
                // Recreates the adapter if it is null, re-attaching this view as its listener.
                if (listAdapter == null) {
                    listAdapter = new ImListAdapter(mContext);
                    listAdapter.setListener(MsgListView.this);
                }
                return listAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number and HttpCallback are not used; success goes through
                // showConversations, which ends the refresh itself.
                ImManager.getInstance().loadConversations(new ListCallback<ImConversationBean>() {
                    @Override
                    public void onSuccess(List<ImConversationBean> data) {
                        MsgListView.this.showConversations(data);
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtil.showToast(message);
                        // Ends the refresh on error as well so the spinner always stops.
                        refreshView.finishRefresh();
                    }
                });
            }

            @Override
            public List<ImConversationBean> processData(String[] info) {
                return null;
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public void onRefreshSuccess(List<ImConversationBean> submitList, int dataCount) {

            }

            @Override
            public void onLoadMoreSuccess(List<ImConversationBean> submitList, int dataCount) {
                Log.e("onLoadMoreSuccess: ", "" + submitList.size());
            }
        });
        // Registered here and unregistered in onDestroy; each @Subscribe method runs on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStateChanged(int oldState, boolean isCurrent) {
        // Reloads the list on every state change. The badge is only shown here, never hidden, when
        // the count is zero.
        if (refreshView != null) {
            refreshView.initData();
            int count = FriendManager.getInstance().getUnreadCount();
            if (count > 0) {
                friendRedPoint.setVisibility(View.VISIBLE);
                friendRedPoint.setText(String.valueOf(count));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_msg) {//系统通知
            mContext.startActivity(new Intent(mContext, SystemMessageActivity.class));
            return;
        }
        if (id == R.id.btn_add) {//添加好友
            AddFriendActivity.forward(mContext);
        } else if (id == R.id.btn_new) {
            NewFriendActivity.start(mContext);
            // Opening the new-friend screen clears the badge.
            friendRedPoint.setText("0");
            friendRedPoint.setVisibility(View.GONE);
        } else if (id == R.id.btn_look) {
            VisitorListActivity.forward(mContext);
        }
    }

    private void showConversations(List<ImConversationBean> list) {
        try {
            // Sort order: nulls last, user id "1000" first, then pinned entries, then newest last
            // message first. Example: timestamps 100 and 200 compare to 100, so the 200 entry
            // comes first.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object obj0, Object obj1) {
                    return compareConversations((ImConversationBean) obj0, (ImConversationBean) obj1);
                }

                public int compareConversations(ImConversationBean im0, ImConversationBean im1) {
                    if (im0 == null && im1 == null) {
                        return 0;
                    } else if (im0 == null) {
                        return 1;
                    } else if (im1 == null) {
                        return -1;
                    }
                    //官方账号置顶
                    if ("1000".equals(im0.getUserId())) {
                        return -1;
                    } else if ("1000".equals(im1.getUserId())) {
                        return 1;
                    }
                    //置顶
                    if (im0.isPinned()) {
                        return -1;
                    } else if (im1.isPinned()) {
                        return 1;
                    }
                    return (int) (im1.getLastMsgTimeStamp() - im0.getLastMsgTimeStamp());

                }
            });
        } catch (Exception e) {
            // A failed sort is reported to Bugly and the list is still shown in whatever order it
            // ended up.
            CrashReport.postCatchedException(e);
        }
        listAdapter.resetItems(list);
        refreshView.finishRefresh();
    }

    @Override
    public void onItemClick(ImConversationBean bean) {
        if (bean != null) {
            // Marks the conversation read before opening the chat screen.
            ImManager.getInstance().markRead(bean.getUserId(), true);
            NewChatRoomActivity.start(mContext, bean.getUserId(), bean.getFaceUrl(), bean.getNickName(), bean.getHeadbox());

        }
    }

    @Override
    public void onItemDeleted(ImConversationBean bean, int position) {
        // bean must not be null. Deletion goes through ImManager by user id.
        String uid = bean.getUserId();
        ImManager.getInstance().deleteConversation2(uid);
    }
    //未读信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUnReadEvent(RefreshUnReadMsgEvent mRefreshUnReadMsgEvent){
        if (mRefreshUnReadMsgEvent!=null&&mRefreshUnReadMsgEvent.getImUserBean()!=null){
            ImUserBean mImUserBean = mRefreshUnReadMsgEvent.getImUserBean();
            ImManager.getInstance().markRead(mImUserBean.getId(),true);
        }
    }
    //清空所有的
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAll(DeleteEvent mDeleteEvent){
        // Pinned conversations survive a clear-all.
        listAdapter.removeUnpinned();
        ToastUtil.showToast(ResUtil.getString(R.string.deletesuccess));
    }
    //单数收到信息是　不在开通的界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImUserMsgEvent(ImUserMsgEvent mImUserMsgEvent){
        if (mImUserMsgEvent==null){
            return;
        }
        if (listAdapter==null){
            return;
        }
        // Unknown user id means a new conversation row; a known one updates that row in place.
        int position=listAdapter.indexOfUserId(mImUserMsgEvent.getUid());
        if (position<0){
            pendingConversation = new ImConversationBean();
            pendingConversation.setUserId(mImUserMsgEvent.getUid());
            pendingConversation.setLastMsg(mImUserMsgEvent.getLastMessage());
            pendingConversation.setPinned(mImUserMsgEvent.isPinned());
            // A refresh-only or excluded message starts the row at 0 unread, any other at 1.
            pendingConversation.setUnReadCount(mImUserMsgEvent.isRefreshLastMessage() || mImUserMsgEvent.isExcludedFromUnreadCount() ? 0 : 1);
            pendingConversation.setLastMsgTime(mImUserMsgEvent.getLastTime());
            pendingConversation.setNickName(mImUserMsgEvent.getUser_nickname());
            pendingConversation.setFaceUrl(mImUserMsgEvent.getAvatar());
            final ImConversationBean conversation = pendingConversation;
            // The row is added only once user info returns; a null result still adds it, just
            // without a head frame.
            FriendManager.getInstance().loadSingleUserInfo(mImUserMsgEvent.getUid(), new ValueCallback2<ImUserInfoDataBean>() {
                @Override
                public void onValue(ImUserInfoDataBean mData) {
                    if (mData!=null){
                        conversation.setHeadbox(mData.getHead_frame());
                    }
                    listAdapter.addConversation(conversation);
                }
            });
        }else {
            listAdapter.updateConversation(mImUserMsgEvent.getLastMessage(), mImUserMsgEvent.getLastTime(), mImUserMsgEvent.isExcludedFromUnreadCount(), position, mImUserMsgEvent.isRefreshLastMessage());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImRemoveAllMsgEvent(ImRemoveAllMsgEvent mRemoveAllMsgEvent) {
        //用户清空所有信息
        if (listAdapter != null){
            listAdapter.removeByUserId(mRemoveAllMsgEvent.getToUid());
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRevokeMessageEvent(RevokeMessageEvent mRevokeMessageEvent) {
        if (mRevokeMessageEvent == null) {
            return;
        }
        String mMsgid = mRevokeMessageEvent.getMsgid();
        if (mMsgid == null) {
            return;
        }
        if (listAdapter != null){
        }

    }
    //新的系统通知，好友请求的数量
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendUnreadBean(ImFriendEvent mFriendEvent) {
        // Only a positive count updates the badge; zero or a null event leaves it as it is.
        if (mFriendEvent != null &&mFriendEvent.getCount() > 0) {
            friendRedPoint.setVisibility(View.VISIBLE);
            friendRedPoint.setText(String.valueOf(mFriendEvent.getCount()));
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no event reaches a released adapter, then cancels pending requests
        // by tag.
        EventBus.getDefault().unregister(this);
        ImApi.cancelByTag("getSystemMessageList");
        ImApi.cancelByTag("getImUserInfo");
        ImApi.cancelByTag("getImUserInfo2");
        if (listAdapter != null) {
            listAdapter.release();
        }
        super.onDestroy();
    }
}
