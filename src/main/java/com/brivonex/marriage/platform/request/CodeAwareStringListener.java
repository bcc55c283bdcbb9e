/*
 * Turns a StringJson response into a RequestCallback call with four outcomes. An accepted response
 * passes its result to onSuccess. A 202 code reports error 3, any other rejected response reports
 * error 1 with the server message, and a transport failure reports error 2.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class CodeAwareStringListener implements RequestListener<StringJson> {

	final RequestCallback callback;

	final WebApi owner;

	CodeAwareStringListener(WebApi requester, RequestCallback callback) {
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
		// Success is tested first, so a response that passes checkSuccess is delivered as a
		// success even if its code is 202.
		if (ApiUrls.checkSuccess(json, false, true)) {
			callback.onSuccess(ApiUrls.getResult(json));
		} else if (json.getCode() == 202) {
            // 服务端返回 202 时回调错误码 3
            callback.onError(3,
					json.getMessage());
		} else {
			callback.onError(1,
					json.getMessage());
		}

	}
}
