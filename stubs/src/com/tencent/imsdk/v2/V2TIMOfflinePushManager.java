package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMOfflinePushManager (not served). There is no push service
 * here: reporting foreground or background always succeeds.
 */
public class V2TIMOfflinePushManager {

    public void doForeground(V2TIMCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
