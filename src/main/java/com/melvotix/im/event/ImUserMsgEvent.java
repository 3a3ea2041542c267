/*
 * Holds a snapshot of one conversation row's new state, filled entirely by the eight-argument
 * constructor and read only through getters. Subscribers read the two boolean flags to choose how
 * the unread count is treated. lastTime is a String, so its format is whatever the poster
 * supplies. Nothing can change after construction, so a changed row needs a new event.
 */
package com.melvotix.im.event;

/**
 * Posted when the last message of a one-to-one conversation changes. refreshLastMessage marks an
 * update that also clears the unread count (the user has read the chat); excludedFromUnreadCount
 * one that leaves the count as it is.
 */
public class ImUserMsgEvent {
    private String uid;
    private String lastMessage;
    private String lastTime;
    private boolean pinned;
    private boolean refreshLastMessage;
    private boolean excludedFromUnreadCount;
    private String user_nickname;
    private String avatar;

    /**
     * Arguments follow the field order. The three adjacent booleans pinned, refreshLastMessage and
     * excludedFromUnreadCount are easy to swap at a call site, since any order compiles.
     */
    public ImUserMsgEvent(String uid, String lastMessage, String lastTime, boolean pinned, boolean refreshLastMessage,
                          boolean excludedFromUnreadCount, String user_nickname, String avatar) {
        this.uid = uid;
        this.lastMessage = lastMessage;
        this.lastTime = lastTime;
        this.pinned = pinned;
        this.refreshLastMessage = refreshLastMessage;
        this.excludedFromUnreadCount = excludedFromUnreadCount;
        this.user_nickname = user_nickname;
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getLastTime() {
        return lastTime;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isRefreshLastMessage() {
        return refreshLastMessage;
    }

    public boolean isExcludedFromUnreadCount() {
        return excludedFromUnreadCount;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
