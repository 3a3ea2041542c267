/*
 * Formats message timestamps relative to the device's current day. Today's times show only the
 * clock, yesterday's add a fixed prefix, and older ones add month and day. The day bounds are
 * rebuilt from a fresh Calendar on each check, so the same timestamp formats differently depending
 * on when it is formatted. Also tests whether two timestamps lie less than thirty minutes apart.
 */
package com.melvotix.im.chat2;

import com.melvotix.im.bean.TimeInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtil {

    /**
     * Pattern "aa hh:mm" gives the locale's am/pm marker followed by a 12-hour clock. For example,
     * 15:05 prints the afternoon marker then 03:05. All three formatters are shared static
     * instances.
     */
    private final static SimpleDateFormat todayFormat = new SimpleDateFormat("aa hh:mm");
    private final static SimpleDateFormat yesterdayFormat = new SimpleDateFormat("昨天aa hh:mm");
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日aa hh:mm");

    public static String formatTime(long time) {
        if (isToday(time)) {
            return todayFormat.format(new Date(time));
        }
        if (isYesterday(time)) {
            return yesterdayFormat.format(new Date(time));
        }
        return dateFormat.format(new Date(time));
    }

    private static boolean isToday(long time) {
        TimeInfo timeInfo = getTodayRange();
        return time > timeInfo.getStartTime() && time < timeInfo.getEndTime();
    }

    private static boolean isYesterday(long time) {
        TimeInfo timeInfo = getYesterdayRange();
        return time > timeInfo.getStartTime() && time < timeInfo.getEndTime();
    }

    /**
     * Start is local midnight and end is 23:59:59.999 of the same day, both taken in the device's
     * default time zone.
     */
    private static TimeInfo getTodayRange() {
        //取当前时间:
        Calendar cal = Calendar.getInstance();
        //yyyy-mm-dd 00:00:00 今天凌晨
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long startTime = cal.getTime().getTime();

        //yyyy-mm-dd 23:59:59 今天23点59分
        Calendar cal2 = Calendar.getInstance();
        cal2.set(Calendar.HOUR_OF_DAY, 23);
        cal2.set(Calendar.MINUTE, 59);
        cal2.set(Calendar.SECOND, 59);
        cal2.set(Calendar.MILLISECOND, 999);
        long endTime = cal2.getTime().getTime();

        TimeInfo timeInfo = new TimeInfo();
        timeInfo.setStartTime(startTime);
        timeInfo.setEndTime(endTime);
        return timeInfo;
    }

    /**
     * Same bounds as getTodayRange after stepping back one calendar day. Calendar.add rolls month
     * and year, so on March 1 the range covers the last day of February.
     */
    private static TimeInfo getYesterdayRange() {
        //取当前时间:
        Calendar cal = Calendar.getInstance();
        //取前一天
        cal.add(Calendar.DATE, -1);
        //yyyy-mm-dd 00:00:00 昨天凌晨
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long startTime = cal.getTime().getTime();

        //yyyy-mm-dd 23:59:59 昨天23点59分
        Calendar cal2 = Calendar.getInstance();
        cal2.add(Calendar.DATE, -1);
        cal2.set(Calendar.HOUR_OF_DAY, 23);
        cal2.set(Calendar.MINUTE, 59);
        cal2.set(Calendar.SECOND, 59);
        cal2.set(Calendar.MILLISECOND, 999);
        long endTime = cal2.getTime().getTime();

        TimeInfo timeInfo = new TimeInfo();
        timeInfo.setStartTime(startTime);
        timeInfo.setEndTime(endTime);
        return timeInfo;
    }

    public static boolean isWithinHalfHour(long preTime, long currentTime) {
        // 30 * 60 * 1000 = 1,800,000 ms. Because the absolute difference is used, argument order
        // does not matter, and a gap of exactly 1,800,000 ms is not counted as within.
        long interval = 30 * 60 * 1000;
        return Math.abs(currentTime - preTime) < interval;
    }
}
