// Replacement for LessCode's DisplayLess (LessCode is not served by any registry): dp to pixel
// conversion with the screen's density (the app calls it before LessCode gets its context), and an
// activity's screen width.
package com.jayfeng.lesscode.core;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayLess {

    /** Takes int arguments too (widened to float). */
    public static int $dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int $width(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
