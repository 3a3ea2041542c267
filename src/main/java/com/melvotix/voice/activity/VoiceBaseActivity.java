/*
 * Runs a voice room screen shared by the owner and listener screens. Subclasses create roomView,
 * bottomView and containerView and fill liveUid, roomId and liveEnterBean, then call initRoom,
 * which shows the room, joins the world and room IM groups and shows a local entry message. Room
 * group messages arrive through EventBus in handleGroupMessage and are routed by event type to the
 * room view, the gift/car overlay, the online count or the local mute state. Bottom-bar callbacks
 * and dialog listeners send chat, change mic, voice and room settings, and write each change into
 * liveEnterBean and out to the room through RoomEventSender. shutUp, abnormalChatNumber,
 * myMicIndex and onlineCount are shared between incoming events, dialogs and sending, and
 * onDestroy releases the EventBus registration, timers and pending requests.
 */
package com.melvotix.voice.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.bean.CurBoxInfo;
import com.melvotix.common.bean.LiveEnterBean;
import com.melvotix.common.bean.MicUserBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.dialog.CommonShareDialogFragment;
import com.melvotix.common.event.HideWinEvent;
import com.melvotix.common.dialog.TreasureDialogment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.mob.AuthCallback;
import com.melvotix.common.mob.ShareData;
import com.melvotix.common.mob.ShareHelper;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.util.TreasureManager;
import com.melvotix.im.api2.MessageReceiveCallback;
import com.melvotix.im.bean.ImGroupMessageBean;
import com.melvotix.im.bean.ImGroupVoiceEventBean;
import com.melvotix.im.chat2.GroupMessageManager;
import com.melvotix.im.dialog.GiftDialogFragment;
import com.melvotix.im.dialog.UseSkillDialogFragment;
import com.melvotix.voice.R;
import com.melvotix.voice.api.VoiceRoomApi;
import com.melvotix.voice.bean.VoiceUserHomeBean;
import com.melvotix.voice.dialog.EditEmceeRoomInfoDialogment;
import com.melvotix.voice.dialog.EditRoomInfoDialogFragment;
import com.melvotix.voice.dialog.EmceeRoomInfoDialogment;
import com.melvotix.voice.dialog.InputDialogFragment;
import com.melvotix.voice.dialog.MoreDialogment;
import com.melvotix.voice.dialog.MsgListDialogFragment;
import com.melvotix.voice.dialog.ReportUserDialogfragment;
import com.melvotix.voice.dialog.ReportUserMsgDialogment;
import com.melvotix.voice.dialog.UserInfoDialogment;
import com.melvotix.voice.dialog.UserListDialogFrament;
import com.melvotix.voice.dialog.VoiceDialogs;
import com.melvotix.voice.dialog.VoiceRoomReportWindow;
import com.melvotix.voice.utils.BabbleTexts;
import com.melvotix.voice.utils.FloatWinManager;
import com.melvotix.voice.utils.RoomEventSender;
import com.melvotix.voice.views.GiftCarView;
import com.melvotix.voice.views.VoiceBottomView;
import com.melvotix.voice.views.VoiceRoomView;
import com.melvotix.voice.zego.ZeGoUtils;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 语音房页面的基类（房主 AnchorActivity、听众 AudienceActivity）：房间视图和底部栏由子类建立，
 * 这里进房、收发房间群消息、处理底部栏和各弹窗的操作，以及离开房间。
 */
public abstract class VoiceBaseActivity extends AbsActivity implements VoiceBottomView.ActionListener {

    /**
     * Parent view the GiftCarView overlay is attached to in initRoom, so it must be set before
     * that call.
     */
    protected ViewGroup containerView;
    /**
     * Used without null checks by most methods, so it must exist before initRoom; only
     * handleGroupMessage tolerates it being null and drops messages until then.
     */
    protected VoiceRoomView roomView;
    protected VoiceBottomView bottomView;
    /**
     * Room data from entering the room, kept current by local edits (mic mode, label, thumb,
     * title, welcome) so dialogs that later receive it as a Parcelable see the latest values.
     */
    protected LiveEnterBean liveEnterBean;
    /**
     * Room background image; it is reloaded on cover, background and thumb changes, whether they
     * are made locally or arrive as events.
     */
    protected ImageView coverView;
    /**
     * Owner's uid: exitRoom compares it with the own uid so the owner stays in the room group, and
     * it is the default gift target of the bottom bar.
     */
    protected String liveUid;
    /**
     * Also used as the IM group id, so incoming messages carrying any other group id are ignored.
     */
    protected String roomId;
    protected String stream;
    // 是否被禁言
    protected boolean shutUp;

    /**
     * Created once in initRoom and null before that, which is why showCar and the gift events
     * check it.
     */
    private GiftCarView giftCarView;
    /**
     * Held only while the input dialog reports itself as showing, so onDestroy can dismiss a
     * dialog that is still open.
     */
    private InputDialogFragment inputDialog;
    /**
     * Created with the no-arg constructor while the activity is built, so it runs on the main
     * thread; it carries the shut-up timer and is cleared in onDestroy.
     */
    private final Handler handler = new Handler();
    // 自己所在麦位（从 0 开始），-1 表示不在麦上
    private int myMicIndex = -1;
    // 还要被换成乱语的发言条数
    private int abnormalChatNumber;
    /**
     * Starts from the entry data, goes up by one on each enter event and down by one on each exit
     * event, and is overwritten by updateUserCount.
     */
    private int onlineCount;
    /**
     * Created on the first share and reused for later shares.
     */
    private ShareHelper shareHelper;

    @Override
    protected void initViews() {
        coverView = findViewById(R.id.bg);
        // Registration makes handleGroupMessage receive posted ImGroupMessageBean objects;
        // onDestroy removes it.
        EventBus.getDefault().register(this);
        // 进房后不再显示收起的房间窗口
        EventBus.getDefault().post(new HideWinEvent());
    }

    /**
     * 准备连麦：创建语音引擎
     */
    protected void prepareLinkMic() {
        // Must run before any other ZeGoUtils call such as mute or destroy is expected to act on
        // an engine.
        ZeGoUtils.getInstance().createEngine();
    }

    /**
     * 进房：显示房间信息，加入房间 IM 群并发送进房消息
     */
    protected void initRoom(boolean asListener) {
        // asListener is passed straight to the view; the activity itself keeps no listener flag.
        roomView.updateRoomInfo(liveUid, roomId, liveEnterBean, asListener);
        // The null check stops a repeated initRoom call from attaching a second overlay.
        if (giftCarView == null) {
            giftCarView = new GiftCarView(context, containerView);
            giftCarView.addToParent();
        }
        // If the entry data has no user list, onlineCount stays 0 and later enter and exit events
        // count from there.
        LiveEnterBean.OnlineUserListDTO userLists = liveEnterBean.getUser_lists();
        if (userLists != null) {
            onlineCount = userLists.getNums();
            roomView.setOnlineCount(onlineCount);
            roomView.setRankUsers(userLists.getUserlist());
        }
        if (liveEnterBean.getType() == 3) {
            // 家族房的“更多”（家族任务等），家族 id 即房间 id
            bottomView.setMenuTarget(roomId, true);
        }
        // 世界消息群（配置的 tx_im_group_id）：世界栏和世界消息列表的实时消息由此而来
        GroupMessageManager.getInstance().joinGroup2(AppState.getInstance().getConfig().getTxImGroupId(), null);
        // The room group is joined second; the entry message is built with the current onlineCount
        // and shown locally only when the join reports success, and a null result from the builder
        // shows nothing.
        GroupMessageManager.getInstance().joinGroup2(roomId, new ValueCallback2<Boolean>() {
            @Override
            public void onValue(Boolean joined) {
                if (joined) {
                    ImGroupMessageBean enterMessage = RoomEventSender.buildEnterRoomMessage(roomId, liveEnterBean.getCar(), onlineCount, null);
                    if (enterMessage != null) {
                        roomView.addChatMessage(enterMessage);
                    }
                }
            }
        });
    }

    /**
     * 被技能禁言 seconds 秒
     */
    protected void setShutUpTime(int seconds) {
        // The delay is computed as a long, so a large second count cannot overflow int; for
        // example 30 gives 30,000 ms, after which shutUp is cleared on the main thread. Ban and
        // unlock events in handleGroupMessage also set the same flag.
        shutUp = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shutUp = false;
            }
        }, seconds * 1000L);
    }

    /**
     * 接下来 number 条发言被技能换成乱语
     */
    protected void setAbnormalChatNumber(int number) {
        // Replaces any count still left instead of adding to it; sendMessage uses up one per
        // message.
        abnormalChatNumber = number;
    }

    protected void showCar(LiveEnterBean.CarDTO car) {
        // Cars that arrive before initRoom has created the overlay are dropped.
        if (giftCarView != null) {
            giftCarView.addCar(car);
        }
    }

    /**
     * 房间群消息（EventBus 送来的，和自己发出后在本地显示的）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGroupMessage(ImGroupMessageBean bean) {
        // Returning early covers messages posted before the subclass has built roomView and
        // messages without a voice event.
        if (roomView == null || bean == null) {
            return;
        }
        ImGroupVoiceEventBean event = bean.getImGroupVoiceEventBean();
        if (event == null) {
            return;
        }
        // World messages are handled before the group filter, so they update the world bar
        // whichever group they came from.
        if (bean.getType() == ImGroupMessageBean.TYPE_WORLD_MSG) {
            roomView.updateWorldMsg(event);
            return;
        }
        // A null group id passes the filter and is treated as belonging to this room.
        if (bean.getGroup_id() != null && !bean.getGroup_id().equals(roomId)) {
            return;
        }
        ImGroupVoiceEventBean.SenderDTO sender = event.getSender();
        ImGroupVoiceEventBean.SenderDTO acceptor = event.getAcceptor();
        // Own uid, compared with the acceptor so that ban, unlock and blacklist events act only
        // when they target this user.
        String uid = AppState.getInstance().getUid();
        switch (event.getType()) {
            case ImGroupVoiceEventBean.LARoomSignalTypeEnter:
                LiveEnterBean.CarDTO car = event.getCar();
                // A car counts only when its id is non-empty and not "0"; otherwise the entry is
                // shown as a plain system line with the sender's nickname.
                if (car != null && !TextUtils.isEmpty(car.getId()) && !car.getId().equals("0")) {
                    bean.setType(ImGroupMessageBean.TYPE_CAR);
                    showCar(car);
                } else {
                    bean.setType(ImGroupMessageBean.TYPE_SYSTEM_TEXT);
                    bean.setContent(sender.getUser_nickname() + " 进入了房间");
                }
                roomView.addChatMessage(bean);
                onlineCount++;
                roomView.setOnlineCount(onlineCount);
                break;
            case ImGroupVoiceEventBean.LARoomSignalTypeUpMic:
            case ImGroupVoiceEventBean.LARoomSignalTypeDownMic:
            case ImGroupVoiceEventBean.LARoomSignalTypeHoldUserUpMic:
            case ImGroupVoiceEventBean.LARoomSignalTypeHoldUserDownMic:
            case ImGroupVoiceEventBean.LARoomSignalTypeMuteMic:
                // All seat changes and mute signals go to the room view, which keeps the seat
                // state.
                roomView.handleVoiceEvent(event);
                break;
            case ImGroupVoiceEventBean.LARoomSignalTypeExit:
                // Leaving only changes the count; no chat line is added.
                onlineCount--;
                roomView.setOnlineCount(onlineCount);
                break;
            case ImGroupVoiceEventBean.LARoomSignalTypeChangeRoomInfo:
                ImGroupVoiceEventBean.RoomInfoDTO room = event.getRoom();
                if (room != null) {
                    // Only title, label and notice are shown; the cover reloads only when the
                    // event carries a non-empty one.
                    roomView.updateTitleAndNotice(room.getTitle(), room.getLabel(), room.getNotice(), null);
                    if (!TextUtils.isEmpty(room.getCover())) {
                        ImageLoader.loadImage(context, room.getCover(), coverView);
                    }
                }
                break;
            case ImGroupVoiceEventBean.LARoomSignalTypeChangeBg:
                ImageLoader.loadImage(context, event.getBackGround(), coverView);
                break;
            case ImGroupVoiceEventBean.LARoomSignalTypeChangeUpMicMode:
                // Only the local bean changes; no view is refreshed here, so the new mode takes
                // effect where liveEnterBean is read next.
                liveEnterBean.setUpMicMode(event.getUpMicMode());
                break;
            case ImGroupVoiceEventBean.LARoomSignalTypeChangeLable:
                roomView.setTypeText(event.getLabel());
                break;
            case ImGroupVoiceEventBean.LARoomSignalTypeRoomGift:
            case ImGroupVoiceEventBean.LARoomSignalTypeGift:
                // Both gift signals become gift chat lines, and the animation plays only when the
                // overlay exists and the event carries a gift.
                bean.setType(ImGroupMessageBean.TYPE_GIFT);
                roomView.addChatMessage(bean);
                if (giftCarView != null && event.getGift() != null) {
                    giftCarView.addGift(event.getGift(), false);
                }
                break;
            case ImGroupVoiceEventBean.LARoomSignalTypeRoomBanChat:
            case ImGroupVoiceEventBean.LARoomSignalTypeRoomUnlockChat:
                if (acceptor != null && uid.equals(acceptor.getId())) {
                    // Ban sets shutUp to true and unlock sets it to false, with no time limit,
                    // unlike setShutUpTime.
                    shutUp = event.getType() == ImGroupVoiceEventBean.LARoomSignalTypeRoomBanChat;
                }
                break;
            case ImGroupVoiceEventBean.LARoomSignalTypeRoomBeBlack:
                // A blacklisted user is told and then leaves through exitRoom, which also stops
                // the voice engine.
                if (acceptor != null && uid.equals(acceptor.getId())) {
                    ToastUtil.showToast("你被拉黑了");
                    exitRoom();
                }
                break;
            case ImGroupVoiceEventBean.LARoomSignalTypeRoomFollow:
                bean.setType(ImGroupMessageBean.TYPE_SYSTEM_TEXT);
                bean.setContent(sender.getUser_nickname() + " 关注了房间");
                roomView.addChatMessage(bean);
                break;
            case ImGroupVoiceEventBean.LARoomSignalTypeRoomIsTalking:
                // Seat position and talking flag come from the sender part of the event, not the
                // acceptor.
                roomView.setSeatTalking(sender.getPos(), sender.getIsTalking());
                break;
            case ImGroupVoiceEventBean.LARoomSignalTypeText:
                // Chooses the display type: no @ target gives plain text, an @ to this user gives
                // TYPE_AT_ME_SELF, and an @ to anyone else gives TYPE_AT_ME.
                if (TextUtils.isEmpty(event.getAtID())) {
                    bean.setType(ImGroupMessageBean.TYPE_TEXT);
                } else if (event.getAtID().equals(uid)) {
                    bean.setType(ImGroupMessageBean.TYPE_AT_ME_SELF);
                } else {
                    bean.setType(ImGroupMessageBean.TYPE_AT_ME);
                }
                // Received text is always marked as not from self, and its content is copied from
                // the event before it is shown.
                bean.setFromSelf(false);
                bean.setContent(event.getContent());
                roomView.addChatMessage(bean);
                break;
        }
    }

    /**
     * 用户资料卡
     */
    public void showUserDialog(String uid, int micIndex, String content) {
        // The dialog reads these keys; micIndex is the user's 0-based seat, and the same value
        // comes back as the param of action 4.
        UserInfoDialogment dialog = new UserInfoDialogment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("liveUid", liveUid);
        bundle.putString("toConent", content);
        bundle.putString("room_id", roomId);
        bundle.putInt("toType", liveEnterBean.getType());
        bundle.putInt("toId", liveEnterBean.getUsertype());
        bundle.putInt("mic_pos", micIndex);
        dialog.setArguments(bundle);
        dialog.setOnUserInfoClickListener(new UserInfoDialogment.OnUserInfoClickListener() {
            @Override
            public void onUserInfoAction(int actionType, VoiceUserHomeBean user, int param, String extra) {
                // Action codes: 1 resets the mics, 2 opens gifting, 3 opens skills, 4 moves the
                // user on or off a seat, 5 opens an @ reply, 6 reports the message passed as
                // extra, 7 reports the user.
                switch (actionType) {
                    case 1:
                        roomView.resetMics();
                        break;
                    case 2:
                        showGiftDialog(user.getId());
                        break;
                    case 3:
                        UseSkillDialogFragment skillDialog = new UseSkillDialogFragment();
                        Bundle skillArgs = new Bundle();
                        skillArgs.putString("liveUid", user.getId());
                        skillArgs.putString("avatar", user.getAvatar());
                        skillArgs.putString("room_id", roomId);
                        skillDialog.setArguments(skillArgs);
                        skillDialog.show(getSupportFragmentManager(), "UseSkillDialogFragment");
                        break;
                    case 4:
                        manageMic(user, param);
                        break;
                    case 5:
                        showInputDialog(user.getId(), user.getUserNickname());
                        break;
                    case 6:
                        ReportUserMsgDialogment msgReport = new ReportUserMsgDialogment();
                        Bundle msgArgs = new Bundle();
                        msgArgs.putString("toUid", user.getId());
                        msgArgs.putString("toName", user.getUserNickname());
                        msgArgs.putString("room_id", roomId);
                        msgArgs.putString("toConent", extra);
                        msgReport.setArguments(msgArgs);
                        msgReport.show(getSupportFragmentManager(), "ReportUserMsgDialogment");
                        break;
                    case 7:
                        ReportUserDialogfragment userReport = new ReportUserDialogfragment();
                        Bundle userArgs = new Bundle();
                        userArgs.putString("toUid", user.getId());
                        userArgs.putString("room_id", roomId);
                        userReport.setArguments(userArgs);
                        userReport.show(getSupportFragmentManager(), "ReportUserDialogfragment");
                        break;
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "UserInfoDialogment");
    }

    /**
     * 房主把用户抱上麦（micIndex 为 -1 时先选麦位）或抱下麦
     */
    private void manageMic(final VoiceUserHomeBean user, final int micIndex) {
        // A seat index of 0 or more takes the user off that seat. The server gets a 1-based seat,
        // so micIndex 0 is sent as seat 1, and on success the seat change is applied to the local
        // view right away.
        if (micIndex > -1) {
            VoiceRoomApi.setMic(liveUid, user.getId(), 2, micIndex + 1, roomId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        roomView.handleVoiceEvent(RoomEventSender.buildAcceptorEvent(user, roomId, micIndex + 1, true, 0, user.getUsertype()));
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }
            });
            return;
        }
        // With micIndex -1 the owner first picks a free seat from the current mic users; the
        // chosen 0-based index is also sent as index + 1.
        VoiceDialogs.showChooseMicPosDialog(context, ResUtil.getString(R.string.dialog_user_up_mic), roomView.getMicUsers(), liveEnterBean.getType(), new VoiceDialogs.OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(final int index) {
                VoiceRoomApi.setMic(liveUid, user.getId(), 1, index + 1, roomId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            // When a user is put on a seat, the event carries their pig state; the
                            // taking-off path passes 0 instead.
                            roomView.handleVoiceEvent(RoomEventSender.buildAcceptorEvent(user, roomId, index + 1, false, user.getIsPig(), user.getUsertype()));
                        } else {
                            ToastUtil.showToast(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * toUid goes under the "liveUid" key, which the gift dialog reads as the recipient.
     */
    private void showGiftDialog(String toUid) {
        GiftDialogFragment giftDialog = new GiftDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveUid", toUid);
        bundle.putString("chatSessionId", "0");
        bundle.putBoolean("fromImPage", false);
        bundle.putString("room_id", roomId);
        giftDialog.setArguments(bundle);
        giftDialog.show(getSupportFragmentManager(), "GiftDialogFragment");
    }

    /**
     * 房间“更多”菜单
     */
    public void showMoreMenu() {
        MoreDialogment dialog = new MoreDialogment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("live_enter_bean", liveEnterBean);
        dialog.setArguments(bundle);
        dialog.setActionListener(new MoreDialogment.ActionListener() {
            @Override
            public void onResult(int result, String data) {
                // For settings (1 mic mode, 2 label, 3 background), the local bean is updated
                // first, then the local view, and then the change is broadcast to the room. Codes
                // 4, 5 and 8 to 10 open dialogs.
                switch (result) {
                    case 1:
                        liveEnterBean.setUpMicMode(Integer.parseInt(data));
                        RoomEventSender.sendMicMode(roomId, Integer.parseInt(data));
                        break;
                    case 2:
                        liveEnterBean.setLabel(data);
                        roomView.setTypeText(data);
                        RoomEventSender.sendLabel(roomId, data);
                        break;
                    case 3:
                        liveEnterBean.setThumb(data);
                        ImageLoader.loadImage(context, data, coverView);
                        RoomEventSender.sendBackground(roomId, data);
                        break;
                    case 4:
                        showEditDialog();
                        break;
                    case 5:
                        VoiceRoomReportWindow reportWindow = new VoiceRoomReportWindow();
                        Bundle reportArgs = new Bundle();
                        reportArgs.putString("room_id", roomId);
                        reportWindow.setArguments(reportArgs);
                        reportWindow.show(getSupportFragmentManager(), "VoiceRoomReportWindow");
                        break;
                    case 6:
                        // Minimizing passes the room state, the user's seat and the saved voice
                        // flag to the floating window and then only finishes, without exitRoom, so
                        // the group and voice engine are left running.
                        FloatWinManager.getInstance().show(context);
                        FloatWinManager.getInstance().enterRoom(liveUid, roomId, liveEnterBean, myMicIndex, AppState.getInstance().isEnabledFlag());
                        finish();
                        break;
                    case 7:
                        // Exits directly only when roomView.confirmExit() returns false.
                        if (!roomView.confirmExit()) {
                            exitRoom();
                        }
                        break;
                    case 8:
                        EmceeRoomInfoDialogment infoDialog = new EmceeRoomInfoDialogment();
                        Bundle infoArgs = new Bundle();
                        infoArgs.putParcelable("live_enter_bean", liveEnterBean);
                        infoDialog.setArguments(infoArgs);
                        infoDialog.show(getSupportFragmentManager(), "EmceeRoomInfoDialogment");
                        break;
                    case 9:
                        // The recruit dialog exists only on the owner screen; on other subclasses
                        // this action does nothing.
                        if (VoiceBaseActivity.this instanceof AnchorActivity) {
                            ((AnchorActivity) VoiceBaseActivity.this).showRecruitDialog();
                        }
                        break;
                    case 10:
                        showShareDialog();
                        break;
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "MoreDialogment");
    }

    /**
     * 分享房间：选平台后按配置的直播分享标题和链接分享，分享成功后上报
     */
    private void showShareDialog() {
        CommonShareDialogFragment fragment = new CommonShareDialogFragment();
        fragment.setShareChannelCallback(new CommonShareDialogFragment.ShareChannelCallback() {
            @Override
            public void onChannelSelected(String type) {
                // The share title and link come from app config, the description is the room title
                // and the thumbnail is the room bean's avatar.
                ConfigBean configBean = AppState.getInstance().getConfig();
                ShareData shareData = new ShareData();
                shareData.setTitle(configBean.getLiveShareTitle());
                shareData.setDescription(liveEnterBean.getTitle());
                shareData.setThumbUrl(liveEnterBean.getAvatar());
                shareData.setUrl(configBean.getLiveWxShareUrl());
                if (shareHelper == null) {
                    shareHelper = new ShareHelper();
                }
                shareHelper.share2(context, type, shareData, new AuthCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // Only a successful share is reported to the server, and the server's
                        // message is shown as a toast; failure, cancel and finish do nothing.
                        VoiceRoomApi.shareRoom(roomId, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        });
        fragment.show(getSupportFragmentManager(), "CommonShareDialogFragment");
    }

    /**
     * 编辑房间信息：主持房和其它房间各用自己的编辑页
     */
    private void showEditDialog() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("live_enter_bean", liveEnterBean);
        // Room type 2 uses the emcee editor, which can also change thumb and avatar and reloads
        // the cover. The other editor changes the label instead and leaves the cover as it is.
        if (liveEnterBean.getType() == 2) {
            EditEmceeRoomInfoDialogment dialog = new EditEmceeRoomInfoDialogment();
            dialog.setArguments(bundle);
            dialog.setRoomInfoListener(new EditEmceeRoomInfoDialogment.RoomInfoUpdateListener() {
                @Override
                public void onRoomInfoUpdated(String roomName, String avatar, String notice, String welcome, String thumb) {
                    liveEnterBean.setTitle(roomName);
                    liveEnterBean.setWelcome(welcome);
                    liveEnterBean.setThumb(thumb);
                    roomView.updateTitleAndNotice(roomName, liveEnterBean.getLabel(), notice, null);
                    ImageLoader.loadImage(context, thumb, coverView);
                    RoomEventSender.sendRoomInfoWithAvatar(roomId, roomName, notice, welcome, thumb, avatar);
                }
            });
            dialog.show(getSupportFragmentManager(), "EditEmceeRoomInfoDialogment");
        } else {
            EditRoomInfoDialogFragment dialog = new EditRoomInfoDialogFragment();
            dialog.setArguments(bundle);
            dialog.setOnRoomInfoEditListener(new EditRoomInfoDialogFragment.OnRoomInfoEditListener() {
                @Override
                public void onRoomInfoEdited(String title, String type, String notice, String welcome) {
                    liveEnterBean.setTitle(title);
                    liveEnterBean.setLabel(type);
                    liveEnterBean.setWelcome(welcome);
                    roomView.updateTitleAndNotice(title, type, notice, null);
                    RoomEventSender.sendRoomInfo(roomId, type, title, notice, welcome);
                }
            });
            dialog.show(getSupportFragmentManager(), "EditRoomInfoDialogFragment");
        }
    }

    public void openTreasureBox() {
        // Without a current box from TreasureManager, nothing opens.
        CurBoxInfo boxInfo = TreasureManager.getInstance().getCurBoxInfo();
        if (boxInfo == null) {
            return;
        }
        TreasureDialogment dialog = new TreasureDialogment();
        dialog.setBoxInfo(boxInfo);
        dialog.show(getSupportFragmentManager(), "TreasureDialogment");
    }

    public void openWorldMessages() {
        // Page 1 opens the world message tab of the shared message dialog.
        openMessages(1);
    }

    /**
     * 消息弹窗：page 0 私聊，1 世界消息
     */
    private void openMessages(int page) {
        MsgListDialogFragment dialog = new MsgListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putString("liveUid", liveUid);
        bundle.putInt("page", page);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "MsgListDialogFragment");
    }

    public void showOnlineUsers() {
        UserListDialogFrament dialog = new UserListDialogFrament();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putString("liveUid", liveUid);
        // The current local count is passed as a string for the list to show.
        bundle.putString("online_user_num", String.valueOf(onlineCount));
        bundle.putInt("toType", liveEnterBean.getType());
        dialog.setArguments(bundle);
        dialog.setOnUserClickListener(new UserListDialogFrament.OnUserClickListener() {
            @Override
            public void onUserClick(String uid) {
                // A user picked in the list opens with their current seat index, so seat actions
                // work from there too.
                showUserDialog(uid, roomView.getMicIndex(uid), null);
            }
        });
        dialog.show(getSupportFragmentManager(), "UserListDialogFrament");
    }

    /**
     * 在线人数（在线用户列表每页带回）
     */
    public void updateUserCount(String nums) {
        // An empty value is ignored; otherwise the count from the list replaces the one built from
        // enter and exit events.
        if (!TextUtils.isEmpty(nums)) {
            onlineCount = Integer.parseInt(nums);
            roomView.setOnlineCount(onlineCount);
        }
    }

    /**
     * 输入框，atUid 和 atName 为要 @ 的人
     */
    public void showInputDialog(String atUid, String atName) {
        InputDialogFragment dialog = new InputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", atUid);
        bundle.putString("atName", atName);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "InputDialogFragment");
    }

    public void setInputDialog(InputDialogFragment dialog, boolean showing) {
        // The reference is cleared when the dialog reports it is no longer showing.
        inputDialog = showing ? dialog : null;
    }

    /**
     * 发言：房间内发群消息，世界消息走服务器
     */
    public void sendMessage(String content, String atUid, String atName, boolean world) {
        // Being muted blocks both room and world messages before any counter is touched.
        if (shutUp) {
            ToastUtil.showToast("你已被禁言");
            return;
        }
        // For example, with a count of 2, the next two sends are replaced by random babble and the
        // third is sent as typed. The count goes down even if the builder below then returns null.
        if (abnormalChatNumber > 0) {
            abnormalChatNumber--;
            content = BabbleTexts.randomBabbleWord();
        }
        // The message carries the room title and this user's pig state from their seat.
        final ImGroupMessageBean bean = RoomEventSender.buildChatMessage(roomId, content, atUid, atName, liveEnterBean.getTitle(), getMyPigState());
        if (bean == null) {
            return;
        }
        if (world) {
            // World messages go through the server with the possibly replaced content; on success
            // the locally built event updates the world bar, and on failure the server message is
            // shown.
            VoiceRoomApi.sendWorldMessage(atUid, roomId, content, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        roomView.updateWorldMsg(bean.getImGroupVoiceEventBean());
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }
            });
            return;
        }
        // Room messages are shown locally only after the IM send returns a message; otherwise the
        // error text is shown.
        RoomEventSender.sendEventWithCallback(roomId, bean.getImGroupVoiceEventBean(), new MessageReceiveCallback() {
            @Override
            public void onMessageReceived(V2TIMMessage msg, String error) {
                if (msg != null) {
                    roomView.addChatMessage(bean);
                } else {
                    ToastUtil.showToast(error);
                }
            }
        });
    }

    public void setMyMicIndex(int index) {
        myMicIndex = index;
        // The mic button is shown only while this user has a seat.
        bottomView.setMicVisible(index > -1);
    }

    public void setMicMuted(boolean mute) {
        bottomView.setMicMuted(mute);
    }

    /**
     * 自己麦位上的小猪状态（不在麦上为 0）
     */
    public int getMyPigState() {
        List<MicUserBean> micUsers = roomView.getMicUsers();
        // The bounds check returns 0 when the user has no seat or the seat list is shorter; for
        // example, seat 2 with eight mic users reads micUsers.get(2).
        if (micUsers != null && myMicIndex > -1 && myMicIndex < micUsers.size()) {
            return micUsers.get(myMicIndex).getIsPig();
        }
        return 0;
    }

    /**
     * 离开房间：发离开消息，退出房间群（房主不退），关闭语音
     */
    public void exitRoom() {
        RoomEventSender.buildExitMessage(roomId, null, null);
        // The owner stays in the room group and only other users quit it.
        if (!AppState.getInstance().getUid().equals(liveUid)) {
            GroupMessageManager.getInstance().quitGroup2(roomId);
        }
        // The voice engine is destroyed before the screen finishes, unlike the minimize action,
        // which keeps it.
        ZeGoUtils.getInstance().destroy();
        finish();
    }

    @Override
    public void onMicToggled(boolean mute) {
        // Without a seat the toggle is ignored, so the engine and the room never get a mic state
        // for a listener.
        if (myMicIndex < 0) {
            return;
        }
        ZeGoUtils.getInstance().muteMicrophone(mute);
        // The event uses the 1-based seat and an open flag, the opposite of mute; the seat view
        // and the bottom button are updated after it.
        RoomEventSender.sendMicStatus(roomId, myMicIndex + 1, !mute);
        roomView.setMicMuted(myMicIndex, mute);
        setMicMuted(mute);
    }

    @Override
    public void onVoiceToggled(boolean on) {
        // Turning voice off mutes the speaker and sets the engine mute; the flag is saved in
        // AppState and passed to the floating window when minimizing.
        ZeGoUtils.getInstance().muteSpeaker(!on);
        ZeGoUtils.getInstance().setMute(!on);
        AppState.getInstance().setEnabledFlag(on);
    }

    @Override
    public void onMeToggled(boolean selected) {
        // The selected state of the bottom "me" button turns the chat filter on or off.
        roomView.setChatFilter(selected);
    }

    @Override
    public void onMsgClick() {
        // Page 0 opens the private chat tab.
        openMessages(0);
    }

    @Override
    public void onGiftClick() {
        showGiftDialog(liveUid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering messages to a destroyed activity.
        EventBus.getDefault().unregister(this);
        // Removes a pending shut-up timer.
        handler.removeCallbacksAndMessages(null);
        if (inputDialog != null) {
            // Allows state loss because the activity's state may already be saved when it is
            // destroyed.
            inputDialog.dismissAllowingStateLoss();
        }
        if (giftCarView != null) {
            giftCarView.release();
        }
        // Cancels outstanding requests with these names, which match the mic, world message and
        // share report calls made above.
        VoiceRoomApi.cancelRequest("Voiceroom.SetMic");
        VoiceRoomApi.cancelRequest("Voiceroom.SendWorld");
        VoiceRoomApi.cancelRequest("Voiceroom.doShareRoom");
    }
}
