// Replacement for LessCode's LogLess (LessCode is not served by any registry): android.util.Log
// with the tag set through $.log(..), written only while logging is enabled.
package com.jayfeng.lesscode.core;

import android.util.Log;

public class LogLess {

    public static void $d(String message) {
        if ($.sLogEnabled) {
            Log.d($.sLogTag, String.valueOf(message));
        }
    }

    public static void $e(String message) {
        if ($.sLogEnabled) {
            Log.e($.sLogTag, String.valueOf(message));
        }
    }
}
