/*
 * Shows every conversation that ImManager loads in a vertical list whose adapter also owns a
 * header with four buttons. This view is the click listener for those buttons. It is also the
 * adapter's ConversationActionListener, so row taps and deletes come back to onItemClick and
 * onItemDeleted. Each loadData call replaces the whole list. Opening a row marks it read before
 * the chat room starts. release hands cleanup to the adapter.
 */
package com.melvotix.im.views;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.BaseView;
import com.melvotix.im.R;
import com.melvotix.im.activity.NewChatRoomActivity;
import com.melvotix.im.activity.SystemMessageActivity;
import com.melvotix.im.adapter.ImListAdapter;
import com.melvotix.im.api2.ListCallback;
import com.melvotix.im.bean.ImConversationBean;
import com.melvotix.im.chat2.ImManager;

import java.util.List;

/**
 * 会话列表：ImManager 的全部会话，点一行进入聊天；头部按钮与消息页的相同。
 */
public class ChatListView extends BaseView implements View.OnClickListener, ImListAdapter.ConversationActionListener {

    private ImListAdapter adapter;

    public ChatListView(Context context, ViewGroup parentView, int type) {
        super(context, parentView, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_list;
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new ImListAdapter(mContext);
        adapter.setListener(this);
        // The header view belongs to the adapter, so its buttons are wired here, before the
        // adapter is attached to the RecyclerView.
        View headView = adapter.getHeadView();
        headView.findViewById(R.id.btn_msg).setOnClickListener(this);
        headView.findViewById(R.id.btn_add).setOnClickListener(this);
        headView.findViewById(R.id.btn_new).setOnClickListener(this);
        headView.findViewById(R.id.btn_look).setOnClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Each header button opens its own screen; any other id falls through and does nothing.
        int id = v.getId();
        if (id == R.id.btn_msg) {
            mContext.startActivity(new Intent(mContext, SystemMessageActivity.class));
        } else if (id == R.id.btn_add) {
            RouteNavigator.navigateToAddFriend();
        } else if (id == R.id.btn_new) {
            RouteNavigator.navigateToNewFriend();
        } else if (id == R.id.btn_look) {
            RouteNavigator.navigateToVisitorList();
        }
    }

    @Override
    public void loadData() {
        ImManager.getInstance().loadConversations(new ListCallback<ImConversationBean>() {
            @Override
            public void onSuccess(List<ImConversationBean> list) {
                // resetItems replaces all rows, so a repeated load shows the latest set rather
                // than appending to the old one.
                adapter.resetItems(list);
            }

            @Override
            public void onError(int code, String message) {
                // On failure the current rows stay as they are, and only the message from
                // ImManager is shown.
                ToastUtil.showToast(message);
            }
        });
    }

    @Override
    public void onItemClick(ImConversationBean bean) {
        // Marks the conversation read before starting the chat room, so its unread state is
        // already cleared when the room opens.
        ImManager.getInstance().markRead(bean.getUserId(), true);
        NewChatRoomActivity.start(mContext, bean.getUserId(), bean.getFaceUrl(), bean.getNickName(), bean.getHeadbox());
    }

    @Override
    public void onItemDeleted(ImConversationBean bean, int size) {
        // The adapter reports the deleted row, and only that row's user id is passed on to
        // ImManager.
        ImManager.getInstance().deleteConversation2(bean.getUserId());
    }

    @Override
    public void release() {
        // adapter is created in initViews, so release must not run before initViews or it throws
        // NullPointerException.
        adapter.release();
    }
}
