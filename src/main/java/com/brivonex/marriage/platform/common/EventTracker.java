/*
 * Sends each analytics event to both MobclickAgent and StatService; StatService takes a single
 * label string, so parameters are flattened into it.
 */
package com.brivonex.marriage.platform.common;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventTracker {

    public static void trackEvent(Context mContext, String eventId) {

        MobclickAgent.onEvent(mContext, eventId);

        StatService.onEvent(mContext,eventId,"lbl_"+eventId);
    }

    public static void trackEventWithParam(Context mContext, String eventId, String key, String value) {

        HashMap<String, String> m = new HashMap<String, String>();
        m.put(key, value);

        MobclickAgent.onEvent(mContext, eventId,m);

        // Event "e", key "k" and value "v" give the label "lbl_map_e_k_v".
        StatService.onEvent(mContext,eventId,"lbl_map_"+eventId+"_"+key+"_"+value);
    }
}
