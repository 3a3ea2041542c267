package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMFriendCheckResult (not served). The result type is
 * 0 no relation, 1 in my list only, 2 in the other's list only, 3 both ways.
 */
public class V2TIMFriendCheckResult {
    private final String userID;
    private final int resultType;

    V2TIMFriendCheckResult(String userID, int resultType) {
        this.userID = userID;
        this.resultType = resultType;
    }

    public String getUserID() {
        return userID;
    }

    public int getResultType() {
        return resultType;
    }
}
