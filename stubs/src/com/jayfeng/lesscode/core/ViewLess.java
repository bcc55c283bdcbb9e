// Replacement for LessCode's ViewLess (LessCode is not served by any registry): findViewById whose
// result the caller can assign to any View type without a cast.
package com.jayfeng.lesscode.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class ViewLess {

    @SuppressWarnings("unchecked")
    public static <T extends View> T $(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T $(Dialog dialog, int id) {
        return (T) dialog.findViewById(id);
    }
}
