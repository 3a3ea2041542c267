/*
 * Pairs a target uid with an integer flag. ServerApi.setAttention posts one on the default
 * EventBus after a successful call, taking the flag from isattent.
 */
package com.melvotix.common.event;

public class FollowEvent {

    private int mIsAttention;
    private String mToUid;

    public FollowEvent(String toUid,int isAttention) {
        this.mToUid=toUid;
        this.mIsAttention=isAttention;
    }

    public String getToUid() {
        return mToUid;
    }

    public void setToUid(String toUid) {
        this.mToUid = toUid;
    }

    public int getIsAttention() {
        return mIsAttention;
    }

    public void setIsAttention(int isAttention) {
        this.mIsAttention = isAttention;
    }
}
