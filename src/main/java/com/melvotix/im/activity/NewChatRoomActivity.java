/*
 * One-to-one chat screen with another user, who is identified by the "uid" extra. initViews reads
 * the extras, marks ImManager as being in a chat room, builds the helpers and views, fetches the
 * relationship flags and then registers on EventBus. Outgoing messages pass from the bottom view
 * through sendMessage, which checks the IM login and appends the message to the list. Incoming
 * messages arrive through EventBus and are filtered by uid. releaseResources saves the last
 * message, frees the views and helpers, unregisters and clears the chat-room flag; both exitChat
 * and onDestroy call it, and it nulls what it frees.
 */
package com.melvotix.im.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.FileListener;
import com.melvotix.common.callback.IntentCallback;
import com.melvotix.common.callback.ProgressListener;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.event.RemarkEvent;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DialogUtils;
import com.melvotix.common.util.EventTracker;
import com.melvotix.common.util.ImagePicker;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.LoadingHelper;
import com.melvotix.common.util.PopupHelper;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.AppState;
import com.melvotix.im.R;
import com.melvotix.im.api.ImApi;
import com.melvotix.im.bean.ImMessageBean;
import com.melvotix.im.chat2.FriendManager;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.im.dialog.GiftDialogFragment;
import com.melvotix.im.dialog.UseSkillDialogFragment;
import com.melvotix.im.event.ImUnReadCountEvent;
import com.melvotix.im.event.RevokeMessageEvent;
import com.melvotix.im.event.SendUsedTextEvent;
import com.melvotix.im.views.ChatRoomBottomView;
import com.melvotix.im.views.ChatRoomHeadView;
import com.melvotix.im.views.ChatRoomMessageListView;

import java.io.File;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewChatRoomActivity extends AbsActivity implements View.OnClickListener, ProgressListener, AbsDialogFragment.DialogListener,
        GiftDialogFragment.DismissListener {

    private ViewGroup mRootView;
    private String userId;              //对方用户的id
    private String avatar;              //对方用户的头像
    private String toName;              //对方用户的name
    private String toType;              //对方用户的类型
    private ChatRoomHeadView mHeadView;
    private ChatRoomMessageListView messageListView;
    private ChatRoomBottomView mBottomView;

    /**
     * Built with the content view and this activity as its listener; it answers isSoftInputShowed
     * and is started 500 ms after the views are set up.
     */
    private LoadingHelper mInputHelper;
    private Dialog mActionDialog;
    private ImagePicker mMediaUtil;
    private PopupHelper mPopupHelper;
    private ImMessageBean mPendingBean;  //当前正待发送的消息
    /**
     * Shared by the list's root view and its RecyclerView so that both react the same way to a
     * touch on the message area.
     */
    private View.OnTouchListener touchListener;
    /**
     * Holds the AbsDialogFragments currently shown; entries are added and removed through the
     * DialogListener callbacks.
     */
    private HashSet<DialogFragment> mDialogFragments;
    /**
     * Also gates onKeyboardHeightChanged, so keyboard changes that arrive while the screen is in
     * the background are ignored.
     */
    private boolean mPaused; // 是否处于暂停状态  在onPause时置为true   onResume时置为flase

    /**
     * A new PopupWindow is created on each showOptionPopup; mOptionView is inflated once and
     * reused.
     */
    private PopupWindow mOptionPopup;
    private View mOptionView;
    private TextView mAddFriendButton;
    private TextView mBlackButton;

    /**
     * Set from the getUserChat response; a successful deleteFriend also clears it, and it drives
     * the add/delete label in the popup.
     */
    private boolean isFriend;
    /**
     * Set from "isblack" in getUserChat and again from the setBlack response; it drives the
     * blacklist label and is passed to the chat settings screen.
     */
    private boolean isBlack;
    /**
     * Set from "istoblack"; when true, loadUserInfo switches the bottom view to its blocked state.
     */
    private boolean isToBlack;

    private boolean refuseAdd; // 不允许加好友
    private boolean refuseChatStranger; // 不允许陌生人聊天

    //当本次操作向聊天list中添加过消息之后，退出聊天室时需要更新本地保存的最近一次聊天内容
    private boolean messageSent = false;

    /**
     * The extra keys written here are the ones initViews reads back.
     */
    public static void start(Context context, String uid, String avatar, String toName, String toType) {
        Intent intent = new Intent(context, NewChatRoomActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("avatar", avatar);
        intent.putExtra("toName", toName);
        intent.putExtra("toType", toType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_chat_room;
    }

    @Override
    protected void initViews() {
        setLightStatusBar(false);

        Intent intent = getIntent();
        userId = intent.getStringExtra("uid");
        // Without a uid, setup stops here: no views are bound, no user info is fetched and the
        // activity is never registered on EventBus.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        avatar = intent.getStringExtra("avatar");
        toName = intent.getStringExtra("toName");
        toType = intent.getStringExtra("toType");
        //进入聊天室：接收消息通知
        ImManager.getInstance().setInChatRoom(true);
        initHelpers();
        initChatViews();
        loadUserInfo();     //加载用户个人信息。判断是否是好友
        // Registration comes after the views exist, so subscriber methods already find
        // messageListView and mHeadView assigned.
        EventBus.getDefault().register(this);
    }

    private void initHelpers() {
        mDialogFragments = new HashSet<>();
        mInputHelper = new LoadingHelper(context, findViewById(android.R.id.content), this);
        mMediaUtil = new ImagePicker(this);
        // Each file the picker finishes with, such as a camera shot, is sent straight away as an
        // image message by its absolute path.
        mMediaUtil.setCallback(new FileListener() {
            @Override
            public void onFinished(File file) {
                sendImage(file.getAbsolutePath());
            }

            @Override
            public void onStart() {

            }
        });
    }

    private void initChatViews() {
        mRootView = findViewById(R.id.rootView);
        // The helper starts on the root view's queue 500 ms after setup rather than at once; the
        // null check covers a helper that was never set.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInputHelper != null) {
                    mInputHelper.start();
                }
            }
        }, 500);
        mHeadView = findViewById(R.id.head_view);
        mHeadView.setRoomInfo(userId, toName, avatar);
        mHeadView.setChatRoomHeadCallback(new ChatRoomHeadView.HeadViewCallback() {
            @Override
            public void onMoreClick() {
                showOptionPopup();
            }

            @Override
            public void onBackClick() {
                exitChat();
            }
        });

        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_DOWN the touch is consumed when the bottom view reports open panels,
                // or always once the bottom view has been released. Every other action returns
                // false, so the list handles it normally.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mBottomView != null) {
                        return mBottomView.hasOpenPanels();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        };
        messageListView = findViewById(R.id.message_list);
        messageListView.getRoot().setOnTouchListener(touchListener);
        messageListView.getRecyclerView().setOnTouchListener(touchListener);
        messageListView.bindRoom(userId, avatar, toType);
        messageListView.setMessageListViewCallBack(new ChatRoomMessageListView.MessageListViewCallBack() {
            @Override
            public void onImagePreview() {
                if (mBottomView != null) {
                    mBottomView.hasOpenPanels();
                }
            }

            @Override
            public void onMoreClicked() {
                showSkillDialog();
            }

            @Override
            public void onLoseClicked() {
                if (mBottomView != null) {
                    // Sends a fixed text through the bottom view, the same way a quick-reply text
                    // is sent.
                    mBottomView.sendText("大神你大人有大量饶了我吧，以后再也不敢了");
                }
            }
        });
        mBottomView = findViewById(R.id.bottom_view);
        mBottomView.setRoomInfo(userId, toName);
        mBottomView.setBottomViewCallBack(new ChatRoomBottomView.BottomViewCallback() {
            @Override
            public void onMessageSent(String type, ImMessageBean bean) {
                sendMessage(type, bean);
            }

            @Override
            public void onBack() {
                exitChat();
            }

            @Override
            public void onPhotoClick() {
                showPhotoDialog();
            }

            @Override
            public void onGiftClick() {
                showGiftDialog();
            }

            @Override
            public void onVoiceRecordClick() {
                // Voice input is toggled only after RECORD_AUDIO is granted, and only if the
                // bottom view still exists when the answer comes back.
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new ValueCallback2<Boolean>() {
                    @Override
                    public void onValue(Boolean granted) {
                        if (granted && mBottomView != null) {
                            mBottomView.toggleVoiceInput();
                        }
                    }
                });
            }

            @Override
            public void onPkClick() {
                showSkillDialog();
            }
        });
        // For this uid the input bar is hidden, so the user can only read the conversation.
        if (userId.equals("1000")) {
            mBottomView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载用户个人信息
     */
    private void loadUserInfo() {
        ImApi.getUserChat(userId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only the first element of info is parsed; a non-zero code or an empty info array
                // shows the server message instead.
                if (code == 0 && info.length > 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        UserBean u = JSON.parseObject(info[0], UserBean.class);

                        // getIntValue yields 0 for a missing key, so these two flags default to
                        // false.
                        refuseAdd = obj.getIntValue("is_refuse_add") == 1;
                        refuseChatStranger = obj.getIntValue("is_refuse_chat_stranger") == 1;
                        // getInteger returns null for a missing key, so intValue throws here; the
                        // catch then ends parsing and leaves this flag and the following ones at
                        // their previous values.
                        isFriend = obj.getInteger("isFriend").intValue() == 1;
                        isBlack = obj.getInteger("isblack").intValue() == 1;
                        isToBlack = obj.getInteger("istoblack").intValue() == 1;
                        // Either a block by the other user or their refusal of strangers disables
                        // sending, even between friends. Otherwise, a non-friend gets
                        // setPrivateChatState(false, false). A friend who is not blocked gets no
                        // call at all.
                        if (isToBlack || refuseChatStranger) {
                            if (mBottomView != null) {
                                // 对方拉黑或拒绝陌生人聊天，禁止发送消息
                                mBottomView.setPrivateChatState(true,isFriend);
                            }
                        } else if (!isFriend) {
                            if (mBottomView != null) {
                                mBottomView.setPrivateChatState(false,isFriend);
                            }
                        }

                    } catch (Exception e) {
                    }
                } else {
                    ToastUtil.showToast(msg);
                }

            }
        });
    }

    //发送消息
    private void sendMessage(String type, ImMessageBean bean) {
        // Returns before the bean is stored when IM is not logged in, so nothing is added to the
        // list.
        if (!checkImEnabled()) {
            return;
        }

        // Each send overwrites the previous pending bean.
        mPendingBean = bean;
        showPendingMessage();

    }

    //发送图片消息
    public void sendImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // A null bean means the image message could not be created, and the user sees the
        // send-failed toast.
        ImMessageBean bean = ImManager.getInstance().createImageMessage(userId, path);
        if (bean == null) {
            ToastUtil.showToast(R.string.im_msg_send_failed);
            return;
        }
        // Image messages use type "3". The tracking event label ends with the other user's uid.
        sendMessage("3", bean);
        EventTracker.trackUserEvent(context, "chat_sendmsg", "照片消息_" + userId);
    }

    //将生成好的消息添加到消息列表
    private void showPendingMessage() {
        if (mPendingBean != null) {
            if (messageListView != null) {
                // This flag makes saveLastReadMessage persist the list's last message on exit.
                messageSent = true;
                // true marks the message as outgoing; incoming messages pass false in
                // onImMessageBean.
                messageListView.addOrInsertMessage(true, mPendingBean);
            }
        } else {
            ToastUtil.showToast(ResUtil.getString(R.string.im_msg_send_failed));
        }
    }

    //检查IM状态是否可用
    private boolean checkImEnabled() {
        if (!AppState.getInstance().isImLoggedIn()) {
            ToastUtil.showToast("IM暂未接入，无法使用");
            return false;
        }
        return true;
    }

    private void requestPermissions(String[] permissions, ValueCallback2<Boolean> callback) {
        // releaseResources nulls the picker, so it is recreated here on demand.
        if (mMediaUtil == null) {
            mMediaUtil = new ImagePicker(this);
        }
        mMediaUtil.requestPermissions(permissions, callback);
    }

    //点击“发送图片”按钮
    public void showPhotoDialog() {
        // The dialog is built once and then reused. The camera option calls takePhoto directly,
        // while the album option first asks for both storage permissions and opens the album only
        // if they are granted.
        if (mActionDialog == null) {
            mActionDialog = DialogUtils.createStringArrayDialog(context, new Integer[]{R.string.take_photo, R.string.alumb}, true,
                    new DialogUtils.ItemClickListener() {
                        @Override
                        public void onItemSelected(String s, int tag) {
                            if (tag == R.string.take_photo) {
                                takePhoto();
                            } else {
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new ValueCallback2<Boolean>() {
                                    @Override
                                    public void onValue(Boolean granted) {
                                        if (granted) {
                                            chooseAlbumImage();
                                        }
                                    }
                                });
                            }
                        }
                    });
        }
        mActionDialog.show();
    }

    private void takePhoto() {
        if (mMediaUtil == null) {
            mMediaUtil = new ImagePicker(this);
        }
        mMediaUtil.takePhoto(false);
    }

    //从相册中选择图片
    private void chooseAlbumImage() {
        // Unlike takePhoto, this does nothing when the picker has been released.
        if (mMediaUtil == null) {
            return;
        }
        Intent intent = new Intent(context, ChatChooseImageActivity.class);
        mMediaUtil.startIntentForResult(intent, new IntentCallback() {
            @Override
            public void onResult(Intent intent) {
                if (intent != null) {
                    // Only one path is read from the result; a null intent is ignored, and
                    // sendImage drops a missing or empty path.
                    String path = intent.getStringExtra("selectedImagePath");
                    sendImage(path);
                }
            }
        });

    }

    public void showMoreDialog() {
        // The helper is created on first use; this runs whenever the gift dialog is dismissed,
        // through onDismiss.
        if (mPopupHelper == null) {
            mPopupHelper = new PopupHelper(this);
        }
        mPopupHelper.show(this);
    }

    //礼物
    public void showGiftDialog() {
        GiftDialogFragment giftDialogFragment = new GiftDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveUid", userId);
        // The session id is always "0" here. The activity registers as dismiss listener, which
        // leads to showMoreDialog.
        bundle.putString("chatSessionId", "0");
        giftDialogFragment.setArguments(bundle);
        giftDialogFragment.setDismissListener(this);
        giftDialogFragment.show(getSupportFragmentManager(), "GiftDialogFragment");
    }

    //技能
    public void showSkillDialog(){
        // No dismiss listener is set, so closing this dialog triggers nothing here.
        UseSkillDialogFragment skillDialogFragment = new UseSkillDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveUid", userId);
        bundle.putString("avatar", avatar);
        skillDialogFragment.setArguments(bundle);
        skillDialogFragment.show(getSupportFragmentManager(), "UseSkillDialogFragment");
    }

    public void saveLastReadMessage() {
        // Writes nothing unless a message was added to the list during this visit; otherwise the
        // list's last message is stored for this uid.
        if (messageListView != null && messageSent) {
            ImMessageBean bean = messageListView.getLastMessage();
            if (bean != null) {
                ImManager.getInstance().insertMessage(userId, bean);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageBean(ImMessageBean bean) {
        if (bean == null) {
            return;
        }
        // Messages whose uid is not this conversation's are ignored.
        if (!bean.getUid().equals(userId)) {
            return;
        }

        if (messageListView != null) {
            messageSent = true;
            messageListView.addOrInsertMessage(false, bean);
            //此处表示正在聊天室内查看消息。因此图标上的未读数量始终为 “0”
            ImManager.getInstance().markRead(userId, true);
        }
    }

    /**
     * 设置顶部总的未读数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImUnReadCountEvent(ImUnReadCountEvent e) {
        String count = e.getUnReadCount();
        // An empty or null count leaves the header unchanged.
        if (!TextUtils.isEmpty(count)) {
            if (mHeadView != null) {
                mHeadView.setUnreadCount(count);
            }
        }
    }

    /**
     * 收到消息撤回的eventBus,刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRevokeMessageEvent(RevokeMessageEvent event) {
        if (event == null) {
            return;
        }
        // A revoke without a message id is ignored; otherwise the matching message is removed from
        // the list.
        if (event.getMsgid() == null) {
            return;
        }
        if (messageListView != null) {
            messageListView.removeMessage(event.getMsgid());
        }
    }

    /**
     * 常用语页选中的一句，直接发送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendUsedTextEvent(SendUsedTextEvent event) {
        // The chosen phrase is sent as if typed, through the bottom view.
        if (mBottomView != null) {
            mBottomView.sendText(event.getContent());
        }
    }

    /**
     * 聊天设置里改了备注名，标题随之改
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemarkEvent(RemarkEvent event) {
        // Only renames for this conversation's uid apply. toName is updated too, so a later chat
        // settings launch carries the new name.
        if (userId.equals(event.getmToUid()) && mHeadView != null) {
            toName = event.getmRemarkname();
            mHeadView.setName(toName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag re-enables keyboard handling and resumes voice playback in the list.
        mPaused = false;
        if (messageListView != null) {
            messageListView.resumeVoice();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Voice playback in the list is paused while the screen is not visible.
        mPaused = true;
        if (messageListView != null) {
            messageListView.pauseVoice();
        }
    }

    @Override
    protected void onDestroy() {
        // Resources are released first, then pending requests are cancelled by tag.
        super.onDestroy();
        releaseResources();
        ImApi.cancelByTag("getUserChat");
        ImApi.cancelByTag("checkIm");
        ImApi.cancelByTag("chargeSendIm");
        ImApi.cancelByTag("getIntimacy");
        ImApi.cancelByTag("getUserChat");
        ImApi.cancelByTag("User.SetBlack");

        ImApi.cancelByTag("Car.GetList");
        ImApi.cancelByTag("Car.Give");
    }

    @Override
    public void onBackPressed() {
        // The back key goes to the bottom view first. Once releaseResources has nulled the bottom
        // view, back leads straight to exitChat.
        if (mBottomView != null) {
            mBottomView.handleBack();
        } else {
            exitChat();
        }
    }

    public void exitChat() {
        // Releasing before finishing lets saveLastReadMessage read the list while it still exists.
        releaseResources();
        super.onBackPressed();
    }

    /**
     * 页面退出时释放占用的资源
     */
    public void releaseResources() {
        // Must run before messageListView is nulled below, or there is no last message to save.
        saveLastReadMessage();
        if (mMediaUtil != null) {
            mMediaUtil.release();
            mMediaUtil = null;
        }

        if (messageListView != null) {
            messageListView.onDestroy();
            messageListView = null;
        }

        if (mBottomView != null) {
            mBottomView.release();
            mBottomView = null;
        }

        EventBus.getDefault().unregister(this);
        //退出聊天室：停止接收消息通知
        ImManager.getInstance().setInChatRoom(false);
    }

    @Override
    public void onKeyboardHeightChanged(int state, int height) {
        // While paused, keyboard height changes are dropped rather than queued.
        if (mPaused) {
            return;
        }
        onKeyboardChanged(height);
    }

    @Override
    public boolean isSoftInputShowed() {
        // Reports false when there is no helper.
        if (mInputHelper != null) {
            return mInputHelper.isSoftInputShowed();
        }
        return false;
    }

    @Override
    public void onDialogShow(AbsDialogFragment fragment) {
        // The set ignores duplicates, so showing the same fragment twice keeps one entry.
        if (mDialogFragments != null && fragment != null) {
            mDialogFragments.add(fragment);
        }
    }

    @Override
    public void onDialogDismiss(AbsDialogFragment fragment) {
        if (mDialogFragments != null && fragment != null) {
            mDialogFragments.remove(fragment);
        }
    }

    @Override
    public void onDismiss() {
        // Gift dialog dismissal (GiftDialogFragment.DismissListener) opens the PopupHelper dialog.
        showMoreDialog();
    }

    private void onKeyboardChanged(int height) {
        if (mRootView != null) {
            // The cast requires the root view's parent to give it FrameLayout params. For example,
            // with a bottom margin of 0, a height of 600 refreshes the list while a height of 0
            // does not; the margin is never changed here.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            if (layoutParams.bottomMargin != height) {
                if (messageListView != null) {
                    messageListView.refreshMessages();
                }
            }
        }
    }

    private void showOptionPopup() {
        // The view and its click listeners are set up once; the labels below are refreshed on
        // every show from the current flags.
        if (mOptionView == null) {
            mOptionView = LayoutInflater.from(context).inflate(R.layout.view_chat_room_option_pop, null);
            mAddFriendButton = mOptionView.findViewById(R.id.btn_add_friend);
            mAddFriendButton.setOnClickListener(this);
            mBlackButton = mOptionView.findViewById(R.id.btn_black);
            mBlackButton.setOnClickListener(this);
            mOptionView.findViewById(R.id.btn_report).setOnClickListener(this);
            mOptionView.findViewById(R.id.btn_chat_setting).setOnClickListener(this);
            mOptionView.findViewById(R.id.btn_used_text).setOnClickListener(this);
            mOptionView.findViewById(R.id.btn_intimacy).setOnClickListener(this);
        }

        if (isFriend) {//如果是朋友,则显示删除好友
            mAddFriendButton.setText("删除好友");
        } else {
            mAddFriendButton.setText("添加好友");
        }
        if (isBlack) {//拉黑状态,显示取消黑名单
            mBlackButton.setText("取消黑名单");
        } else {
            mBlackButton.setText("加入黑名单");
        }

        // 90 dp wide and focusable. The background drawable is set so that a touch outside the
        // popup can dismiss it.
        mOptionPopup = new PopupWindow(mOptionView, DisplayUtils.dpToPx(90), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mOptionPopup.setBackgroundDrawable(new ColorDrawable());
        mOptionPopup.setOutsideTouchable(true);
        // Anchored at the top end of the window, offset 8 dp horizontally and 60 dp down.
        mOptionPopup.showAtLocation(mHeadView, Gravity.END | Gravity.TOP,
                DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(60));
    }

    private void dismissOptionPopup() {
        if (mOptionPopup != null) {
            mOptionPopup.dismiss();
        }
        // Cleared even when no popup was showing, so the next show always creates a fresh one.
        mOptionPopup = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add_friend) {
            // When the other user refuses friend requests, this returns early and the popup stays
            // open. addFriend2 does not change isFriend here, so the label only flips after a
            // later getUserChat.
            if (!isFriend) {
                if (refuseAdd) {
                    ToastUtil.showToast("对方已开启拒绝添加好友");
                    return;
                }
                FriendManager.getInstance().addFriend2(userId);
            } else {
                FriendManager.getInstance().deleteFriend(userId, new ValueCallback2<Boolean>() {
                    @Override
                    public void onValue(Boolean result) {
                        // isFriend is cleared only when deletion succeeds.
                        if (result) {
                            isFriend = false;
                        }
                    }
                });
            }
            dismissOptionPopup();
        } else if (id == R.id.btn_black) {//拉黑
            ImApi.setBlack(userId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // The new state comes from the response's "isblack" rather than from flipping
                    // the flag. The server message is toasted in every case, after the success
                    // toast.
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        isBlack = obj.getIntValue("isblack") == 1;
                        ToastUtil.showToast(isBlack ? "拉黑成功" : "取消拉黑成功");
                    }
                    ToastUtil.showToast(msg);
                }
            });
            dismissOptionPopup();
        } else if (id == R.id.btn_report) { // 举报
            dismissOptionPopup();
            RouteNavigator.navigateToUserReport(userId);
        } else if (id == R.id.btn_chat_setting) { // 聊天设置
            dismissOptionPopup();
            // Passes the current blacklist state and display name along with the uid and avatar.
            Intent intent = new Intent(context, ChatDetailActivity.class);
            intent.putExtra("uid", userId);
            intent.putExtra("black", isBlack);
            intent.putExtra("avatar", avatar);
            intent.putExtra("toName", toName);
            startActivity(intent);
        } else if (id == R.id.btn_used_text) { // 常用语
            dismissOptionPopup();
            startActivity(new Intent(context, UsedTextActivity.class));
        } else if (id == R.id.btn_intimacy) { // 亲密度
            dismissOptionPopup();
            startActivity(new Intent(context, IntimacyActivity.class));
        }
    }

}
