/*
 * Passes the list from an accepted RegisterQaJson to the callback. Both a server rejection and a
 * transport failure call onError with code 2 and the message. Transport failures are not printed.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.model.RegisterQa;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.webservices.json.RegisterQaJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

class RegisterQaListener implements RequestListener<RegisterQaJson> {

	final RequestCallback callback;

	final ApiRequests requester;

	RegisterQaListener(ApiRequests requester, RequestCallback callback) {
		this.requester = requester;
		this.callback = callback;
	}

	@Override
	public void onRequestSuccess(RegisterQaJson response) {
		handleResponse(response);
	}

	@Override
	public void onRequestFailure(SpiceException spiceException) {
		callback.onError(2,
				spiceException.getMessage());
	}

	public void handleResponse(RegisterQaJson json) {
		if (ApiUrls.checkSuccess(json)) {
			List<RegisterQa> listData = ApiUrls.getListData(json);
			// The list is not checked, so a null list reaches onSuccess.
			callback.onSuccess(listData);
		} else {
			callback.onError(2,
					json.getMessage());
		}
	}
}
