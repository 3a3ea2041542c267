/*
 * Builds voice-room signalling events, each with a room signal type and usually a SenderDTO filled
 * from the signed-in user. They go to the group chat named by roomId as fastjson bytes through
 * GroupMessageManager. Of the methods returning an ImGroupMessageBean, buildEnterRoomMessage and
 * buildExitMessage also send their event, while buildChatMessage, buildEnterMessage and
 * buildFollowMessage only build. sendEvent handles the send result itself, and
 * sendEventWithCallback passes it to the caller. Every method that reads the current user returns
 * null or does nothing when there is none.
 */
package com.melvotix.voice.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.LiveEnterBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.bean.UserHomeBean;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.api2.MessageReceiveCallback;
import com.melvotix.im.bean.ImGroupMessageBean;
import com.melvotix.im.bean.ImGroupVoiceEventBean;
import com.melvotix.im.chat2.GroupMessageManager;

public class RoomEventSender {

    /**
     * Builds a chat message without sending it; isPig is copied onto the sender as given, and the
     * room name is stored only when roomId is non-empty.
     */
    public static ImGroupMessageBean buildChatMessage(String roomId, String content, String atId, String atNick, String roomName, int isPig) {
        // Each method re-reads the user from AppState, so the profile placed in the event is the
        // one current at call time.
        UserBean user = AppState.getInstance().getUser();
        if (user == null) {
            return null;
        }
        // The content goes both on the message, created as TYPE_TEXT, and on the event.
        ImGroupMessageBean message = new ImGroupMessageBean(ImGroupMessageBean.TYPE_TEXT, content);
        ImGroupVoiceEventBean event = new ImGroupVoiceEventBean();
        event.setType(ImGroupVoiceEventBean.LARoomSignalTypeText);
        ImGroupVoiceEventBean.SenderDTO sender = new ImGroupVoiceEventBean.SenderDTO();
        sender.setAvatar(user.getAvatar());
        sender.setAvatar_thumb(user.getAvatarThumb());
        sender.setHead_frame(user.getHead_frame());
        sender.setId(user.getId());
        sender.setUser_nickname(user.getUserNiceName());
        sender.setRoomId(roomId);
        sender.setPeerage(user.getPeerage());
        sender.setLabeld(user.getLabeld());
        sender.setIsPig(isPig);
        if (!TextUtils.isEmpty(roomId)) {
            sender.setRoom_name(roomName);
        }
        event.setSender(sender);
        event.setContent(content);
        // A mention needs both atId and atNick to be non-empty, and then both are stored and the
        // type becomes TYPE_AT_ME; with only one of them, neither is stored and the type stays
        // TYPE_TEXT.
        if (!TextUtils.isEmpty(atId) && !TextUtils.isEmpty(atNick)) {
            event.setAtID(atId);
            event.setAtNick(atNick);
            message.setType(ImGroupMessageBean.TYPE_AT_ME);
        }
        message.setImGroupVoiceEventBean(event);
        return message;
    }

    /**
     * Builds, without sending, a welcome message that appears to come from the entering user
     * described by userEnterRoomInfo and mentions the signed-in user; a missing user or null info
     * gives null.
     */
    public static ImGroupMessageBean buildEnterMessage(LiveEnterBean.LiveuserInfoDTO userEnterRoomInfo, String roomId, String content) {
        UserBean user = AppState.getInstance().getUser();
        if (user == null) {
            return null;
        }
        if (userEnterRoomInfo == null) {
            return null;
        }
        ImGroupMessageBean message = new ImGroupMessageBean();
        ImGroupVoiceEventBean event = new ImGroupVoiceEventBean();
        ImGroupVoiceEventBean.SenderDTO sender = new ImGroupVoiceEventBean.SenderDTO();
        sender.setAvatar(userEnterRoomInfo.getAvatar());
        sender.setHead_frame(userEnterRoomInfo.getHeadFrame());
        sender.setId(userEnterRoomInfo.getId());
        sender.setUser_nickname(userEnterRoomInfo.getUserNickname());
        sender.setRoomId(roomId);
        sender.setPeerage(userEnterRoomInfo.getPeerage());
        sender.setLabeld(userEnterRoomInfo.getLabeld());
        event.setSender(sender);
        // The at-target is the signed-in user, not the entering one, so the welcome mentions
        // whoever builds it.
        event.setAtID(user.getId());
        event.setAtNick(user.getUserNiceName());
        // Example: nickname Kim and content hi give the text "@Kim hi".
        event.setContent("@" + user.getUserNiceName() + " " + content);
        message.setType(ImGroupMessageBean.TYPE_OWER_WELCOME);
        message.setImGroupVoiceEventBean(event);
        return message;
    }

    /**
     * Returns the enter notice and also sends the enter event at once through receiveCallback.
     */
    public static ImGroupMessageBean buildEnterRoomMessage(String roomId, LiveEnterBean.CarDTO car, int followCount, MessageReceiveCallback receiveCallback) {
        UserBean user = AppState.getInstance().getUser();
        if (user == null) {
            return null;
        }
        ImGroupMessageBean message = new ImGroupMessageBean();
        // A car counts only when its id is non-empty and not "0", and then the notice ends with
        // the car's words; otherwise it is a plain system text. The same test below decides
        // whether the car goes into the event.
        if (car != null && !TextUtils.isEmpty(car.getId()) && !car.getId().equals("0")) {
            message.setType(ImGroupMessageBean.TYPE_CAR);
            message.setContent(user.getUserNiceName() + " " + car.getWords());
        } else {
            message.setType(ImGroupMessageBean.TYPE_SYSTEM_TEXT);
            message.setContent(user.getUserNiceName() + " 进入了房间");
        }
        ImGroupVoiceEventBean event = new ImGroupVoiceEventBean();
        // The event uses the enter signal type whichever notice type was chosen above.
        event.setType(ImGroupVoiceEventBean.LARoomSignalTypeEnter);
        ImGroupVoiceEventBean.SenderDTO sender = new ImGroupVoiceEventBean.SenderDTO();
        sender.setAvatar(user.getAvatar());
        sender.setAvatar_thumb(user.getAvatarThumb());
        sender.setHead_frame(user.getHead_frame());
        sender.setId(user.getId());
        sender.setUser_nickname(user.getUserNiceName());
        sender.setRoomId(roomId);
        event.setSender(sender);
        // followCount goes into the online-count field as a string, so 12 becomes "12".
        event.setOnlineCount(String.valueOf(followCount));
        if (car != null && !TextUtils.isEmpty(car.getId()) && !car.getId().equals("0")) {
            // The event gets a new CarDTO copied from the caller's id, swf, swftime and words.
            event.setCar(new LiveEnterBean.CarDTO(car.getId(), car.getSwf(), car.getSwftime(), car.getWords()));
        }
        message.setImGroupVoiceEventBean(event);
        // Sent before the message is returned, so the event goes out even if the caller discards
        // the return value.
        sendEventWithCallback(roomId, event, receiveCallback);
        return message;
    }

    /**
     * Sends the exit event at once through receiveCallback and returns a message wrapping it, with
     * no type or content set on the message itself.
     */
    public static ImGroupMessageBean buildExitMessage(String roomId, LiveEnterBean.CarDTO car, MessageReceiveCallback receiveCallback) {
        UserBean user = AppState.getInstance().getUser();
        if (user == null) {
            return null;
        }
        ImGroupMessageBean message = new ImGroupMessageBean();
        ImGroupVoiceEventBean event = new ImGroupVoiceEventBean();
        event.setType(ImGroupVoiceEventBean.LARoomSignalTypeExit);
        ImGroupVoiceEventBean.SenderDTO sender = new ImGroupVoiceEventBean.SenderDTO();
        sender.setAvatar(user.getAvatar());
        sender.setAvatar_thumb(user.getAvatarThumb());
        sender.setHead_frame(user.getHead_frame());
        sender.setId(user.getId());
        sender.setUser_nickname(user.getUserNiceName());
        sender.setRoomId(roomId);
        event.setSender(sender);
        message.setImGroupVoiceEventBean(event);
        sendEventWithCallback(roomId, event, receiveCallback);
        return message;
    }

    /**
     * Announces the user taking seat pos under the up-mic type, with status, usertype and isPig
     * copied as given; it goes through sendEvent, so a failed send only shows a toast.
     */
    public static void sendMicUpdate(String roomId, int pos, int usertype, int status, int isPig) {
        UserBean user = AppState.getInstance().getUser();
        if (user == null) {
            return;
        }
        ImGroupVoiceEventBean event = new ImGroupVoiceEventBean();
        event.setType(ImGroupVoiceEventBean.LARoomSignalTypeUpMic);
        ImGroupVoiceEventBean.SenderDTO sender = new ImGroupVoiceEventBean.SenderDTO();
        sender.setAvatar(user.getAvatar());
        sender.setAvatar_thumb(user.getAvatarThumb());
        sender.setHead_frame(user.getHead_frame());
        sender.setId(user.getId());
        sender.setUser_nickname(user.getUserNiceName());
        sender.setPos(pos);
        // status is passed through as given here, whereas sendMicStatus derives it from a boolean.
        sender.setStatus(status);
        sender.setRoomId(roomId);
        sender.setUsertype(usertype);
        sender.setIsPig(isPig);

        event.setSender(sender);
        sendEvent(roomId, event);
    }

    /**
     * Announces leaving seat pos under the down-mic type; unlike sendMicUpdate, the sender carries
     * no status or isPig.
     */
    public static void sendPosUpdate(String roomId, int pos, int usertype) {
        UserBean user = AppState.getInstance().getUser();
        if (user == null) {
            return;
        }
        ImGroupVoiceEventBean event = new ImGroupVoiceEventBean();
        event.setType(ImGroupVoiceEventBean.LARoomSignalTypeDownMic);
        ImGroupVoiceEventBean.SenderDTO sender = new ImGroupVoiceEventBean.SenderDTO();
        sender.setAvatar(user.getAvatar());
        sender.setAvatar_thumb(user.getAvatarThumb());
        sender.setHead_frame(user.getHead_frame());
        sender.setId(user.getId());
        sender.setUser_nickname(user.getUserNiceName());
        sender.setPos(pos);
        sender.setRoomId(roomId);
        sender.setUsertype(usertype);
        event.setSender(sender);
        sendEvent(roomId, event);
    }

    /**
     * Broadcasts the user's mic state for seat pos under the mute-mic type, with no avatar_thumb
     * on the sender.
     */
    public static void sendMicStatus(String roomId, int pos, boolean open) {
        UserBean user = AppState.getInstance().getUser();
        if (user == null) {
            return;
        }
        ImGroupVoiceEventBean event = new ImGroupVoiceEventBean();
        event.setType(ImGroupVoiceEventBean.LARoomSignalTypeMuteMic);
        ImGroupVoiceEventBean.SenderDTO sender = new ImGroupVoiceEventBean.SenderDTO();
        sender.setAvatar(user.getAvatar());
        sender.setHead_frame(user.getHead_frame());
        sender.setId(user.getId());
        sender.setUser_nickname(user.getUserNiceName());
        sender.setPos(pos);
        sender.setRoomId(roomId);
        // Status 1 means the mic is open and 0 that it is closed.
        sender.setStatus(open ? 1 : 0);
        event.setSender(sender);
        sendEvent(roomId, event);
    }

    /**
     * targetUser must be non-null; it is read without a check. The target goes in as acceptor, not
     * sender, always with status 0. Sends 20004 for holdDown and 20003 otherwise, then returns the
     * event.
     */
    public static ImGroupVoiceEventBean buildAcceptorEvent(UserHomeBean targetUser, String roomId, int pos, boolean holdDown, int isPig, int usertype) {
        ImGroupVoiceEventBean event = new ImGroupVoiceEventBean();
        event.setType(holdDown ? ImGroupVoiceEventBean.LARoomSignalTypeHoldUserDownMic : ImGroupVoiceEventBean.LARoomSignalTypeHoldUserUpMic);
        ImGroupVoiceEventBean.SenderDTO acceptor = new ImGroupVoiceEventBean.SenderDTO();
        acceptor.setAvatar(targetUser.getAvatar());
        acceptor.setAvatar_thumb(targetUser.getAvatarThumb());
        acceptor.setId(targetUser.getId());
        acceptor.setUser_nickname(targetUser.getUserNickname());
        acceptor.setHead_frame(targetUser.getHead_frame());
        acceptor.setPos(pos);
        acceptor.setStatus(0);
        acceptor.setRoomId(roomId);
        acceptor.setIsPig(isPig);
        acceptor.setUsertype(usertype);
        // No sender is set, so the event names only the target user.
        event.setAcceptor(acceptor);
        sendEvent(roomId, event);
        return event;
    }

    /**
     * Carries only the type and the mode, with no sender and no user check, so it is sent even
     * when nobody is signed in.
     */
    public static void sendMicMode(String roomId, int mode) {
        ImGroupVoiceEventBean event = new ImGroupVoiceEventBean();
        event.setType(ImGroupVoiceEventBean.LARoomSignalTypeChangeUpMicMode);
        event.setUpMicMode(mode);
        sendEvent(roomId, event);
    }

    /**
     * Sends a label change with no sender, and sendBackground below follows the same pattern with
     * the background value.
     */
    public static void sendLabel(String roomId, String label) {
        ImGroupVoiceEventBean event = new ImGroupVoiceEventBean();
        event.setType(ImGroupVoiceEventBean.LARoomSignalTypeChangeLable);
        event.setLabel(label);
        sendEvent(roomId, event);
    }

    public static void sendBackground(String roomId, String background) {
        ImGroupVoiceEventBean event = new ImGroupVoiceEventBean();
        event.setType(ImGroupVoiceEventBean.LARoomSignalTypeChangeBg);
        event.setBackGround(background);
        sendEvent(roomId, event);
    }

    /**
     * Sends a room info change with label, title, notice and welcome, leaving cover and avatar
     * unset on the RoomInfoDTO.
     */
    public static void sendRoomInfo(String roomId, String label, String title, String notice, String welcome) {
        ImGroupVoiceEventBean event = new ImGroupVoiceEventBean();
        event.setType(ImGroupVoiceEventBean.LARoomSignalTypeChangeRoomInfo);
        ImGroupVoiceEventBean.RoomInfoDTO info = new ImGroupVoiceEventBean.RoomInfoDTO();
        info.setTitle(title);
        info.setLabel(label);
        info.setWelcome(welcome);
        info.setNotice(notice);
        event.setRoom(info);
        sendEvent(roomId, event);
    }

    /**
     * Uses the same signal type as sendRoomInfo, but the info carries cover and avatar and no
     * label.
     */
    public static void sendRoomInfoWithAvatar(String roomId, String title, String notice, String welcome, String cover, String avatar) {
        ImGroupVoiceEventBean event = new ImGroupVoiceEventBean();
        event.setType(ImGroupVoiceEventBean.LARoomSignalTypeChangeRoomInfo);
        ImGroupVoiceEventBean.RoomInfoDTO info = new ImGroupVoiceEventBean.RoomInfoDTO();
        info.setTitle(title);
        info.setCover(cover);
        info.setWelcome(welcome);
        info.setNotice(notice);
        info.setAvatar(avatar);
        event.setRoom(info);
        sendEvent(roomId, event);
    }

    /**
     * Builds, without sending, a system text announcing the room follow together with the follow
     * event.
     */
    public static ImGroupMessageBean buildFollowMessage(String roomId) {
        UserBean user = AppState.getInstance().getUser();
        if (user == null) {
            return null;
        }
        ImGroupMessageBean message = new ImGroupMessageBean();
        message.setType(ImGroupMessageBean.TYPE_SYSTEM_TEXT);
        message.setContent(user.getUserNiceName() + " 关注了房间");
        ImGroupVoiceEventBean event = new ImGroupVoiceEventBean();
        event.setType(ImGroupVoiceEventBean.LARoomSignalTypeRoomFollow);
        ImGroupVoiceEventBean.SenderDTO sender = new ImGroupVoiceEventBean.SenderDTO();
        sender.setAvatar(user.getAvatar());
        sender.setHead_frame(user.getHead_frame());
        sender.setId(user.getId());
        sender.setUser_nickname(user.getUserNiceName());
        sender.setRoomId(roomId);
        sender.setPeerage(user.getPeerage());
        sender.setLabeld(user.getLabeld());
        event.setSender(sender);
        message.setImGroupVoiceEventBean(event);
        return message;
    }

    public static void sendShutUpAction(String roomId, String targetId, boolean shutUp) {
        UserBean user = AppState.getInstance().getUser();
        if (user == null) {
            return;
        }
        ImGroupVoiceEventBean event = new ImGroupVoiceEventBean();
        // 20021 is sent to shut the target up and 20022 otherwise. The target carries only its id.
        event.setType(shutUp ? ImGroupVoiceEventBean.LARoomSignalTypeRoomBanChat : ImGroupVoiceEventBean.LARoomSignalTypeRoomUnlockChat);
        ImGroupVoiceEventBean.SenderDTO sender = new ImGroupVoiceEventBean.SenderDTO();
        sender.setAvatar(user.getAvatar());
        sender.setHead_frame(user.getHead_frame());
        sender.setId(user.getId());
        sender.setUser_nickname(user.getUserNiceName());
        sender.setRoomId(roomId);
        sender.setPeerage(user.getPeerage());
        sender.setLabeld(user.getLabeld());
        // The acceptor is a fresh DTO holding only targetId, while the sender carries the acting
        // user's profile.
        ImGroupVoiceEventBean.SenderDTO target = new ImGroupVoiceEventBean.SenderDTO();
        target.setId(targetId);
        event.setSender(sender);
        event.setAcceptor(target);
        sendEvent(roomId, event);
    }

    /**
     * Same layout as sendShutUpAction, but with type 20023.
     */
    public static void sendBlockAction(String roomId, String targetId) {
        UserBean user = AppState.getInstance().getUser();
        if (user == null) {
            return;
        }
        ImGroupVoiceEventBean event = new ImGroupVoiceEventBean();
        event.setType(ImGroupVoiceEventBean.LARoomSignalTypeRoomBeBlack);
        ImGroupVoiceEventBean.SenderDTO sender = new ImGroupVoiceEventBean.SenderDTO();
        sender.setAvatar(user.getAvatar());
        sender.setHead_frame(user.getHead_frame());
        sender.setId(user.getId());
        sender.setUser_nickname(user.getUserNiceName());
        sender.setRoomId(roomId);
        sender.setPeerage(user.getPeerage());
        sender.setLabeld(user.getLabeld());
        ImGroupVoiceEventBean.SenderDTO target = new ImGroupVoiceEventBean.SenderDTO();
        target.setId(targetId);
        event.setSender(sender);
        event.setAcceptor(target);
        sendEvent(roomId, event);
    }

    /**
     * Broadcasts the talking flag for seat pos; each call sends its own group message, and nothing
     * here checks whether the state repeats the last one.
     */
    public static void sendTalkingState(String roomId, int pos, boolean talking) {
        UserBean user = AppState.getInstance().getUser();
        if (user == null) {
            return;
        }
        ImGroupVoiceEventBean event = new ImGroupVoiceEventBean();
        event.setType(ImGroupVoiceEventBean.LARoomSignalTypeRoomIsTalking);
        ImGroupVoiceEventBean.SenderDTO sender = new ImGroupVoiceEventBean.SenderDTO();
        sender.setAvatar(user.getAvatar());
        sender.setPos(pos);
        sender.setHead_frame(user.getHead_frame());
        sender.setId(user.getId());
        sender.setUser_nickname(user.getUserNiceName());
        sender.setRoomId(roomId);
        sender.setPeerage(user.getPeerage());
        sender.setLabeld(user.getLabeld());
        sender.setIsTalking(talking);
        event.setSender(sender);
        sendEvent(roomId, event);
    }

    /**
     * Every send in this class except the two callback variants goes through here. getBytes uses
     * the platform default charset, which is UTF-8 on Android, and the callback ignores success
     * and shows msg as a toast only when res is null.
     */
    public static void sendEvent(String roomId, ImGroupVoiceEventBean event) {
        GroupMessageManager.getInstance().sendGroupCustomMessage2(
                roomId,
                JSON.toJSONString(event).getBytes(),
                new MessageReceiveCallback() {
                    @Override
                    public void onMessageReceived(V2TIMMessage res, String msg) {
                        if (res == null) {
                            ToastUtil.showToast(msg);
                        }
                    }
                });
    }

    /**
     * Sends the same payload as sendEvent but hands the send result to the caller's callback
     * unchanged, leaving failure handling to the caller.
     */
    public static void sendEventWithCallback(String roomId, ImGroupVoiceEventBean event, MessageReceiveCallback receiveCallback) {
        GroupMessageManager.getInstance().sendGroupCustomMessage2(
                roomId,
                JSON.toJSONString(event).getBytes(),
                receiveCallback);
    }
}
