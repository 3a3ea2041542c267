/*
 * Holds one conversation list row, filled through setters. It keeps the last message time in two
 * forms: lastMsgTime as text and lastMsgTimeStamp as a number. Comparisons should use the number.
 * Unread count and pinned state are plain values with no logic attached.
 */
package com.melvotix.im.bean;

/**
 * One row of the conversation list.
 */
public class ImConversationBean {
    /**
     * userId and conversationId are stored separately; nothing here derives one from the other.
     */
    private String userId;
    private String conversationId;
    private String nickName;
    private String faceUrl;
    private String headbox;
    private String lastMsg;
    private String lastMsgTime;
    /**
     * Stays 0 when never set, which is earlier than any real millisecond time.
     */
    private long lastMsgTimeStamp;
    /**
     * Starts at 0, and nothing here rejects negative values.
     */
    private int unReadCount;
    /**
     * Starts false until setPinned is called.
     */
    private boolean pinned;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getHeadbox() {
        return headbox;
    }

    public void setHeadbox(String headbox) {
        this.headbox = headbox;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public String getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(String lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    /**
     * Milliseconds.
     */
    public long getLastMsgTimeStamp() {
        return lastMsgTimeStamp;
    }

    public void setLastMsgTimeStamp(long lastMsgTimeStamp) {
        this.lastMsgTimeStamp = lastMsgTimeStamp;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
}
