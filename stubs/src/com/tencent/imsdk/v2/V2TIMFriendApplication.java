package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMFriendApplication (not served): a pending friend request,
 * as seen by one of its two users.
 */
public class V2TIMFriendApplication {
    public static final int V2TIM_FRIEND_APPLICATION_COME_IN = 1;
    public static final int V2TIM_FRIEND_APPLICATION_SEND_OUT = 2;

    final String userID;
    final String addWording;
    final int type;

    V2TIMFriendApplication(String userID, String addWording, int type) {
        this.userID = userID;
        this.addWording = addWording;
        this.type = type;
    }

    /**
     * The other user of the request.
     */
    public String getUserID() {
        return userID;
    }

    public String getNickname() {
        return V2TIMManager.getInstance().getProfile(userID).getNickName();
    }

    public String getFaceUrl() {
        return V2TIMManager.getInstance().getProfile(userID).getFaceUrl();
    }

    public String getAddWording() {
        return addWording;
    }

    public int getType() {
        return type;
    }
}
