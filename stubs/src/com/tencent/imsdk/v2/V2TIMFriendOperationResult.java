package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMFriendOperationResult (not served): the outcome of a
 * friend operation on one user. The code reads nothing from it.
 */
public class V2TIMFriendOperationResult {
}
