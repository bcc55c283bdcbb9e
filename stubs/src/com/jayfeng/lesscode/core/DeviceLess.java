// Replacement for LessCode's DeviceLess (LessCode is not served by any registry): the device's
// Wi-Fi MAC address as the WifiManager reports it.
package com.jayfeng.lesscode.core;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class DeviceLess {

    public static String $mac() {
        WifiManager wifi = (WifiManager) $.sAppContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }
}
