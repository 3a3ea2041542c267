/*
 * Shows the chat conversation list: a refresh view loads conversations from ImManager into
 * MsgListAdapter, a search box filters the adapter, and two buttons mark all conversations read or
 * delete them all. After initViews registers the view on EventBus, incoming events keep the list
 * current without a reload: new messages add or update a row, removal and delete-all events drop
 * rows, and read events are passed on to ImManager. Row taps and row deletes reach this class
 * through the ConversationActionListener callbacks. onDestroy undoes the registration, cancels
 * tagged requests and releases the adapter, so it must run once the view is no longer used.
 */
package com.melvotix.voice.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.event.DeleteEvent;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.ToggleView;
import com.melvotix.im.activity.NewChatRoomActivity;
import com.melvotix.im.adapter.ImListAdapter;
import com.melvotix.im.api.ImApi;
import com.melvotix.im.api2.ListCallback;
import com.melvotix.im.bean.ImConversationBean;
import com.melvotix.im.bean.ImUserBean;
import com.melvotix.im.bean.ImUserInfoDataBean;
import com.melvotix.im.chat2.FriendManager;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.im.event.ImRemoveAllMsgEvent;
import com.melvotix.im.event.ImUserMsgEvent;
import com.melvotix.im.event.RefreshUnReadMsgEvent;
import com.melvotix.im.event.RevokeMessageEvent;
import com.melvotix.voice.R;
import com.melvotix.voice.activity.VoiceBaseActivity;
import com.melvotix.voice.adapter.MsgListAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天列表
 */

public class MessageListView extends ToggleView implements View.OnClickListener, ImListAdapter.ConversationActionListener {

    private EditText searchEdit;
    private CommonRefreshView refreshView;
    private MsgListAdapter msgAdapter;
    /**
     * Holds the bean built for the latest unknown sender in onImUserMsgEvent. The next such event
     * overwrites it, which is why the callback there reads a final local copy instead.
     */
    private ImConversationBean newConversation;
    public MessageListView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_msg_list;
    }

    @Override
    public void initViews() {
        searchEdit = findViewById(R.id.edit);
        // Only the keyboard's search action is handled: it filters the list, closes the keyboard
        // and returns true to consume the action. Every other action returns false and keeps its
        // default behaviour.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        refreshView = findViewById(R.id.refreshView);

        // Any exception thrown during a layout pass is caught and dropped here rather than
        // propagating out of the RecyclerView.
        refreshView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {

                }
            }
        });
        msgAdapter = new MsgListAdapter(mContext);
        msgAdapter.setConversationListener(this);
        refreshView.setRecyclerViewAdapter(msgAdapter);

        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ImConversationBean>() {
            @Override
            public RefreshAdapter<ImConversationBean> getAdapter() {
                return msgAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Both the page number and the HttpCallback are ignored. The full conversation
                // list comes from ImManager and is pushed straight into the adapter, and
                // finishRefresh ends the refresh on both success and error.
                ImManager.getInstance().loadConversations(new ListCallback<ImConversationBean>(){
                    @Override
                    public void onSuccess(List<ImConversationBean> list) {
                        msgAdapter.setConversations(list);
                        refreshView.finishRefresh();
                    }

                    @Override
                    public void onError(int errorType, String msg) {
                        ToastUtil.showToast(msg);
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
            public void onLoadMoreSuccess(List<ImConversationBean> list, int listCount) {
                Log.e("onLoadMoreSuccess: ",list.size()+"");
            }

            @Override
            public void onRefreshSuccess(List<ImConversationBean> list, int listCount) {

            }
        });
        // Pairs with the unregister call in onDestroy; the @Subscribe methods below receive events
        // only between the two calls.
        EventBus.getDefault().register(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
    }

    @Override
    public void onIndexChanged(int index) {
        if (refreshView != null) {
            refreshView.initData();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Unread counts are cleared in the adapter first so the rows change locally, and then
        // ImManager is asked to mark every conversation read.
        if (viewId == R.id.btn_clear) {
            if (msgAdapter != null) {
                msgAdapter.clearUnreadCounts();
            }
            ImManager.getInstance().markAllConversationsRead();
        }else if (viewId == R.id.btn_delete){
            // Only ImManager is called in this branch; the adapter's rows are not removed here.
            ImManager.getInstance().deleteAllConversations();
        }
    }

    @Override
    public void onItemClick(ImConversationBean bean) {
        if (bean != null) {
            // The conversation is marked read before the chat room opens. The user id both keys
            // the read state and identifies the chat.
            ImManager.getInstance().markRead(bean.getUserId(), true);
            NewChatRoomActivity.start(mContext, bean.getUserId(), bean.getFaceUrl(), bean.getNickName(),bean.getHeadbox());
        }
    }

    @Override
    public void onItemDeleted(ImConversationBean bean, int position) {
        // position is not used. The conversation is deleted through ImManager by user id, and the
        // adapter is not changed here.
        ImManager.getInstance().deleteConversation2(bean.getUserId());
    }

    //已读
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUnReadEvent(RefreshUnReadMsgEvent e) {
        // Events with no user are dropped; otherwise the user's id goes to ImManager to mark that
        // conversation read.
        if (e == null || e.getImUserBean() == null) {
            return;
        }
        ImUserBean bean = e.getImUserBean();
        ImManager.getInstance().markRead(bean.getId(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAll(DeleteEvent e) {
        // Pinned conversations stay in the list; only unpinned ones are removed before the success
        // toast is shown.
        msgAdapter.removeUnpinnedConversations();
        ToastUtil.showToast(ResUtil.getString(R.string.deletesuccess));
    }

    //有新消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImUserMsgEvent(ImUserMsgEvent e) {
        if (e != null) {
            if (msgAdapter != null) {
                 // A negative index means the sender has no row yet, so a new conversation is
                 // built. Otherwise the existing row at that index is updated in place.
                 int position = msgAdapter.indexOfUser(e.getUid());
                if (position<0){
                    newConversation = new ImConversationBean();
                    newConversation.setUserId(e.getUid());
                    newConversation.setLastMsg(e.getLastMessage());
                    newConversation.setPinned(e.isPinned());
                    // The unread count starts at 0 when the event only refreshes the last message
                    // or is excluded from unread counting, and at 1 otherwise. For example, an
                    // ordinary message from a new sender with both flags false gives 1.
                    newConversation.setUnReadCount(e.isRefreshLastMessage()||e.isExcludedFromUnreadCount()?0:1);
                    newConversation.setLastMsgTime(e.getLastTime());
                    newConversation.setNickName(e.getUser_nickname());
                    newConversation.setFaceUrl(e.getAvatar());
                    // The callback runs later, so it captures this final local rather than the
                    // field, which a following event may replace before the user info arrives.
                    final ImConversationBean conversation = newConversation;
                    FriendManager.getInstance().loadSingleUserInfo(e.getUid(), new ValueCallback2<ImUserInfoDataBean>() {
                        @Override
                        public void onValue(ImUserInfoDataBean u) {
                            // The row is added whether or not user info comes back; a null result
                            // only leaves the head frame unset.
                            if (u!=null){
                                conversation.setHeadbox(u.getHead_frame());
                            }
                            msgAdapter.addConversation(conversation);
                        }
                    });
                }else {
                    // The existing row gets the new message and time, along with the same two
                    // flags that set the unread count for new rows above.
                    msgAdapter.updateLastMessage(e.getLastMessage(), e.getLastTime(), e.isExcludedFromUnreadCount(), e.isRefreshLastMessage(), position);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImRemoveAllMsgEvent(ImRemoveAllMsgEvent e) {
        if (msgAdapter != null) {
            // The whole row for the user id carried by the event is removed.
            msgAdapter.removeConversation(e.getToUid());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRevokeMessageEvent(RevokeMessageEvent e) {
        if (e == null) {
            return;
        }
        if (e.getMsgid() == null) {
            return;
        }
        if (msgAdapter == null) {
            return;
        }

    }
    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // mContext must be a VoiceBaseActivity or the cast throws. The keyboard is hidden using
        // the window token of the activity's decor view.
        View view = ((VoiceBaseActivity) mContext).getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 执行搜索
     */
    private void performSearch() {
        // The keyword is trimmed, so a box that holds only spaces filters with an empty string.
        String keyword = searchEdit.getText().toString().trim();
        if (msgAdapter != null) {
            msgAdapter.getFilter().filter(keyword);
        }
    }
    @Override
    public void onDestroy() {
        // Unregistering comes first so that no event handler touches the adapter after it is
        // released below.
        EventBus.getDefault().unregister(this);
        ImApi.cancelByTag("getSystemMessageList");
        ImApi.cancelByTag("getImUserInfo");
        ImApi.cancelByTag("getImUserInfo2");
        if (msgAdapter != null) {
            msgAdapter.release();
        }
        super.onDestroy();
    }
}
