package com.apk.channel.util;

import android.content.Context;

/**
 * Stand-in for the APK channel reader com.apk.channel (not served). No channel is written into
 * this build, so there is none to read.
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        return null;
    }
}
