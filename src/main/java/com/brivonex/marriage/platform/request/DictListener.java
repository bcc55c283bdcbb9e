/*
 * Handles the dictionary response. On success the parsed Dict is stored globally through
 * AppSession before the caller's callback receives it, so code reacting to the callback can
 * already read the stored copy. A server rejection gives error 1 with the server message, and a
 * transport failure gives error 2.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.model.Dict;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.json.DictJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class DictListener implements RequestListener<DictJson> {

	final RequestCallback callback;

	final ApiRequests requester;

	DictListener(ApiRequests requester, RequestCallback callback) {
		this.requester = requester;
		this.callback = callback;
	}

	@Override
	public void onRequestSuccess(DictJson response) {
		handleResponse(response);
	}

	@Override
	public void onRequestFailure(SpiceException spiceException) {
		callback.onError(2,
				spiceException.getMessage());
	}

	public void handleResponse(DictJson json) {
		if (ApiUrls.checkSuccess(json)) {
			Dict dict = ApiUrls.getResult(json);
			AppSession.setGlobalDict(dict);
			callback.onSuccess(dict);
		} else {
			callback.onError(1,
					json.getMessage());
		}
	}
}
