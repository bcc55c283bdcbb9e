/*
 * Unwraps a two-level list response. After checkSuccess accepts the NewPersonalsListJson,
 * getResult yields a NewPersonalsDataListJson, and its getData value is what the callback
 * receives. A missing inner wrapper is reported exactly like a server rejection, as error 1 with
 * the envelope message, so the caller cannot tell the two apart. Transport failures print the
 * stack trace and report error 2.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.webservices.json.NewPersonalsDataListJson;
import com.brivonex.marriage.platform.webservices.json.NewPersonalsListJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class NewPersonalsListener implements RequestListener<NewPersonalsListJson> {

    final RequestCallback callback;

    final PersonalsRequests owner;

    NewPersonalsListener(PersonalsRequests requester, RequestCallback callback) {
        this.owner = requester;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(NewPersonalsListJson response) {
        handleResponse(response);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        spiceException.printStackTrace();
        callback.onError(2,
                spiceException.getMessage());
    }

    public void handleResponse(NewPersonalsListJson json) {
        if (ApiUrls.checkSuccess(json)) {
            NewPersonalsDataListJson resultData = ApiUrls.getResult(json);
            // Without this check a null wrapper would throw on getData. The data inside the
            // wrapper is not checked, so a null list can still reach onSuccess.
            if (resultData != null) {
                callback.onSuccess(resultData.getData());
            } else {
                callback.onError(1,
                        json.getMessage());
            }
        } else {
            callback.onError(1,
                    json.getMessage());
        }

    }
}
