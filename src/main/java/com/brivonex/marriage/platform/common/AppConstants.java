/*
 * Holds process-wide settings as public static fields: build identity strings, channel names,
 * version number and name, switches for analytics, crash reports, push, image cache and logging,
 * and push parameters. None of them is final, so any code may overwrite them at runtime.
 */
package com.brivonex.marriage.platform.common;

public class AppConstants {

    /**
     * appName, appVersionTag and appBuildTag start as null.
     */
    public static String appName;
    public static String appVersionTag;
    public static String appBuildTag;

    public static boolean debugMode = false;
    public static String channel = "default";
    public static String promotionChannel = "default";
    public static String marketChannel = "default";

    public static int versionCode = 1;
    public static String versionName = "1.0";
    public static String buildCodename = "gouda";

    public static boolean analyticsEnabled = true;
    public static boolean crashReportEnabled = true;

    public static int modeFlag = 0;

    public static boolean pushEnabled = false;
    public static boolean imageCacheEnabled = false;
    public static boolean logEnabled = false;
    public static boolean testMode = false;
    public static boolean releaseFlag = false;
    public static int pushType = 1;
    public static int pushLevel = 5;
    public static String pushAppId = "YOUR_PUSH_APP_ID";
    public static String pushAppKey = "YOUR_PUSH_APP_KEY";
}
