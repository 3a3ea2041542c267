/*
 * Writes debug logs, either always under the fixed tag "log" or under a given tag when that tag's
 * debug level is on.
 */
package com.melvotix.common.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    private static final String TAG = "log";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Writes only when debug logging is enabled for the tag (adb shell setprop log.tag.TAG DEBUG).
     */
    public static void logIfEnabled(String tag, String msg) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }
}
