package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi push SDK's PushMessageReceiver (not served). There is no push service
 * here, so no broadcast ever carries a register result or a notification click.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Does nothing here; Xiaomi's receiver passes broadcasts on to these callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
