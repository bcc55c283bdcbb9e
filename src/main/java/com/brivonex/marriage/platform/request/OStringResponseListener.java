/*
 * Converts an accepted StringJson into an OString for the callback. An accepted envelope with a
 * null result is reported as error 1, the same as a server rejection. Transport failures print the
 * stack trace and report error 2.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class OStringResponseListener implements RequestListener<StringJson> {

	final RequestCallback callback;

	final WebApi owner;

	OStringResponseListener(WebApi requester, RequestCallback callback) {
		this.owner = requester;
		this.callback = callback;
	}

	@Override
	public void onRequestSuccess(StringJson response) {
		handleResponse(response);
	}

	@Override
	public void onRequestFailure(SpiceException spiceException) {
		spiceException.printStackTrace();
		callback.onError(2,
				spiceException.getMessage());
	}

	public void handleResponse(StringJson json) {
		if (ApiUrls.checkSuccess(json)) {
			OString rep = ApiUrls.getResult(json);
			// Because of this check, onSuccess never receives null; an empty payload goes to
			// onError instead.
			if (rep != null) {
				callback.onSuccess(rep);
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
