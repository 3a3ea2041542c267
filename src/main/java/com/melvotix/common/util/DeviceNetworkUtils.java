/*
 * Reads device network facts: the Wi-Fi interface's hardware address, taken from Java's interface
 * list, and the type name of the active connection from ConnectivityManager. Neither method throws
 * for a missing interface or network; each returns "" instead.
 */
package com.melvotix.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvotix.common.CommonAppContext;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备网络信息
 */
public class DeviceNetworkUtils {

    /**
     * The wlan0 hardware address as "aa:bb:cc:dd:ee:ff", or "" when the system hides it.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is examined. On a device that has no interface
                // with that name, the loop ends and the method returns "".
                if ("wlan0".equalsIgnoreCase(nif.getName())) {
                    byte[] mac = nif.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // Masking with 0xff makes the byte 0..255 before formatting, so a byte of
                        // -86 prints as "aa".
                        sb.append(String.format("%02x", b & 0xff));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The active network's type name ("WIFI", "MOBILE", ...), or "" when there is none.
     */
    public static String getNetworkType() {
        // The system service comes from the shared application context, so this works without an
        // Activity.
        ConnectivityManager cm = (ConnectivityManager) CommonAppContext.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }
}
