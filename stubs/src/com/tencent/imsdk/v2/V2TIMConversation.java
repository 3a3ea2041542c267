package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's V2TIMConversation (not served): one user's one-to-one
 * conversation with another user, holding its messages oldest first.
 */
public class V2TIMConversation {
    final String userID;
    final List<V2TIMMessage> messages = new ArrayList<>();
    int unreadCount;
    boolean pinned;

    V2TIMConversation(String userID) {
        this.userID = userID;
    }

    public String getConversationID() {
        return "c2c_" + userID;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * The other user's nickname, or the user id while no nickname is known.
     */
    public String getShowName() {
        // No friend remark is consulted; the Tencent IM SDK shows a friend's remark ahead of the
        // nickname when one is set.
        String nickName = V2TIMManager.getInstance().getProfile(userID).getNickName();
        return nickName == null || nickName.isEmpty() ? userID : nickName;
    }

    public String getFaceUrl() {
        return V2TIMManager.getInstance().getProfile(userID).getFaceUrl();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public boolean isPinned() {
        return pinned;
    }
}
