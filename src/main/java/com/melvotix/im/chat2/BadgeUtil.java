/*
 * Pushes an unread count onto the launcher icon through one of two delivery paths, picked by
 * RomUtil checks: a broadcast intent or a content provider call. A single static switch turns the
 * feature off after the first failure of any kind.
 */
package com.melvotix.im.chat2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class BadgeUtil {

    /**
     * Process-wide switch. Once it is false, it stays false for the rest of the process, and every
     * later call returns at once.
     */
    private static boolean enabled = true;

    @SuppressLint("WrongConstant")
    public static void updateBadgeCount(Context context, String amount) {
        try {

            if (!enabled) {
                return;
            }

            // A null or non-numeric amount such as "12a" throws NumberFormatException here, and
            // the catch below then disables badges for good.
            int desiredAmount = Integer.parseInt(amount);

            // When neither RomUtil check matches, nothing is sent and the switch stays on.
            if (RomUtil.isVivo()) {
                Intent intent = new Intent();
                intent.setAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                intent.putExtra("packageName", context.getPackageName());
                intent.putExtra("className", "com.melvotix.app.activity.LauncherActivity");
                intent.putExtra("notificationNum", desiredAmount);
                // hidden flag: let the broadcast reach background receivers
                intent.addFlags(0x01000000);
                context.sendBroadcast(intent);
            } else if (RomUtil.isHuawei()) {
                Bundle bundle = new Bundle();
                bundle.putString("package", context.getPackageName());
                bundle.putString("class", "com.melvotix.app.activity.LauncherActivity");
                bundle.putInt("badgenumber", desiredAmount);
                // The count goes through a provider call on a fixed badge URI; any exception the
                // resolver throws lands in the catch.
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/")
                        , "change_badge", null, bundle);
            }
        } catch (Exception e) {
            // Parse errors and delivery errors are treated alike, so one bad amount string also
            // stops all later badge updates.
            enabled = false;
        }
    }

}
