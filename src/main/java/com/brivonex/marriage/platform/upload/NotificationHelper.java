/*
 * Builds status-bar notifications that open the app on its conversation list. showNotification
 * posts a plain text notice, with a sound that is rate-limited. showMessageNotification posts a
 * summary of a new chat message, but only while the app is not in front. It also updates the
 * launcher badge with the total unread count taken from stored conversations.
 */
package com.brivonex.marriage.platform.upload;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.activity.StartActivity;
import com.brivonex.marriage.platform.helper.BadgeUtils;
import com.brivonex.marriage.platform.model.Conversation;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.common.AppSession;

import java.util.List;

import org.litepal.crud.DataSupport;

public class NotificationHelper {

    /**
     * Time in ms of the last notification that played a sound. It starts at zero, so the first
     * notification passes the gap check.
     */
    private static long lastNotifyTime = 0;

    public static void showNotification(Context context, String text){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.mipmap.ic_launcher, text, System.currentTimeMillis());

        long now = System.currentTimeMillis();
        long aspectedTime = now - lastNotifyTime;
        // Sound plays only when the sound setting is "1" and more than 5000 ms have passed since
        // the last notification that sounded. A notice 3000 ms after that one stays silent and
        // does not move the clock.
        if (AppSession.getSoundSetting().equals("1") && aspectedTime > 5000L){
            lastNotifyTime = System.currentTimeMillis();
            notification.defaults = Notification.DEFAULT_SOUND;
        }
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent(context, StartActivity.class);
        // When MainActivity is on top, the intent targets the main activity class named in
        // resources instead of StartActivity. Either way it carries to_conversation set to true.
        if (BadgeUtils.isTopActivity(context, "MainActivity")) {
            intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getString(R.string.class_main_activity));
        }
        intent.putExtra("to_conversation", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT updates the extras of an existing matching pending intent rather
        // than making a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, context.getString(R.string.app_name), text, contentIntent);

        // Send the notification.
        // We use a string id because it is a unique number.
        try{
            // This id differs from the one used for message notifications, so each kind replaces
            // only its own earlier notice.
            notificationManager.notify(R.string.app_name, notification);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void showMessageNotification(Context context, Message message) {

        if (!isAppInForeground(context)) {
            String content = message.getContent();
            // Image, audio and flower messages show a bracketed label instead of their content.
            // The sender's name is put in front.
            if ("image".equals(message.getMedia())) {
                content = "[图片]";
            } else if ("audio".equals(message.getMedia())) {
                content = "[语音]";
            } else if ("flower".equals(message.getMedia())) {
                content = "[礼物]";
            }
            content = message.getUser_name() + "：" + content;

            int countConversations = countUnreadConversations(message);
            int sumMessageUnread = sumUnreadCount(message);
            // With unread messages in more than one conversation, the text becomes a summary of
            // both counts, for example 3 conversations and 7 messages.
            if (countConversations > 1) {
                content = "有" + countConversations + "个人给你发了" + sumMessageUnread + "条消息";
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String text = content;
            Notification notification = new Notification(R.mipmap.ic_launcher, text, System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent(context, StartActivity.class);
            if (BadgeUtils.isTopActivity(context, "MainActivity")) {
                intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getString(R.string.class_main_activity));
            }
            intent.putExtra("to_conversation", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            notification.setLatestEventInfo(context, context.getString(R.string.app_name), text, contentIntent);

            BadgeUtils.updateBadge(context, sumMessageUnread, notification);

            try {
                // This id is one above the plain notice's, so a new message notice replaces the
                // previous message notice.
                notificationManager.notify(R.string.app_name + 1, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static boolean isAppInForeground(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is read. The app counts as in the foreground when that task's top
        // activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0){
            String topPackageName = runningTaskInfos.get(0).topActivity.getPackageName();
            if (topPackageName != null  && topPackageName.equals(context.getPackageName())){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    public static int countUnreadConversations(Message message) {
        // Counts the conversations owned by the message's recipient that have any unread messages.
        return DataSupport.where("me_user_id = ? and unread_count > 0",
                message.getTo_client_id()).count(Conversation.class);
    }

    public static int sumUnreadCount(Message message) {
        // Sums unread_count over all of that recipient's conversations. This total feeds the
        // summary text and the badge.
        int unreadColumn = DataSupport.where("me_user_id = ?", message.getTo_client_id())
                .sum(Conversation.class, "unread_count", int.class);
        return unreadColumn;
    }
}
