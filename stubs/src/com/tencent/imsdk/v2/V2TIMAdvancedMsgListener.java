package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMAdvancedMsgListener (not served): told of each message
 * that reaches the user who was logged in when the listener was added.
 */
public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
