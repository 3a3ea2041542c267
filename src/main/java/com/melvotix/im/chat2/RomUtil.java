/*
 * Both checks compare Build.MANUFACTURER case-insensitively, and isHuawei also answers true for
 * honor devices.
 */
package com.melvotix.im.chat2;

import android.os.Build;

/**
 * Tells the phone maker from Build.MANUFACTURER.
 */
public class RomUtil {

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
