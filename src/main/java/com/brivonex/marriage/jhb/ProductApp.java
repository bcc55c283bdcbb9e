/*
 * Build-specific application class: the onConfigure hook runs the base version, then fills the
 * shared AppConstants fields with this build's channel, version, push and feature settings.
 * BaseApplication reads these values right after this hook, when it picks server URLs and
 * registers push.
 */
package com.brivonex.marriage.jhb;

import com.brivonex.marriage.platform.BaseApplication;
import com.brivonex.marriage.platform.common.AppConstants;

public class ProductApp extends BaseApplication {
    @Override
    protected void onConfigure() {
        super.onConfigure();
        initConfig();
    }

    protected void initConfig(){
        AppConstants.debugMode = false;
        // The channel must equal one of the strings BaseApplication.initServerUrls tests, or no
        // server URLs get assigned.
        AppConstants.channel = "release";
        AppConstants.promotionChannel = "0404-baidu";
        AppConstants.versionCode = 67;
        AppConstants.versionName = "v3.2.1.1";
        AppConstants.buildCodename = "jhb";

        // marketChannel is the text before the first hyphen, or the whole value when there is
        // none; for example "abc-xyz" gives "abc".
        if (AppConstants.promotionChannel.contains("-")) {
            AppConstants.marketChannel = AppConstants.promotionChannel.split("-")[0];
        } else {
            AppConstants.marketChannel = AppConstants.promotionChannel;
        }

        AppConstants.pushAppId = "YOUR_MIPUSH_APP_ID";
        AppConstants.pushAppKey = "YOUR_MIPUSH_APP_KEY";

        AppConstants.analyticsEnabled = true;
        AppConstants.crashReportEnabled = false;
        AppConstants.pushType = 1;
        AppConstants.pushLevel = 7;
        AppConstants.appName = "YOUR_WECHAT_APP_ID";
        AppConstants.appVersionTag = "YOUR_WECHAT_PARTNER_ID";
        AppConstants.appBuildTag = "YOUR_WECHAT_API_KEY";
    }
}
