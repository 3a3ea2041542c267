/*
 * String helpers for display text: concat joins its parts in order and skips nulls, the privilege
 * label is one such join around a slash, and getDurationText turns milliseconds into a zero-padded
 * clock.
 */
package com.melvotix.common.util;

import java.util.Locale;

/**
 * 字符串拼接与格式化
 */
public class StringUtil {

    /**
     * Joins the parts in order; a null part adds nothing. E.g. "100" and "钻石/分钟" give
     * "100钻石/分钟".
     */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    //已拥有特权数/特权总数, e.g. "已拥有3项特权" and "10" give "已拥有3项特权/10"
    public static String formatPrivilegeText(String owned, String total) {
        return concat(owned, "/", total);
    }

    /**
     * A duration in milliseconds as mm:ss, or HH:mm:ss from one hour on, e.g. 75000 gives "01:15".
     */
    public static String getDurationText(long millis) {
        // Integer division drops the leftover milliseconds, so 999 gives 00:00.
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        // For 3725000: 3725 seconds, which is 1 hour, 2 minutes and 5 seconds, so the result is
        // 01:02:05.
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }
}
