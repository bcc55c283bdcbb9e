// Replacement for LessCode's ActivityLess (LessCode is not served by any registry): window helpers
// for an activity.
package com.jayfeng.lesscode.core;

import android.app.Activity;
import android.view.WindowManager;

public class ActivityLess {

    /** Hides the status bar for the activity's window. */
    public static void $fullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
