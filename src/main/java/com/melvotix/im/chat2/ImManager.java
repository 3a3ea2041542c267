/*
 * Facade the app uses for one-to-one IM: a lazily created singleton that forwards most calls to an
 * api2 ImManager backed by TxImManager. Each forwarding method checks imImpl first and otherwise
 * does nothing or returns null or "", so callers must handle those defaults. A few methods add
 * their own logic: login initialises Heytap push before logging in, loadHistory refuses when
 * AppState reports IM as logged out, markAllConversationsRead chains conversation loading with
 * per-conversation marking, and openChat starts the chat screen from the application context.
 */
package com.melvotix.im.chat2;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.HeytapPushManager;
import com.melvotix.common.AppState;
import com.melvotix.common.CommonAppContext;
import com.melvotix.common.bean.ImFileBean;
import com.melvotix.common.callback.FileTransferListener;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.callback.ValueFlagCallback;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.activity.NewChatRoomActivity;
import com.melvotix.im.api2.ActionCallback;
import com.melvotix.im.api2.ListCallback;
import com.melvotix.im.api2.StatusCallback;
import com.melvotix.im.bean.ImConversationBean;
import com.melvotix.im.bean.ImMessageBean;

import java.io.File;
import java.util.List;

public class ImManager {
    private static ImManager instance;
    /**
     * Private, set once here and never reassigned in this class, so the null checks below pass for
     * the lifetime of the singleton.
     */
    private com.melvotix.im.api2.ImManager imImpl = new TxImManager();

    private ImManager() {
    }

    public static ImManager getInstance () {
        if (instance == null) {
            synchronized (ImManager.class) {
                if (instance == null)
                    instance = new ImManager();
            }
        }
        return instance;
    }

    /**
     * Only calls release() on the implementation; it neither creates nor logs in anything.
     */
    public void init () {
        if (imImpl != null) {
            imImpl.release();
        }
    }
    /**
     * Initialises Heytap push, then logs in to IM.
     */
    public void login (String account) {
        if (imImpl != null) {
            // Push is initialised on every login call; loginAccount logs in without this step.
            HeytapPushManager.init(CommonAppContext.instance, false);
            imImpl.login(account);
        }
    }


    /**
     * Logs out of IM.
     */
    public void clear() {
        if (imImpl != null) {
            // Same call as disconnect(), so the two methods are interchangeable.
            imImpl.disconnect();
        }
    }

   public void loadConversations(ListCallback<ImConversationBean> callback) {
       if (imImpl != null) {
           imImpl.loadConversations(callback);
       }
    }

    public void loadMessages(String id, ImMessageBean msg, ValueFlagCallback<List<ImMessageBean>> callback) {
        if (imImpl != null) {
            imImpl.loadMessages(id, msg, callback);
        }
    }

    public void setConversationTop(String id, boolean isTop) {
        if (imImpl != null) {
            imImpl.setConversationTop(id, isTop);
        }
    }

    public void disconnect () {
        if (imImpl != null) {
            imImpl.disconnect();
        }
    }


    public ImMessageBean createTextMessage (String toUid, String content) {
        if (imImpl != null) {
            return imImpl.createTextMessage(toUid, content);
        }
        // Null only when there is no implementation.
        return null;
    }

    public ImMessageBean createCustomMessage (String toUid, String data) {
        if (imImpl != null) {
            return  imImpl.createCustomMessage(toUid, data);
        }
        return null;
    }


    public void downloadFile (Context context, ImMessageBean msg, ValueCallback2<ImFileBean> callback) {
        if (imImpl != null) {
            imImpl.downloadFile(context, msg, callback);
        }
    }

    public void sendMessage(ImMessageBean imMessageBean, FileTransferListener callback) {
        if (imImpl != null) {
            imImpl.sendMessage(imMessageBean, callback);
        }
    }

    public ImMessageBean createFileMessage(String toUid, File file, long duration) {
        if (imImpl != null) {
        return imImpl.createFileMessage(toUid, file, duration);
        }
        return null;
    }

    public void loadHistory(String id, ImMessageBean msg, StatusCallback callback) {
        // When not logged in, only a toast is shown and the callback is never invoked, so callers
        // must not wait on it.
        if (!AppState.getInstance().isImLoggedIn()) {
            ToastUtil.showToast("IM未登录");
        } else {
            if (imImpl != null) {
                imImpl.loadHistory(id, msg, callback);
            }
        }
    }

    public void refreshUnreadCount() {
        if (imImpl != null) {
            imImpl.refreshUnreadCount();
        }
    }

    public void loginAccount(String account) {
        if (imImpl != null) {
            imImpl.login(account);
        }
    }


    public void insertMessage(String id, ImMessageBean msgBean) {
        if (imImpl != null) {
            imImpl.insertMessage(id, msgBean);
        }
    }

    /**
     * The runnable is passed through unchanged; when it runs is decided by the implementation.
     */
    public void sendMessageAsync(ImMessageBean imMessageBean, Runnable runnable) {
        if (imImpl != null) {
            imImpl.sendMessageAsync(imMessageBean, runnable);
        }
    }

    public String getMessageKey(ImMessageBean imMessageBean) {
        if (imImpl != null) {
            return imImpl.getMessageKey(imMessageBean);
        }
        // An empty string, not null, is the default key.
        return "";
    }

    public void setAutoReconnect(boolean needReconnect) {
        if (imImpl != null) {
            imImpl.setAutoReconnect(needReconnect);
        }
    }

    public void setNotifyEnabled(boolean enableNotify) {
        if (imImpl != null) {
            imImpl.setNotifyEnabled(enableNotify);
        }
    }

    public void setForeground(boolean foreground) {
        if (imImpl != null) {
            imImpl.setForeground(foreground);
        }
    }

    public void setReceiveOnBackground(boolean enableReceiveOnBackground) {
        if (imImpl != null) {
            imImpl.setReceiveOnBackground(enableReceiveOnBackground);
        }
    }

    public void setDraft(String id, String content) {
        // A null id drops the draft silently; content is passed on as is, even if null.
        if (imImpl != null && id != null) {
                imImpl.setDraft(id, content);
        }
    }

    public void deleteConversation2(String id) {
        if (imImpl != null) {
            imImpl.deleteConversation2(id);
        }
    }

    public void setConversationTopAsync(String id, boolean isTop, ActionCallback callback) {
        if (imImpl != null) {
            imImpl.setConversationTopAsync(id, isTop, callback);
        }
    }

    public void deleteMessage(ImMessageBean msgBean, ValueCallback2<Boolean> callback) {
        if (imImpl != null) {
            imImpl.deleteMessage(msgBean, callback);
        }
    }

    public ImMessageBean createImageMessage(String toUid, String path) {
        if (imImpl != null) {
            return imImpl.createImageMessage(toUid, path);
        }
        return null;
    }

    /**
     * Unlike the two-argument sendMessage, this overload takes a target uid and reports through a
     * StatusCallback.
     */
    public void sendMessage(String toUid, ImMessageBean msgBean, StatusCallback callback) {
        if (imImpl != null) {
            imImpl.sendMessage(toUid, msgBean, callback);
        }
    }

    /**
     * The text shown for a message: its own text, or a label such as "[图片]".
     */
    public String getMessageText(ImMessageBean msgBean) {
        // Bypasses imImpl and reads the raw SDK message, so labels come from MessagePreviewUtils
        // and unrecognised custom messages give "". msgBean must not be null.
        return MessagePreviewUtils.getPreviewText(msgBean.getTimRawMessage());
    }

    public void playVoice(ImMessageBean msgBean, FileTransferListener listener) {
        if (imImpl != null) {
            imImpl.playVoice(msgBean, listener);
        }
    }

    public void markVoiceRead(ImMessageBean msgBean, Runnable onDone) {
        if (imImpl != null) {
            imImpl.markVoiceRead(msgBean, onDone);
        }
    }

    public void markRead(String uid, boolean refresh) {
        if (imImpl != null) {
            imImpl.markRead(uid, refresh);
        }
    }

    public void updateSystemReward(ImMessageBean msgBean, ValueCallback2<Boolean> callback) {
        if (imImpl != null) {
            imImpl.updateSystemReward(msgBean, callback);
        }
    }

    public void deleteAllConversations() {
        if (imImpl != null) {
            imImpl.deleteAllConversations();
        }
    }

    /**
     * 全部会话标为已读
     */
    public void markAllConversationsRead() {
        // Each conversation is marked with refresh false, and the unread count is refreshed once
        // at the end; for example, 5 conversations give five markRead calls and then one
        // refreshUnreadCount. A load error leaves everything unchanged.
        loadConversations(new ListCallback<ImConversationBean>() {
            @Override
            public void onSuccess(List<ImConversationBean> list) {
                for (ImConversationBean bean : list) {
                    markRead(bean.getUserId(), false);
                }
                refreshUnreadCount();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public void setInChatRoom(boolean inChatRoom) {
        if (imImpl != null) {
            imImpl.setInChatRoom(inChatRoom);
        }
    }

    public void setNoDisturb(boolean noDisturb) {
        if (imImpl != null) {
            imImpl.setNoDisturb(noDisturb);
        }
    }

    public void setChatMusicClose(boolean closed) {
        if (imImpl != null) {
            imImpl.setChatMusicClose(closed);
        }
    }

    public void setChatVibratorClose(boolean closed) {
        if (imImpl != null) {
            imImpl.setChatVibratorClose(closed);
        }
    }

    public void updateSwf(String swfUrl) {
        if (imImpl != null) {
            imImpl.updateSwf(swfUrl);
        }
    }

    public void updateUserCache(String nickname, String avatar) {
        if (imImpl != null) {
            imImpl.updateUserCache(nickname, avatar);
        }
    }

    /**
     * Opens the chat with uid from any context (as a new task); markRead first marks the
     * conversation read.
     */
    public void openChat(String uid, boolean markRead) {
        if (markRead) {
            // refresh is true here because only one conversation is marked.
            markRead(uid, true);
        }
        Intent intent = new Intent(CommonAppContext.instance, NewChatRoomActivity.class);
        intent.putExtra("uid", uid);
        // The intent is started from the application context, not an Activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK in that case, otherwise startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonAppContext.instance.startActivity(intent);
    }

}
