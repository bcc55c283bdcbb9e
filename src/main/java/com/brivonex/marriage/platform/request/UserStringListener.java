/*
 * Delivers the getResult payload of an accepted StringJson to the callback without a null check. A
 * rejection reports error 1 with the server message, and a transport failure reports error 2
 * without printing anything. PersonalsRequests.loadUserString uses this listener.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class UserStringListener implements RequestListener<StringJson> {

    final RequestCallback callback;

    final PersonalsRequests owner;

    UserStringListener(PersonalsRequests requester, RequestCallback callback) {
        this.owner = requester;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(StringJson response) {
        handleResponse(response);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        callback.onError(2,
                spiceException.getMessage());
    }

    public void handleResponse(StringJson json) {
        if (ApiUrls.checkSuccess(json)) {
            callback.onSuccess(ApiUrls.getResult(json));
        } else {
            callback.onError(1,
                    json.getMessage());
        }
    }
}
