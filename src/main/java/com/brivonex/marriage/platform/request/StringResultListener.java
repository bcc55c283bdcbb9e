/*
 * Turns a StringJson response into callback calls: an accepted response hands the parsed result to
 * onSuccess, a rejected one calls onError with code 1 and the server message, and a transport
 * failure calls onError with code 2. WebApi uses it for updates whose reply is only a string
 * result.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

//返回Json字符串的回调实现
class StringResultListener implements RequestListener {
    final WebApi service;
    final com.brivonex.marriage.platform.request.callback.RequestCallback callback;

    StringResultListener(WebApi service, com.brivonex.marriage.platform.request.callback.RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object result) {
        handleString((StringJson) result);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        spiceException.printStackTrace();
        callback.onError(2, spiceException.getMessage());
    }

    public void handleString(StringJson stringJson) {
        // Uses the one-argument checkSuccess, unlike the listeners that pass extra flags.
        if (ApiUrls.checkSuccess(stringJson)) {
            callback.onSuccess(ApiUrls.getResult(stringJson));
        } else {
            callback.onError(1, stringJson.getMessage());
        }
    }
}
