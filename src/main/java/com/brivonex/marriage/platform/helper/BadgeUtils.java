/*
 * Shows an unread count on the launcher icon, picking the route from the device manufacturer. On
 * Xiaomi it sets the count on the given notification through reflection. On Samsung it broadcasts
 * a badge-count intent naming the app's package and its start activity. On any other manufacturer
 * updateBadge does nothing. isTopActivity separately checks whether the foreground task's top
 * activity ends with a given class name.
 */
package com.brivonex.marriage.platform.helper;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.List;

public class BadgeUtils {

    // 判断此activity是否在最前面
    public static boolean isTopActivity(Context context, String cmdName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the single most recent task; getRunningTasks is deprecated, and on newer
        // Android versions it may report only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
        String cmpNameTemp = null;

        if (null != runningTaskInfo && !runningTaskInfo.isEmpty()) {
            cmpNameTemp = (runningTaskInfo.get(0).topActivity).getShortClassName();
        }

        if (null == cmpNameTemp) {
            return false;
        }

        // Matches on the suffix, so cmdName ChatActivity matches .activity.ChatActivity but also
        // any longer name that happens to end with it.
        return cmpNameTemp.endsWith(cmdName);

    }


    public static void updateBadge(Context context, int count, Notification notification) {
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            BadgeUtils.setXiaomiBadgeCount(context, count, notification);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            BadgeUtils.sendBadgeCount(context, count);
        }
    }

    public static void clearSamsungBadge(Context context) {
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            BadgeUtils.clearBadgeCount(context);
        }
    }

    //设置小米Badge
    public static void setXiaomiBadgeCount(Context context, int count, Notification notification) {
        try {

            // Reads the notification's extraNotification field and calls its setMessageCount by
            // reflection; where either is absent, the lookup throws, and the catch only prints the
            // trace, so no count is set.
            Object miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            Method method = miuiNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(miuiNotification, count);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //发送三星Badge
    public static void sendBadgeCount(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // The receiver is told that the badge belongs to this fixed start activity class.
        intent.putExtra("badge_count_class_name", "com.brivonex.marriage.platform.activity.StartActivity");
        context.sendBroadcast(intent);
    }

    //清除三星Badge
    public static void clearBadgeCount(Context context) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Clearing sends the same broadcast as sendBadgeCount with a count of 0.
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", "com.brivonex.marriage.platform.activity.StartActivity");
        context.sendBroadcast(intent);
    }
}
