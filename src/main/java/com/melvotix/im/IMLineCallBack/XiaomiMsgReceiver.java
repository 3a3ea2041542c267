/*
 * Xiaomi push receiver that forwards a successful registration id to TxImManager as the offline
 * push token and opens the app when a notification is tapped. The last registration id is kept in
 * mRegId and logged after each result. Non-register commands and failed registrations are only
 * logged.
 */
package com.melvotix.im.IMLineCallBack;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.melvotix.im.chat2.TxImManager;

import java.util.List;

public class XiaomiMsgReceiver extends PushMessageReceiver {
    private String mRegId;
    private static final String TAG = XiaomiMsgReceiver.class.getSimpleName();

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument holds the result value; null or empty arguments give null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        // Only a successful register command updates mRegId, so the later log may show null or an
        // earlier id.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mRegId = cmdArg1;
                TxImManager.setOfflinePushToken(mRegId);
            }
        }

        Log.d(TAG, "cmd: " + command + " | arg: " + cmdArg1 + " | result: " + message.getResultCode() + " | reason: " + message.getReason());
        Log.d(TAG, "regId: " + mRegId);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

        Log.i(TAG, "onNotificationMessageClicked");
        try {

            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            // getLaunchIntentForPackage can return null, in which case nothing is started.
            Intent i = pm.getLaunchIntentForPackage(packageName);
            if (i != null) {
                // NEW_TASK is required because the context here is not an Activity;
                // RESET_TASK_IF_NEEDED brings an existing task forward in its launch state.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(i);
            }
        } catch (Exception e) {
            //取消打开应用程序
        }
    }
}
