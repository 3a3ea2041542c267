/*
 * Bridges the app's ImManager interface to the Tencent IM V2TIM SDK for one-to-one chat. login
 * registers msgListener, which turns each incoming SDK message into an ImMessageBean with toBean,
 * then fetches the sender's profile in postLastMessage, refreshes the total unread count and rings
 * or vibrates in notifyNewMessage. Outgoing messages are built by the create methods, which wrap
 * an SDK message, and every send goes through send. The flags inChatRoom, noDisturb, musicClosed
 * and vibratorClosed are shared by all callbacks and decide whether alerts and banners appear;
 * login must succeed before messages are received.
 */
package com.melvotix.im.chat2;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.CommonAppContext;
import com.melvotix.common.bean.ChatReceiveGiftBean;
import com.melvotix.common.bean.ImFileBean;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.FileTransferListener;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.callback.ValueFlagCallback;
import com.melvotix.common.util.MessageFileDownloader;
import com.melvotix.common.util.PrefsStore;
import com.melvotix.im.IMLineCallBack.PushContants;
import com.melvotix.im.api2.ActionCallback;
import com.melvotix.im.api2.ListCallback;
import com.melvotix.im.api2.StatusCallback;
import com.melvotix.im.bean.ImConversationBean;
import com.melvotix.im.bean.ImDecorationBean;
import com.melvotix.im.bean.ImFriendAddBean;
import com.melvotix.im.bean.ImMessageBean;
import com.melvotix.im.bean.ImSkillBean;
import com.melvotix.im.bean.ImSystemMsgBean;
import com.melvotix.im.event.ImFriendEvent;
import com.melvotix.im.event.ImRemoveAllMsgEvent;
import com.melvotix.im.event.ImUnReadCountEvent;
import com.melvotix.im.event.ImMsgAvatarEvent;
import com.melvotix.im.event.ImUserMsgEvent;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCompleteCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 腾讯IM实现: one-to-one chat through the Tencent IM SDK. Incoming messages are posted on EventBus
 * as ImMessageBean (the chat room), ImUserMsgEvent (the conversation list) and ImUnReadCountEvent
 * (the badges); group messages go to GroupMessageManager.
 */
public class TxImManager implements com.melvotix.im.api2.ImManager {

    /**
     * Messages fetched per history page; loadMessages also uses it to tell the last page, since a
     * page shorter than this means nothing older is left.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * While true, incoming one-to-one messages make no ringtone, no vibration and no new-message
     * banner; it changes only through setInChatRoom.
     */
    private boolean inChatRoom;
    /**
     * Reloaded from preferences on each successful login and overwritten by setNoDisturb or
     * setNotifyEnabled, whichever is called last; when true no sound or vibration is made.
     */
    private boolean noDisturb;
    /**
     * musicClosed and vibratorClosed each switch off one alert on its own, and both are also
     * reloaded from preferences at login.
     */
    private boolean musicClosed;
    private boolean vibratorClosed;

    /**
     * One instance is kept so that login and release, which remove and re-add it, always refer to
     * the same listener.
     */
    private V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // A message with a group id is handed to GroupMessageManager and gets none of the
            // one-to-one handling below, not even the unread refresh or the alert.
            if (msg.getGroupID() != null) {
                GroupMessageManager.dispatchGroupMessage(msg);
                return;
            }
            ImMessageBean bean = toBean(msg);
            // The bean goes out first so an open chat screen shows it at once; a skill result is
            // then posted a second time as its own ImSkillBean for listeners of that type.
            EventBus.getDefault().post(bean);
            if (bean.getImSkillBean() != null) {
                EventBus.getDefault().post(bean.getImSkillBean());
            }
            // The preview and the unread count both arrive later through their own SDK callbacks,
            // in no fixed order, while the alert below runs right away.
            postLastMessage(msg.getUserID(), msg, false);
            refreshUnreadCount();
            notifyNewMessage();
        }
    };

    /**
     * A message of the SDK as the chat screens show it; custom messages are typed by their
     * "method".
     */
    private ImMessageBean toBean(V2TIMMessage msg) {
        int type;
        // Text, image and sound map straight across; every other element type, custom included,
        // starts as TYPE_SYS, and only custom data can change it below.
        switch (msg.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                type = ImMessageBean.TYPE_TEXT;
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                type = ImMessageBean.TYPE_IMAGE;
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                type = ImMessageBean.TYPE_VOICE;
                break;
            default:
                type = ImMessageBean.TYPE_SYS;
                break;
        }
        // The bean keeps the raw SDK message, which send, downloadFile, playVoice and
        // getMessageKey later read back through getTimRawMessage.
        ImMessageBean bean = new ImMessageBean(msg.getUserID(), msg, type, msg.isSelf());
        // A custom message without data keeps TYPE_SYS and gets no system bean; otherwise the
        // bytes are decoded with the platform default charset and parsed as one JSON object.
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM && msg.getCustomElem().getData() != null) {
            JSONObject json = JSON.parseObject(new String(msg.getCustomElem().getData()));
            // The whole JSON object, not a nested field, is converted to the matching bean, so its
            // fields sit at the top level next to method. Example: method sendgift gives TYPE_GIFT
            // with a ChatReceiveGiftBean, while an unknown or missing method gives TYPE_SYS with
            // an ImSystemMsgBean.
            String method = json.getString("method");
            if ("sendgift".equals(method)) {
                bean.setType(ImMessageBean.TYPE_GIFT);
                bean.setGiftBean(json.toJavaObject(ChatReceiveGiftBean.class));
            } else if ("sendDress".equals(method)) {
                bean.setType(ImMessageBean.TYPE_DECORATION);
                bean.setImDecorationBean(json.toJavaObject(ImDecorationBean.class));
            } else if ("sendPKResult".equals(method)) {
                bean.setType(ImMessageBean.TYPE_SKILL);
                bean.setImSkillBean(json.toJavaObject(ImSkillBean.class));
            } else {
                // giveUserReward is the only method that picks TYPE_SYS_SPE; it still carries an
                // ImSystemMsgBean like a plain system message.
                bean.setType("giveUserReward".equals(method) ? ImMessageBean.TYPE_SYS_SPE : ImMessageBean.TYPE_SYS);
                bean.setImSystemMsgBean(json.toJavaObject(ImSystemMsgBean.class));
            }
        }
        return bean;
    }

    /**
     * Looks up uid's profile so the conversation list can show name and avatar with the preview,
     * then posts an ImUserMsgEvent carrying read; if the lookup fails nothing at all is posted.
     */
    private void postLastMessage(final String uid, final V2TIMMessage msg, final boolean read) {
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(uid), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> profiles) {
                V2TIMUserFullInfo profile = profiles.get(0);
                // The SDK timestamp is in seconds and is multiplied by 1000 to give milliseconds
                // before formatting; for example 1,000 seconds becomes 1,000,000 ms.
                EventBus.getDefault().post(new ImUserMsgEvent(uid, MessagePreviewUtils.getPreviewText(msg),
                        TimeFormatUtil.formatTime(msg.getTimestamp() * 1000L), false, read, false, profile.getNickName(), profile.getFaceUrl()));
                // Only an unread message seen outside a chat screen gets a banner; insertMessage
                // passes read as true, so its messages never do.
                if (!read && !inChatRoom) {
                    // the main screen's new-message banner
                    EventBus.getDefault().post(new ImMsgAvatarEvent(uid, profile.getFaceUrl(), profile.getNickName(), MessagePreviewUtils.getPreviewText(msg)));
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Rings and vibrates for a new message, as the message settings allow, unless a chat room is
     * open.
     */
    private void notifyNewMessage() {
        // inChatRoom is checked as well as noDisturb, so an open chat screen stays quiet even when
        // alerts are on.
        if (inChatRoom || noDisturb) {
            return;
        }
        Context context = CommonAppContext.instance;
        if (!musicClosed) {
            // Plays the device's default notification sound; getRingtone can return null, and then
            // no sound is played.
            Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
        if (!vibratorClosed) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Vibrates once for 200 milliseconds.
                vibrator.vibrate(200);
            }
        }
    }

    @Override
    public ImMessageBean createTextMessage(String toUid, String content) {
        // The create methods only build a local SDK message wrapped in a bean marked as sent by
        // self; nothing leaves the device until a sendMessage call.
        V2TIMMessage msg = V2TIMManager.getMessageManager().createTextMessage(content);
        return new ImMessageBean(toUid, msg, ImMessageBean.TYPE_TEXT, true);
    }

    @Override
    public ImMessageBean createCustomMessage(String toUid, String data) {
        // data becomes bytes with the default charset, and toBean reads it back the same way so
        // the custom type is set from its method. toBean takes the uid from the new message, which
        // has no receiver yet, so toUid is filled in afterwards.
        V2TIMMessage msg = V2TIMManager.getMessageManager().createCustomMessage(data.getBytes());
        ImMessageBean bean = toBean(msg);
        bean.setUid(toUid);
        return bean;
    }

    @Override
    public ImMessageBean createFileMessage(String toUid, File file, long len) {
        // len is divided by 1000 to give whole seconds, truncating: a len of 3,500 gives a
        // 3-second sound message.
        V2TIMMessage msg = V2TIMManager.getMessageManager().createSoundMessage(file.getAbsolutePath(), (int) (len / 1000));
        return new ImMessageBean(toUid, msg, ImMessageBean.TYPE_VOICE, true);
    }

    @Override
    public ImMessageBean createImageMessage(String toUid, String path) {
        V2TIMMessage msg = V2TIMManager.getMessageManager().createImageMessage(path);
        ImMessageBean bean = new ImMessageBean(toUid, msg, ImMessageBean.TYPE_IMAGE, true);
        // The local file is kept on the bean so sendMessage can hand it back to its
        // FileTransferListener once the send succeeds.
        bean.setImageFile(new ImFileBean(new File(path)));
        return bean;
    }

    /**
     * Shows lastMsg as the conversation's last message, read.
     */
    @Override
    public void insertMessage(String uid, ImMessageBean lastMsg) {
        // Nothing happens for a bean that holds no raw SDK message.
        if (lastMsg.getTimRawMessage() != null) {
            postLastMessage(uid, lastMsg.getTimRawMessage(), true);
        }
    }

    /**
     * Every send goes to a single user: no group id, no offline push info, normal priority and not
     * online-only. callback may be null; it gets true and 0 on success, or false and the SDK error
     * code on failure.
     */
    private void send(String toUid, ImMessageBean message, final StatusCallback callback) {
        V2TIMManager.getMessageManager().sendMessage(message.getTimRawMessage(), toUid, null, V2TIMMessage.V2TIM_PRIORITY_NORMAL,
                false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        if (callback != null) {
                            callback.onStatusChanged(true, 0);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (callback != null) {
                            callback.onStatusChanged(false, code);
                        }
                    }
                });
    }

    @Override
    public void sendMessage(String toUid, ImMessageBean message, StatusCallback callback) {
        send(toUid, message, callback);
    }

    @Override
    public void sendMessage(ImMessageBean message, final FileTransferListener listener) {
        // listener must not be null. On success it receives the bean's image file, which only
        // createImageMessage sets, so other message types hand back whatever the bean holds; on
        // failure it gets the SDK code and a blank description.
        send(message.getUid(), message, new StatusCallback() {
            @Override
            public void onStatusChanged(boolean success, int code) {
                if (success) {
                    listener.onSuccess(message.getImageFile());
                } else {
                    listener.onError(code, "");
                }
            }
        });
    }

    @Override
    public void sendMessageAsync(ImMessageBean message, final Runnable sendFailedRunnable) {
        // Only failure is reported; success and the error code are dropped.
        send(message.getUid(), message, new StatusCallback() {
            @Override
            public void onStatusChanged(boolean success, int code) {
                if (!success && sendFailedRunnable != null) {
                    sendFailedRunnable.run();
                }
            }
        });
    }

    @Override
    public void downloadFile(Context context, ImMessageBean msg, ValueCallback2<ImFileBean> cb) {
        V2TIMMessage timMessage = msg.getTimRawMessage();
        // Only image messages are downloaded, always the first entry of the SDK's image list; for
        // any other message cb is never called.
        if (timMessage != null && timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            MessageFileDownloader.downloadImage(timMessage.getImageElem().getImageList().get(0), cb);
        }
    }

    @Override
    public void playVoice(ImMessageBean message, FileTransferListener listener) {
        V2TIMMessage timMessage = message.getTimRawMessage();
        // Only sound messages are fetched, through MessageFileDownloader with the sound element;
        // for other messages listener is never called.
        if (timMessage != null && timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
            MessageFileDownloader.downloadSound(timMessage.getSoundElem(), listener);
        }
    }

    @Override
    public void markVoiceRead(ImMessageBean message, final Runnable onDone) {
        // Marks the whole conversation with that user read, not just this voice message, then
        // refreshes the badge before running onDone; on error onDone is not run.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(message.getUid(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                refreshUnreadCount();
                onDone.run();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Newest last. The flag is true when no older messages are left.
     */
    @Override
    public void loadMessages(String uid, ImMessageBean lastMsg, final ValueFlagCallback<List<ImMessageBean>> callback) {
        // A null lastMsg starts from the newest message; otherwise the page holds up to 20
        // messages before lastMsg.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(uid, PAGE_SIZE, lastMsg == null ? null : lastMsg.getTimRawMessage(),
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                        List<ImMessageBean> list = new ArrayList<>();
                        for (V2TIMMessage msg : v2TIMMessages) {
                            list.add(toBean(msg));
                        }
                        // The SDK returns newest first; reversing puts the newest last for the
                        // chat screen.
                        Collections.reverse(list);
                        // A short page marks the end: 12 messages give true. A full page of 20
                        // gives false even when nothing older remains, and the next call then
                        // returns 0 messages and true.
                        callback.onValue(list, v2TIMMessages.size() < PAGE_SIZE);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // On error the list is null and the flag false, so callers have to check
                        // for null rather than for an empty list.
                        callback.onValue(null, false);
                    }
                });
    }

    @Override
    public void refreshUnreadCount() {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long count) {
                // The count is posted as text, so 7 becomes "7"; a failure posts nothing and the
                // badge keeps its old value.
                EventBus.getDefault().post(new ImUnReadCountEvent(String.valueOf(count)));
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    public void markRead(String uid, boolean refresh) {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(uid, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // With refresh false the badge is not updated by this call.
                if (refresh) {
                    refreshUnreadCount();
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    public void deleteMessage(ImMessageBean msg, final ValueCallback2<Boolean> callback) {
        V2TIMManager.getMessageManager().deleteMessages(Collections.singletonList(msg.getTimRawMessage()), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // callback is called without a null check, so it must be given; it receives true
                // or false and nothing else.
                callback.onValue(true);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onValue(false);
            }
        });
    }

    @Override
    public void updateSystemReward(ImMessageBean message, final ValueCallback2<Boolean> callback) {
        V2TIMManager.getMessageManager().modifyMessage(message.getTimRawMessage(), new V2TIMCompleteCallback<V2TIMMessage>() {
            @Override
            public void onComplete(int code, String desc, V2TIMMessage v2TIMMessage) {
                // Code 0 is the SDK's success; any other code gives false.
                callback.onValue(code == 0);
            }
        });
    }

    @Override
    public String getMessageKey(ImMessageBean msg) {
        // Uses the SDK message id; beans without a raw message all share the same key.
        return msg.getTimRawMessage() == null ? "" : msg.getTimRawMessage().getMsgID();
    }

    /**
     * Logs in with the app's uid, then listens for messages and friend requests and publishes the
     * user's profile.
     */
    @Override
    public void login(String loginID) {
        V2TIMManager.getInstance().login(loginID, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // The flag is set before listeners are registered, so other code sees the login as
                // soon as this callback runs.
                AppState.getInstance().setImLoggedIn(true);
                // The three alert settings are reloaded from preferences on every login, replacing
                // any value set earlier through the setters.
                noDisturb = PrefsStore.getInstance().getBoolean("chatDistrub");
                musicClosed = PrefsStore.getInstance().getBoolean("chatMusicClose");
                vibratorClosed = PrefsStore.getInstance().getBoolean("chatVibratorClose");
                // Removing before adding keeps exactly one registration when login runs again, for
                // example when connect is called twice.
                V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
                V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
                // The friend listener follows the same remove-then-register order for the same
                // reason.
                FriendManager.getInstance().unregisterListener();
                FriendManager.getInstance().registerListener();
                // 登录前收到的好友申请：取未读数，给“新朋友”显示角标
                FriendManager.getInstance().loadFriendRequests(true, new ListCallback<ImFriendAddBean>() {
                    @Override
                    public void onSuccess(List<ImFriendAddBean> list) {
                        EventBus.getDefault().post(new ImFriendEvent(FriendManager.getInstance().getUnreadCount()));
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
                // The profile is pushed only when AppState holds a user; the head frame goes into
                // the custom headbox field.
                UserBean user = AppState.getInstance().getUser();
                if (user != null) {
                    V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                    info.setNickname(user.getUserNiceName());
                    info.setFaceUrl(user.getAvatar());
                    info.setGender(user.getSex());
                    setSelfInfo(info, AppState.getInstance().getHeadFrame());
                }
                // Refreshed here so the badge counts stored messages even before any new one
                // arrives.
                refreshUnreadCount();
            }

            @Override
            public void onError(int code, String desc) {
                // On failure only the flag is cleared; this attempt registers no listeners and
                // pushes no profile.
                AppState.getInstance().setImLoggedIn(false);
            }
        });
    }

    private void setSelfInfo(V2TIMUserFullInfo info, String headFrame) {
        // A null headFrame leaves custom info untouched, so updateUserCache changes name and
        // avatar without touching the head frame; a non-null value is stored as default-charset
        // bytes under headbox. The SDK result is not awaited.
        if (headFrame != null) {
            Map<String, byte[]> customInfo = new HashMap<>();
            customInfo.put("headbox", headFrame.getBytes());
            info.setCustomInfo(customInfo);
        }
        V2TIMManager.getInstance().setSelfInfo(info, null);
    }

    @Override
    public void updateUserCache(String nickname, String avatar) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(nickname);
        info.setFaceUrl(avatar);
        setSelfInfo(info, null);
    }

    /**
     * The head frame shown around the user's avatar in chats.
     */
    @Override
    public void updateSwf(String swfUrl) {
        // Sends a profile object whose only field set is the headbox custom entry.
        setSelfInfo(new V2TIMUserFullInfo(), swfUrl);
    }

    @Override
    public void connect() {
        // Logs in with the uid held in AppState.
        login(AppState.getInstance().getUid());
    }

    @Override
    public void disconnect() {
        // Listeners are removed before logout so no message or friend callback runs during or
        // after it.
        release();
        V2TIMManager.getInstance().logout(null);
        AppState.getInstance().setImLoggedIn(false);
    }

    /**
     * The in-memory SDK never loses its connection, so there is nothing to reconnect.
     */
    @Override
    public void setAutoReconnect(boolean enable) {
    }

    @Override
    public void loadConversations(final ListCallback<ImConversationBean> callback) {
        // Fetches at most 100 conversations in one call, starting at offset 0; entries beyond that
        // are not listed.
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<ImConversationBean> list = new ArrayList<>();
                for (V2TIMConversation conversation : result.getConversationList()) {
                    ImConversationBean bean = new ImConversationBean();
                    bean.setUserId(conversation.getUserID());
                    bean.setConversationId(conversation.getConversationID());
                    bean.setNickName(conversation.getShowName());
                    bean.setFaceUrl(conversation.getFaceUrl());
                    bean.setUnReadCount(conversation.getUnreadCount());
                    bean.setPinned(conversation.isPinned());
                    V2TIMMessage last = conversation.getLastMessage();
                    // A conversation without a last message keeps its preview and time fields
                    // unset.
                    if (last != null) {
                        bean.setLastMsg(MessagePreviewUtils.getPreviewText(last));
                        bean.setLastMsgTime(TimeFormatUtil.formatTime(last.getTimestamp() * 1000L));
                        // Seconds are turned into milliseconds for both the shown time and the
                        // sort timestamp.
                        bean.setLastMsgTimeStamp(last.getTimestamp() * 1000L);
                    }
                    list.add(bean);
                }
                callback.onSuccess(list);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    /**
     * Clears every message with the user and takes the conversation off the list.
     */
    @Override
    public void clearConversation(final String uid) {
        V2TIMManager.getMessageManager().clearC2CHistoryMessage(uid, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // The event is posted only after the SDK has cleared the history, then the badge
                // is refreshed; on failure nothing is posted.
                EventBus.getDefault().post(new ImRemoveAllMsgEvent(uid));
                refreshUnreadCount();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    public void deleteConversation2(String uid) {
        // The SDK conversation id is built from uid with the c2c_ prefix, so uid must be the plain
        // user id: uid 42 becomes c2c_42.
        V2TIMManager.getConversationManager().deleteConversation("c2c_" + uid, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                refreshUnreadCount();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    public void deleteAllConversations() {
        // Pinned conversations survive. Each unpinned one gets its own delete call, so three
        // unpinned entries mean three deletions and three badge refreshes. Only what
        // loadConversations returns, at most 100 entries, is considered, and a load error deletes
        // nothing.
        loadConversations(new ListCallback<ImConversationBean>() {
            @Override
            public void onSuccess(List<ImConversationBean> list) {
                for (ImConversationBean bean : list) {
                    if (!bean.isPinned()) {
                        deleteConversation2(bean.getUserId());
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    public void setConversationTop(String conversationId, boolean top) {
        // Same as the async form with no callback, so the outcome is not reported.
        setConversationTopAsync(conversationId, top, null);
    }

    @Override
    public void setConversationTopAsync(String conversationId, boolean top, final ActionCallback callback) {
        // conversationId is the SDK's full conversation id, as stored on ImConversationBean, not a
        // bare uid.
        V2TIMManager.getConversationManager().pinConversation(conversationId, top, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onFailure(code, desc);
                }
            }
        });
    }

    /**
     * Messages are kept whether the app is in the background or not.
     */
    @Override
    public void setReceiveOnBackground(boolean isReceive) {
    }

    @Override
    public void setForeground(boolean isAppForeground) {
        if (isAppForeground) {
            // Tells the SDK's offline push the app is visible; in the background the unread badge
            // number passed is 0.
            V2TIMManager.getOfflinePushManager().doForeground(null);
        } else {
            V2TIMManager.getOfflinePushManager().doBackground(0, null);
        }
    }

    /**
     * 厂商推送（小米、魅族）注册得到的 token，交给 IM 的离线推送，按厂商的 BUZID 区分。
     */
    public static void setOfflinePushToken(String token) {
        // Any maker other than Meizu, compared case-insensitively, gets the Xiaomi business id.
        long businessID = "meizu".equalsIgnoreCase(Build.MANUFACTURER) ? PushContants.MZ_PUSH_BUZID : PushContants.XM_PUSH_BUZID;
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(new V2TIMOfflinePushConfig(businessID, token), null);
    }

    @Override
    public void release() {
        // Undoes the listener registrations made by login; the SDK session itself stays logged in.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        FriendManager.getInstance().unregisterListener();
    }

    @Override
    public void setNotifyEnabled(boolean enable) {
        // Shares noDisturb with setNoDisturb: enable false is the same as setNoDisturb(true), and
        // the last call of either wins.
        noDisturb = !enable;
    }

    @Override
    public void setNoDisturb(boolean noDisturb) {
        this.noDisturb = noDisturb;
    }

    @Override
    public void setChatMusicClose(boolean closed) {
        musicClosed = closed;
    }

    @Override
    public void setChatVibratorClose(boolean closed) {
        vibratorClosed = closed;
    }

    @Override
    public void setInChatRoom(boolean inChatRoom) {
        // While true, incoming messages make no sound, no vibration and no banner.
        this.inChatRoom = inChatRoom;
    }

    /**
     * Drafts are not kept.
     */
    @Override
    public void setDraft(String conversationId, String draft) {
    }

    /**
     * The same as loadMessages; the callback is told whether the history came.
     */
    @Override
    public void loadHistory(String uid, ImMessageBean prevMsg, final StatusCallback callback) {
        loadMessages(uid, prevMsg, new ValueFlagCallback<List<ImMessageBean>>() {
            @Override
            public void onValue(List<ImMessageBean> value, boolean flag) {
                // Only success is reported: a null list means failure, the end-of-history flag is
                // dropped and the code is always 0.
                callback.onStatusChanged(value != null, 0);
            }
        });
    }
}
