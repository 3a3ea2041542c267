/*
 * Receives a Tencent IM SDK message together with a trace id string.
 */
package com.melvotix.im.api2;

import com.tencent.imsdk.v2.V2TIMMessage;

public interface MessageReceiveCallback {
    void onMessageReceived(V2TIMMessage msg, String traceId);
}
