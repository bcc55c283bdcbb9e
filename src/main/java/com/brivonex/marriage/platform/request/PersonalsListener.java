/*
 * Delivers the Personals object from an accepted PersonalsJson to the callback, and reports error
 * 1 with the server message otherwise. Transport failures report error 2 without printing
 * anything.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.model.Personals;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.webservices.json.PersonalsJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class PersonalsListener implements RequestListener<PersonalsJson> {

    final RequestCallback callback;

    final PersonalsRequests owner;

    PersonalsListener(PersonalsRequests requester, RequestCallback callback) {
        this.owner = requester;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(PersonalsJson response) {
        handleResponse(response);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        callback.onError(2,
                spiceException.getMessage());
    }

    public void handleResponse(PersonalsJson json) {
        if (ApiUrls.checkSuccess(json)) {
            // The value is not checked, so a null payload reaches onSuccess as null.
            Personals personals = ApiUrls.getResult(json);
            callback.onSuccess(personals);
        } else {
            callback.onError(1,
                    json.getMessage());
        }
    }
}
