package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu's analytics SDK (an outside service that is not rebuilt here): it keeps
 * nothing and sends nothing, it only logs the calls the app makes when debug is on.
 */
public class StatService {

    private static boolean debug = false;

    public static void setDebugOn(boolean on) {
        debug = on;
    }

    public static void setAppChannel(Context context, String channel, boolean withPreference) {
        log("channel " + channel);
    }

    public static void onResume(Context context) {
        log("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("event " + eventId + " " + label);
    }

    private static void log(String text) {
        if (debug) {
            Log.d("StatService", text);
        }
    }
}
