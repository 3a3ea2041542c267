package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMFriendAddApplication (not served): a request to add a
 * user as friend.
 */
public class V2TIMFriendAddApplication {
    final String userID;
    /**
     * This stub never reads addType, unlike the SDK, which uses it to choose between a one-way and
     * a two-way add.
     */
    int addType = V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH;
    String addWording;

    public V2TIMFriendAddApplication(String userID) {
        this.userID = userID;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }
}
