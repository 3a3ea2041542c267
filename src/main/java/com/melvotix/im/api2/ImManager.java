/*
 * Declares the operations a chat backend offers to the rest of the module. These cover creating
 * text, custom, file and image messages, and sending, loading and deleting them. They also cover
 * managing conversations, controlling the connection, and adjusting notification and foreground
 * settings. Most results arrive through callback types from this package and the common module;
 * message creation and getMessageKey return values directly. Some actions come in two forms, such
 * as setConversationTop with and without an ActionCallback, and sendMessage with a
 * FileTransferListener or a StatusCallback.
 */
package com.melvotix.im.api2;

import android.content.Context;

import com.melvotix.common.bean.ImFileBean;
import com.melvotix.common.callback.FileTransferListener;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.callback.ValueFlagCallback;
import com.melvotix.im.bean.ImConversationBean;
import com.melvotix.im.bean.ImMessageBean;

import java.io.File;
import java.util.List;

public interface ImManager {
    ImMessageBean createTextMessage(String toUid, String content);

    ImMessageBean createCustomMessage(String toUid, String data);

    ImMessageBean createFileMessage(String toUid, File file, long len);

    void insertMessage(String uid, ImMessageBean lastMsg);

    void sendMessage(ImMessageBean message, FileTransferListener listener);

    /**
     * The only failure signal is the given Runnable; the signature carries no success notice.
     */
    void sendMessageAsync(ImMessageBean message, Runnable sendFailedRunnable);

    void downloadFile(Context context, ImMessageBean msg, ValueCallback2<ImFileBean> cb);

    void loadMessages(String uid, ImMessageBean lastMsg, ValueFlagCallback<List<ImMessageBean>> callback);

    void refreshUnreadCount();

    void deleteMessage(ImMessageBean msg, ValueCallback2<Boolean> callback);

    String getMessageKey(ImMessageBean msg);

    void login(String loginID);

    void connect();

    void disconnect();

    void setAutoReconnect(boolean enable);

    void loadConversations(ListCallback<ImConversationBean> callback);

    void clearConversation(String uid);

    void deleteConversation2(String uid);

    void setConversationTop(String conversationId, boolean top);

    void setConversationTopAsync(String conversationId, boolean top, ActionCallback callback);

    void setReceiveOnBackground(boolean isReceive);

    void setForeground(boolean isAppForeground);

    void release();

    void setNotifyEnabled(boolean enable);

    void setDraft(String conversationId, String draft);

    void loadHistory(String uid, ImMessageBean prevMsg, StatusCallback callback);

    ImMessageBean createImageMessage(String toUid, String path);

    /**
     * Unlike the other sendMessage, this one takes the receiver id explicitly and reports through
     * a StatusCallback.
     */
    void sendMessage(String toUid, ImMessageBean message, StatusCallback callback);

    void playVoice(ImMessageBean message, FileTransferListener listener);

    void markVoiceRead(ImMessageBean message, Runnable onDone);

    /**
     * Marks every message with the user read; refresh also posts the new unread total.
     */
    void markRead(String uid, boolean refresh);

    void updateSystemReward(ImMessageBean message, ValueCallback2<Boolean> callback);

    void deleteAllConversations();

    void setInChatRoom(boolean inChatRoom);

    void setNoDisturb(boolean noDisturb);

    void setChatMusicClose(boolean closed);

    void setChatVibratorClose(boolean closed);

    void updateSwf(String swfUrl);

    void updateUserCache(String nickname, String avatar);
}
