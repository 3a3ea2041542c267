/*
 * Turns Unix-second timestamps into text: either a date with hour and minute, or the days and
 * hours left until a moment.
 */
package com.melvotix.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化. Times are Unix seconds.
 */
public class TimeUtil {

    /**
     * E.g. 1704418215 gives "2024-01-05 09:30" (China time).
     */
    public static String formatTime(long seconds) {
        // Seconds are multiplied by 1000 because Date takes epoch milliseconds; the formatter uses
        // the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * Time left until endtime as days and hours, e.g. "3天5小时". Once endtime has passed the
     * text starts with "-".
     */
    public static String formatRemainTime(long endtime) {
        long left = endtime - System.currentTimeMillis() / 1000;
        // Both sides are in seconds. 90000 left gives 1天1小时 with the minutes dropped, and -90000
        // gives -1天1小时.
        long days = Math.abs(left) / 86400;
        long hours = Math.abs(left) % 86400 / 3600;
        return (left < 0 ? "-" : "") + days + "天" + hours + "小时";
    }
}
