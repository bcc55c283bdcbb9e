/*
 * Works like the plain string listener but separates a response code of 202 from other failures:
 * accepted responses pass the raw result to onSuccess, code 202 maps to error code 3, other
 * rejections to code 1, and transport failures to code 2. WebApi uses it when sending messages to
 * users.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

//返回Json字符串的回调实现，code为202时以错误码3回调
class StringResultWithCodeListener implements RequestListener {
    final WebApi service;
    final com.brivonex.marriage.platform.request.callback.RequestCallback callback;

    StringResultWithCodeListener(WebApi service, com.brivonex.marriage.platform.request.callback.RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object result) {
        handleStringWithCode((StringJson) result);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        spiceException.printStackTrace();
        callback.onError(2, spiceException.getMessage());
    }

    public void handleStringWithCode(StringJson stringJson) {
        if (ApiUrls.checkSuccess(stringJson, false, true)) {
            // Passes getResult() straight from the response instead of going through
            // ApiUrls.getResult.
            callback.onSuccess(stringJson.getResult());
        } else if(stringJson.getCode() == 202) {
            callback.onError(3, stringJson.getMessage());
        } else {
            callback.onError(1, stringJson.getMessage());
        }
    }
}
