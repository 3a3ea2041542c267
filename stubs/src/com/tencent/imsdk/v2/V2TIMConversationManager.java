package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tencent IM SDK's V2TIMConversationManager (not served): the one-to-one
 * conversations of every user, kept in memory for this process. The calls act on the user who is
 * logged in.
 */
public class V2TIMConversationManager {
    // owner -> other user -> conversation
    private final Map<String, Map<String, V2TIMConversation>> conversations = new HashMap<>();

    V2TIMConversation getConversation(String owner, String userID) {
        Map<String, V2TIMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new LinkedHashMap<>();
            conversations.put(owner, own);
        }
        V2TIMConversation conversation = own.get(userID);
        if (conversation == null) {
            conversation = new V2TIMConversation(userID);
            own.put(userID, conversation);
        }
        return conversation;
    }

    List<V2TIMMessage> findCopies(String msgID) {
        List<V2TIMMessage> copies = new ArrayList<>();
        for (Map<String, V2TIMConversation> own : conversations.values()) {
            for (V2TIMConversation conversation : own.values()) {
                for (V2TIMMessage message : conversation.messages) {
                    if (message.msgID.equals(msgID)) {
                        copies.add(message);
                    }
                }
            }
        }
        return copies;
    }

    private List<V2TIMConversation> ownConversations() {
        List<V2TIMConversation> list = new ArrayList<>();
        Map<String, V2TIMConversation> own = conversations.get(V2TIMManager.getInstance().getLoginUser());
        if (own != null) {
            for (V2TIMConversation conversation : own.values()) {
                if (!conversation.messages.isEmpty()) {
                    list.add(conversation);
                }
            }
        }
        return list;
    }

    /**
     * Every conversation that holds a message comes in one page.
     */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        // nextSeq and count are ignored, so the list is never split into pages, unlike the SDK,
        // which returns at most count conversations starting from nextSeq.
        callback.onSuccess(new V2TIMConversationResult(ownConversations()));
    }

    /**
     * Removes the conversation and its messages; conversationID is "c2c_" + the other user's id.
     */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        Map<String, V2TIMConversation> own = conversations.get(V2TIMManager.getInstance().getLoginUser());
        if (own != null) {
            own.remove(conversationID.replaceFirst("^c2c_", ""));
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        getConversation(V2TIMManager.getInstance().getLoginUser(), conversationID.replaceFirst("^c2c_", "")).pinned = isPinned;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        long count = 0;
        for (V2TIMConversation conversation : ownConversations()) {
            count += conversation.unreadCount;
        }
        if (callback != null) {
            callback.onSuccess(count);
        }
    }
}
