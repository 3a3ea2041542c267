/*
 * Debounces clicks with one app-wide timestamp, so an accepted click on any button blocks every
 * other button for 500 ms.
 */
package com.melvotix.common.util;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class ClickUtils {

    private static final long INTERVAL = 500;
    // Far in the past, so the first click always passes.
    private static long lastClickTime = Long.MIN_VALUE / 2;

    /**
     * False when the previous accepted click was less than 500 ms ago.
     */
    public static boolean canClick() {
        // elapsedRealtime keeps counting when the wall clock is changed. A rejected click leaves
        // lastClickTime unchanged: taps at 0, 300 and 600 ms give true, false, true.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
