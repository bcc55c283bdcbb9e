// Replacement for LessCode's NetworkLess (LessCode is not served by any registry): connectivity
// state and a rough connection class from the ConnectivityManager.
package com.jayfeng.lesscode.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkLess {

    public enum NetworkType {
        NONE, WIFI_FAST, MOBILE_FAST, MOBILE_MIDDLE, MOBILE_SLOW
    }

    private static NetworkInfo activeInfo() {
        ConnectivityManager cm = (ConnectivityManager) $.sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean $online() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    /** Wi-Fi and Ethernet count as WIFI_FAST; mobile links are graded by their radio generation. */
    public static NetworkType $type() {
        NetworkInfo info = activeInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.WIFI_FAST;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.MOBILE_SLOW;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.MOBILE_FAST;
            default:
                return NetworkType.MOBILE_MIDDLE;
        }
    }
}
