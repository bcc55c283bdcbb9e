/*
 * Maps a UserJson response from the user info request onto a RequestCallback: onSuccess receives
 * the result object when checkSuccess accepts the response with the flags false and true, onError
 * receives code 1 plus the server message otherwise, and code 2 on a transport failure.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.webservices.json.UserJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

//获取指定用户信息的回调实现
class UserInfoListener implements RequestListener {
    final WebApi service;
    final com.brivonex.marriage.platform.request.callback.RequestCallback callback;

    UserInfoListener(WebApi service, com.brivonex.marriage.platform.request.callback.RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object result) {
        handleUser((UserJson) result);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        spiceException.printStackTrace();
        callback.onError(2, spiceException.getMessage());
    }

    public void handleUser(UserJson userJson) {
        if (ApiUrls.checkSuccess(userJson, false, true)) {
            // The result goes straight to the callback; unlike login handling, no session state is
            // touched here.
            callback.onSuccess(userJson.getResult());
        } else {
            callback.onError(1, userJson.getMessage());
        }
    }
}
