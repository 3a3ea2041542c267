package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Tencent IM SDK's V2TIMManager (not served): the entry point to the in-memory
 * managers. Several users may be logged in within one process; the last one to log in is the
 * current user, on whose behalf the calls act. Profiles and group members are kept in memory.
 */
public class V2TIMManager {

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMOfflinePushManager offlinePushManager = new V2TIMOfflinePushManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager();

    private final List<String> loginUsers = new ArrayList<>();
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return offlinePushManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return friendshipManager;
    }

    /**
     * There is no cloud to check the signature against, so any user id logs in.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            callback.onError(6017, "invalid userID");
            return;
        }
        loginUsers.remove(userID);
        loginUsers.add(userID);
        callback.onSuccess();
    }

    /**
     * Logs the current user out; the user who logged in before becomes current again.
     */
    public void logout(V2TIMCallback callback) {
        if (!loginUsers.isEmpty()) {
            loginUsers.remove(loginUsers.size() - 1);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getLoginUser() {
        return loginUsers.isEmpty() ? null : loginUsers.get(loginUsers.size() - 1);
    }

    V2TIMUserFullInfo getProfile(String userID) {
        V2TIMUserFullInfo profile = profiles.get(userID);
        if (profile == null) {
            profile = new V2TIMUserFullInfo();
            profile.userID = userID;
            profiles.put(userID, profile);
        }
        return profile;
    }

    /**
     * Sets the fields of the current user's profile that info carries.
     */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        V2TIMUserFullInfo profile = getProfile(getLoginUser());
        if (info.getNickName() != null) {
            profile.setNickname(info.getNickName());
        }
        if (info.getFaceUrl() != null) {
            profile.setFaceUrl(info.getFaceUrl());
        }
        if (info.getGender() != 0) {
            profile.setGender(info.getGender());
        }
        profile.setCustomInfo(info.getCustomInfo());
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        for (String userID : userIDList) {
            list.add(getProfile(userID));
        }
        callback.onSuccess(list);
    }

    Set<String> getGroupMembers(String groupID) {
        Set<String> members = groups.get(groupID);
        return members == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(members);
    }

    /**
     * An unknown group id is created here on the spot and the message is ignored, unlike the SDK,
     * where joining a group that does not exist fails.
     */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (getLoginUser() == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        Set<String> members = groups.get(groupID);
        if (members == null) {
            members = new LinkedHashSet<>();
            groups.put(groupID, members);
        }
        members.add(getLoginUser());
        callback.onSuccess();
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        Set<String> members = groups.get(groupID);
        if (members != null) {
            members.remove(getLoginUser());
        }
        callback.onSuccess();
    }

    /**
     * Hands the message to the other members of the group.
     */
    public void sendGroupCustomMessage(byte[] customData, String groupID, int priority, final V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = messageManager.createCustomMessage(customData);
        messageManager.sendMessage(message, null, groupID, priority, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage sent) {
                callback.onSuccess(sent);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }
}
