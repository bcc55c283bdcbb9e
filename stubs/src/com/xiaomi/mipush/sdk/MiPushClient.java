package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Xiaomi's push SDK (a push service that is not rebuilt here): registration is
 * only logged and no push ever arrives.
 */
public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Log.i("MiPushClient", "push registration for " + appId + " logged (no push service here)");
    }
}
