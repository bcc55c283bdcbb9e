/*
 * Handles the permission configuration response: an accepted response is stored in AppSession as
 * the user's power settings and then handed to the callback, a rejection gives code 1 and a
 * transport failure code 2. Unlike the other listeners, every callback call is guarded, so a null
 * callback is allowed and the session is still updated.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.model.UserPower;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.json.UserPowerJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

//获取用户权限的回调实现
class UserPowerListener implements RequestListener {
    final WebApi service;
    final com.brivonex.marriage.platform.request.callback.RequestCallback callback;

    UserPowerListener(WebApi service, com.brivonex.marriage.platform.request.callback.RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object result) {
        handleUserPower((UserPowerJson) result);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        spiceException.printStackTrace();
        // A caller may pass no callback and rely only on the AppSession update.
        if (callback != null) {
            callback.onError(2, spiceException.getMessage());
        }
    }

    public void handleUserPower(UserPowerJson userPowerJson) {
        if (ApiUrls.checkSuccess(userPowerJson, false)) {
            UserPower up = ApiUrls.getResult(userPowerJson);
            // Stored before the callback runs, so the callback can already read the new value from
            // AppSession; it is set even if the parsed result is null.
            AppSession.setUserPower(up);
            if (callback != null) {
                callback.onSuccess(up);
            }
        } else {
            if (callback != null) {
                callback.onError(1, userPowerJson.getMessage());
            }
        }
    }
}
