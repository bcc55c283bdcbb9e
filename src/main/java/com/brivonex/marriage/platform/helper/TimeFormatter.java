/*
 * Turns a millisecond timestamp into a relative Chinese label measured from the current clock.
 * Past one day, the two date variants fall back to a formatted date, and the weekly variant shows
 * days and then an empty string past seven days. The two SimpleDateFormat instances are static and
 * shared by every call.
 */
package com.brivonex.marriage.platform.helper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    private static DateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());
    private static DateFormat dateTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    // 刚刚,x分钟前,x小时前,MM月dd日
    public static String formatTimeAgo(long time) {
        String timeLabel = "刚刚";

        long now = System.currentTimeMillis();
        long duration = now - time;

        // Boundaries are strict and division truncates: exactly 60000 ms still reads 刚刚, and 90
        // minutes (5400000 ms) reads 1小时前.
        if (duration > 1000 * 60 * 60 * 24) {
            timeLabel = dateFormat.format(new Date(time));
        } else if (duration > 1000 * 60 * 60) {
            timeLabel = duration / (1000 * 60 * 60) + "小时前";
        } else if (duration > 1000 * 60) {
            timeLabel = duration / (1000 * 60) + "分钟前";
        }

        return timeLabel;
    }

    // 刚刚,x分钟前,x小时前,MM-dd HH:mm
    public static String formatChatTime(long time) {
        String timeLabel = "刚刚";

        // Shifts now 5 seconds ahead, so labels move up early: a message 56 s old gives 61000 ms
        // and already reads 1分钟前.
        long now = System.currentTimeMillis() + 5000;
        long duration = now - time;

        if (duration > 1000 * 60 * 60 * 24) {
            timeLabel = dateTimeFormat.format(new Date(time));
        } else if (duration > 1000 * 60 * 60) {
            timeLabel = duration / (1000 * 60 * 60) + "小时前";
        } else if (duration > 1000 * 60) {
            timeLabel = duration / (1000 * 60) + "分钟前";
        }

        return timeLabel;
    }


    // 刚刚，x分钟前，x小时前，x天前
    public static String formatTimeAgoWeek(long time) {
        String timeLabel = "刚刚";

        long now = System.currentTimeMillis();
        long duration = now - time;

        // 1000*60*60*24*7 is 604800000, which fits in an int; anything older than that gets an
        // empty label.
        if (duration > 1000 * 60 * 60 * 24 * 7) {
            timeLabel = "";
        } else if (duration > 1000 * 60 * 60 * 24) {
            timeLabel = duration / (1000 * 60 * 60 * 24) + "天前";
        } else if (duration > 1000 * 60 * 60) {
            timeLabel = duration / (1000 * 60 * 60) + "小时前";
        } else if (duration > 1000 * 60) {
            timeLabel = duration / (1000 * 60) + "分钟前";
        }
        return timeLabel;
    }
}
