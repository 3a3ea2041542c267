/*
 * FrameLayout that wraps a pull-to-refresh RecyclerView of IM room messages. bindRoom must be
 * called first: it creates the adapter, loads the newest page and wires pull-down to load older
 * history from the first message shown. Until then the message methods do nothing, because the
 * adapter is still null. Adapter events come back through MessageActionListener: images open a
 * zoom popup, voice files play in one AudioPlayer created on first use, and more/lose taps go on
 * to MessageListViewCallBack. onDestroy releases the player and the popup.
 */
package com.melvotix.im.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.melvotix.common.bean.ImFileBean;
import com.melvotix.common.callback.ValueFlagCallback;
import com.melvotix.im.R;
import com.melvotix.im.adapter.ImRoomAdapter;
import com.melvotix.im.adapter.ImRoomAdapter.MessageActionListener;
import com.melvotix.im.bean.ImMessageBean;
import com.melvotix.im.chat2.AudioPlayer;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.im.custom.MyImageView;
import com.melvotix.im.dialog.ChatImageZoomPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatRoomMessageListView extends FrameLayout implements MessageActionListener {

    /** 回调接口 */
    public interface MessageListViewCallBack {
        void onImagePreview();   // 图片预览时回调
        void onMoreClicked();
        void onLoseClicked();
    }

    private View rootView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private ImRoomAdapter adapter;
    private ChatImageZoomPopup imageDialog;
    private AudioPlayer audioPlayer;         // 音频播放器

    private MessageListViewCallBack callback; // 回调接口

    private Context context;
    /**
     * Holds the id of the top message last used as the history anchor; it starts as "topMsg",
     * which blocks a refresh only if a message really has that id.
     */
    private String topMsgId = "topMsg";


    public ChatRoomMessageListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
    public ChatRoomMessageListView(@NonNull Context context){
        this(context, null);
    }
    public ChatRoomMessageListView(@NonNull Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    private void initView(){
        // Inflated without attaching to this view and then added by addView, so the layout's own
        // root params are kept.
        View view = LayoutInflater.from(context).inflate(R.layout.view_chat_room_message_list, this, false);
        addView(view);
        rootView = view.findViewById(R.id.rootView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        ((DefaultItemAnimator) (recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = (new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Stacking from the end keeps a short list pinned to the bottom, where new messages
        // appear.
        layoutManager.setStackFromEnd(true);//列表从底部开始展示
        recyclerView.setLayoutManager(layoutManager);
    }

    public void bindRoom(final String roomId, String peerAvatar, String peerAvatarFrame){
        // Each call replaces the adapter, so binding a new room drops the old room's messages.
        adapter = new ImRoomAdapter(context, roomId, peerAvatar, peerAvatarFrame);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // A null anchor message asks for the newest page.
        ImManager.getInstance().loadMessages(roomId, null, new ValueFlagCallback<List<ImMessageBean>>() {
            @Override
            public void onValue(List<ImMessageBean> list, boolean noMoreHistory) {
                if (adapter != null) {
                    // Once there is no older history, pull-down is turned off, and a null list
                    // becomes an empty one before it is set.
                    if (noMoreHistory) {
                        refreshLayout.setEnableRefresh(false);
                        // When noMoreHistory is set, a null result still clears the list by
                        // passing an empty one.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        adapter.setMessages(list);
                    } else {
                        adapter.setMessages(list);
                    }
                    // Scrolls to the bottom on both branches so the newest message is visible.
                    adapter.scrollToBottom();
                }
            }
        });

        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                if (recyclerView == null) {
                    return false;
                }
                // A refresh is allowed only when the list is at the very top and the layout is
                // idle; then it starts autoRefresh itself and returns true, while a pull anywhere
                // else scrolls the list.
                if (recyclerView.computeVerticalScrollOffset() == 0) {
                    if (refreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None) {
                        refreshLayout.autoRefresh();
                        return true;
                    }
                    return false;
                }
                return false;
            }
            @Override
            public boolean canLoadMore(View content) {
                // Loading more at the bottom is never offered; only older history is fetched, from
                // the top.
                return false;
            }
        });

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout layout) {
                if (adapter != null) {
                    // History is requested from before the first message currently shown; with no
                    // first message or no raw IM message there is nothing to anchor on, so the
                    // refresh just ends.
                    ImMessageBean firstMsg = adapter.getFirstMessage();
                    if (firstMsg == null) {
                        layout.finishRefresh();
                        return;
                    }
                    V2TIMMessage timMessage = firstMsg.getTimRawMessage();
                    if (timMessage == null) {
                        layout.finishRefresh();
                        return;
                    }
                    // The same top message as last time means the previous load added nothing, so
                    // the refresh stops instead of asking for the same page again.
                    if (topMsgId.equals(timMessage.getMsgID())) {
                        layout.finishRefresh();
                        return;
                    }
                    topMsgId = timMessage.getMsgID();
                    //从消息列表第一个消息执行下拉刷新
                    ImManager.getInstance().loadMessages(roomId, firstMsg, new ValueFlagCallback<List<ImMessageBean>>() {
                        @Override
                        public void onValue(List<ImMessageBean> list, boolean noMoreHistory) {
                            if (noMoreHistory) {
                                layout.setEnableRefresh(false);
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                adapter.addHistoryMessages(list);
                            } else {
                                adapter.addHistoryMessages(list);
                            }
                            // Called on every result so the refresh indicator always stops.
                            layout.finishRefresh();
                        }
                    });
                }
            }
        });
    }

    public View getRoot() {
        return rootView;
    }

    public View getRecyclerView() {
        return recyclerView;
    }


    /**
     * 图片点击：打开大图弹窗
     * @param imageView 被点击的 View
     */
    @Override
    public void onImageClicked(MyImageView imageView, int x, int y) {
        // Ignored before bindRoom or for a missing view; the preview callback then fires even if
        // no popup follows.
        if (adapter == null || imageView == null) {
            return;
        }
        if (callback != null) {
            callback.onImagePreview();
        }

        File imgFile = imageView.getFile();       // 本地图片文件
        String url = imageView.getUrl();           // 网络图片 URL
        ImMessageBean message = imageView.getImMessageBean();//消息详情

        // A popup opens only when the view has a local file or a URL, plus the message it belongs
        // to.
        if ((imgFile != null || url != null) && message != null) {
            // A new popup is built for each click and kept in imageDialog so onDestroy can dismiss
            // it.
            imageDialog = new ChatImageZoomPopup(context, rootView);
            imageDialog.showImage(
                    adapter.buildChatImageBean(message),  // 构建图片数据
                    imgFile,                               // 本地文件
                    x, y,
                    imageView.getWidth(), imageView.getHeight(),  // 控件尺寸
                    imageView.getDrawable()                // 预览图（Drawable）
            );
        }
    }

    /**
     * 语音点击：播放本地文件或网络地址
     */
    @Override
    public void onFileReady(ImFileBean fileBean) {
        // Created on the first voice file and reused after that; when playback finishes, the
        // adapter is told to stop its voice state.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(context);
            audioPlayer.setPlaybackListener(new AudioPlayer.PlaybackListener() {
                @Override
                public void onPlaybackFinished() {
                    if(adapter != null){
                     adapter.stopVoice();
                    }
                }
            });
        }
        // A local file is played in preference to the URL; with neither, nothing plays.
        if (fileBean.getImgFile() != null) {
            // 优先播放本地文件
            audioPlayer.play(fileBean.getImgFile().getAbsolutePath());
        } else if (fileBean.getUrl() != null) {
            // 其次播放网络 URL
            audioPlayer.play(fileBean.getUrl());
        }
    }

    /**
     * 语音停止：停止播放
     */
    @Override
    public void onVoiceStopped() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    @Override
    public void onMoreClicked() {
        if (callback != null) {
            callback.onMoreClicked();
        }
    }

    @Override
    public void onLoseClicked() {
        if (callback != null) {
            callback.onLoseClicked();
        }
    }

    /**
     * 添加聊天消息到列表，自己发送与收到的消息插入逻辑不同
     *
     * @param timMessage im消息实体
     */
    public void addOrInsertMessage(boolean isSend, ImMessageBean timMessage) {
        if (adapter != null) {
            // Messages sent by the user go through sendMessage and received ones through
            // addMessage, since the adapter inserts them differently.
            if (isSend) {
                adapter.sendMessage(timMessage);
            } else {
                adapter.addMessage(timMessage);
            }
        }
    }

    /**
     * 根据消息 ID 移除消息
     * @param msgId 要移除的消息 ID
     */
    public void removeMessage(String msgId) {
        if (adapter != null) {
            // The message is removed from the list through the adapter's revoke path, by its
            // message id.
            adapter.revokeMessage(msgId);
        }
    }

    /**
     * 获取列表中最后一条消息
     * @return 最后一条消息数据，或 null
     */
    public ImMessageBean getLastMessage() {
        if (adapter != null) {
            return adapter.getLastMessage();
        }
        return null;
    }

    /**
     * 滚动到底部
     */
    public void refreshMessages() {
        if (adapter != null) {
            adapter.scrollToBottom();
        }
    }

    /**
     * 设置消息列表回调监听器
     * @param callBack 回调实例
     */
    public void setMessageListViewCallBack(MessageListViewCallBack callBack) {
        this.callback = callBack;
    }


    /** 恢复播放 */
    public void resumeVoice(){
        if (audioPlayer != null) {
            audioPlayer.resume();
        }
    }
    /** 暂停播放 */
    public void pauseVoice(){
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }


    /**
     * 资源释放：释放音频播放器并关闭图片弹窗
     */
    public void onDestroy() {
        // Released and cleared, so a later voice click would create a new player.
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (imageDialog != null) {
            imageDialog.dismiss();
            imageDialog = null;
        }
    }
}
