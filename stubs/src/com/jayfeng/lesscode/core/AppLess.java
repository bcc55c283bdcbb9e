// Replacement for LessCode's AppLess (LessCode is not served by any registry): this app's version
// name and label, read from the PackageManager.
package com.jayfeng.lesscode.core;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppLess {

    public static String $vername() {
        Context context = $.sAppContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String $appname() {
        Context context = $.sAppContext;
        PackageManager pm = context.getPackageManager();
        return context.getApplicationInfo().loadLabel(pm).toString();
    }
}
