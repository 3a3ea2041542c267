/*
 * Hosts a chat list: initViews builds a ChatListView inside the root layout with a 0 argument,
 * attaches it and starts loading, and onDestroy releases it before the base teardown.
 */
package com.melvotix.im.activity;

import android.view.ViewGroup;

import com.melvotix.common.activity.AbsActivity;
import com.melvotix.im.R;
import com.melvotix.im.views.ChatListView;

public class ChatActivity extends AbsActivity {

    private ChatListView chatListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected void initViews() {
        chatListView = new ChatListView(context, (ViewGroup) findViewById(R.id.root),0);
        chatListView.addToParent();
        chatListView.loadData();
    }

    @Override
    protected void onDestroy() {
        if (chatListView!=null){
            chatListView.release();
        }
        super.onDestroy();
    }
}
