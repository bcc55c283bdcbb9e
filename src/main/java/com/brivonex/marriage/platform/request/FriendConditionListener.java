/*
 * Passes the payload that ApiUrls.getResult extracts to the callback when checkSuccess accepts the
 * FriendConditionJson. Otherwise it reports error 1 with the server message. Transport failures
 * print the stack trace and report error 2.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.webservices.json.FriendConditionJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class FriendConditionListener implements RequestListener<FriendConditionJson> {

	final RequestCallback callback;

	final WebApi owner;

	FriendConditionListener(WebApi requester, RequestCallback callback) {
		this.owner = requester;
		this.callback = callback;
	}

	@Override
	public void onRequestSuccess(FriendConditionJson response) {
		handleResponse(response);
	}

	@Override
	public void onRequestFailure(SpiceException spiceException) {
		spiceException.printStackTrace();
		callback.onError(2,
				spiceException.getMessage());
	}

	public void handleResponse(FriendConditionJson json) {
		if (ApiUrls.checkSuccess(json)) {
			// The payload is passed on as returned, with no null check.
			callback.onSuccess(ApiUrls.getResult(json));
		} else {
			callback.onError(1,
					json.getMessage());
		}

	}
}
