package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Tencent IM SDK's V2TIMMessageManager (not served): creates messages and
 * delivers them in memory. A one-to-one message is stored in the sender's and the receiver's
 * conversation and handed to the receiver's listeners; a group message goes to the listeners of
 * the group's other members.
 */
public class V2TIMMessageManager {
    // each listener belongs to the user who was logged in when it was added
    private final Map<V2TIMAdvancedMsgListener, String> listeners = new LinkedHashMap<>();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.put(listener, V2TIMManager.getInstance().getLoginUser());
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        message.textElem = new V2TIMTextElem(text);
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        message.customElem = new V2TIMCustomElem(data);
        return message;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        message.imageElem = new V2TIMImageElem(imagePath);
        return message;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND);
        message.soundElem = new V2TIMSoundElem(UUID.randomUUID().toString(), soundPath, duration);
        return message;
    }

    /**
     * priority, onlineUserOnly and offlinePushInfo are ignored here, so an online-only message is
     * still stored and counted as unread, unlike the SDK, which neither stores nor counts it;
     * onProgress is never called.
     */
    public void sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                            V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        String sender = V2TIMManager.getInstance().getLoginUser();
        if (sender == null) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            callback.onError(6014, "not logged in");
            return;
        }
        message.sender = sender;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        if (groupID != null) {
            message.groupID = groupID;
            for (String member : V2TIMManager.getInstance().getGroupMembers(groupID)) {
                if (!member.equals(sender)) {
                    deliver(member, message.copyForReceiver());
                }
            }
        } else {
            message.userID = receiver;
            V2TIMManager.getConversationManager().getConversation(sender, receiver).messages.add(message);
            V2TIMMessage copy = message.copyForReceiver();
            copy.userID = sender;
            V2TIMConversation conversation = V2TIMManager.getConversationManager().getConversation(receiver, sender);
            conversation.messages.add(copy);
            conversation.unreadCount++;
            deliver(receiver, copy);
        }
        // onSuccess runs before sendMessage returns, whereas the SDK reports the outcome later,
        // once the server has answered.
        callback.onSuccess(message);
    }

    private void deliver(String receiver, V2TIMMessage message) {
        for (Map.Entry<V2TIMAdvancedMsgListener, String> entry : new ArrayList<>(listeners.entrySet())) {
            if (receiver.equals(entry.getValue())) {
                entry.getKey().onRecvNewMessage(message);
            }
        }
    }

    /**
     * Newest first: up to count messages older than lastMsg (or the newest ones when it is null).
     */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> messages = V2TIMManager.getConversationManager().getConversation(V2TIMManager.getInstance().getLoginUser(), userID).messages;
        int end = messages.size();
        if (lastMsg != null) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).msgID.equals(lastMsg.msgID)) {
                    end = i;
                    break;
                }
            }
        }
        List<V2TIMMessage> result = new ArrayList<>();
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(messages.get(i));
        }
        callback.onSuccess(result);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMConversation conversation = V2TIMManager.getConversationManager().getConversation(V2TIMManager.getInstance().getLoginUser(), userID);
        conversation.unreadCount = 0;
        for (V2TIMMessage message : conversation.messages) {
            message.read = true;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        V2TIMConversation conversation = V2TIMManager.getConversationManager().getConversation(V2TIMManager.getInstance().getLoginUser(), userID);
        conversation.messages.clear();
        conversation.unreadCount = 0;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Carries the message's cloud custom data over to every stored copy of it.
     */
    public void modifyMessage(V2TIMMessage message, V2TIMCompleteCallback<V2TIMMessage> callback) {
        for (V2TIMMessage copy : V2TIMManager.getConversationManager().findCopies(message.msgID)) {
            copy.cloudCustomData = message.cloudCustomData;
        }
        callback.onComplete(0, "", message);
    }

    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        String owner = V2TIMManager.getInstance().getLoginUser();
        for (V2TIMMessage message : messages) {
            V2TIMManager.getConversationManager().getConversation(owner, message.userID).messages.remove(message);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
