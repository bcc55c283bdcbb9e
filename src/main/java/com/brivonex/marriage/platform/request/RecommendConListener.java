/*
 * Turns an accepted RecommendConJson into the list from ApiUrls.getListData and passes it to the
 * callback. A null list or a server rejection reports error 1 with the server message. Transport
 * failures print the stack trace and report error 2. ApiRequests runs this listener through the
 * spice cache, so it may receive a cached response as well as a fresh one.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.model.RecommendCon;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.webservices.json.RecommendConJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

class RecommendConListener implements RequestListener<RecommendConJson> {

	final RequestCallback callback;

	final ApiRequests requester;

	RecommendConListener(ApiRequests requester, RequestCallback callback) {
		this.requester = requester;
		this.callback = callback;
	}

	@Override
	public void onRequestSuccess(RecommendConJson response) {
		handleResponse(response);
	}

	@Override
	public void onRequestFailure(SpiceException spiceException) {
		spiceException.printStackTrace();
		callback.onError(2,
				spiceException.getMessage());
	}

	public void handleResponse(RecommendConJson json) {
		if (ApiUrls.checkSuccess(json)) {
			List<RecommendCon> listData = ApiUrls.getListData(json);
			// An empty list that is not null still counts as a success.
			if (listData != null) {
				callback.onSuccess(listData);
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
