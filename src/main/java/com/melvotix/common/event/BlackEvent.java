/*
 * Pairs a target uid with an integer flag. ServerApi.setBlack posts one on the default EventBus,
 * taking the flag from the server's isblack value.
 */
package com.melvotix.common.event;

public class BlackEvent {

    private int mIsBlack;
    private String mToUid;

    public BlackEvent(String toUid,int isBlack) {
        this.mToUid=toUid;
        this.mIsBlack=isBlack;
    }

    public String getToUid() {
        return mToUid;
    }

    public void setToUid(String toUid) {
        this.mToUid = toUid;
    }

    public int getIsBlack() {
        return mIsBlack;
    }

    public void setIsBlack(int isBlack) {
        this.mIsBlack = isBlack;
    }
}
