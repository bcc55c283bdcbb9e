// Replacement for LessCode's $ (LessCode is not served by any registry): the one-time setup
// builder that keeps the application context and the log switch and tag.
package com.jayfeng.lesscode.core;

import android.content.Context;

public class $ {

    static Context sAppContext;
    static boolean sLogEnabled;
    static String sLogTag = "lesscode";

    private static final $ INSTANCE = new $();

    private Context context;
    private boolean logEnabled;
    private String logTag = "lesscode";

    public static $ getInstance() {
        return INSTANCE;
    }

    public $ context(Context context) {
        this.context = context;
        return this;
    }

    public $ log(boolean enabled, String tag) {
        this.logEnabled = enabled;
        this.logTag = tag;
        return this;
    }

    /**
     * Accepted for the app's setup call and not read: UpdateLess downloads through the system
     * DownloadManager, which shows its own notification.
     */
    public $ update(Object config, int notificationId, int icon) {
        return this;
    }

    public void build() {
        if (context != null) {
            sAppContext = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
        sLogEnabled = logEnabled;
        sLogTag = logTag;
    }
}
