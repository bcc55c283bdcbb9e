/*
 * Handles the start-page response. When the server accepts it, the first Start item is saved to
 * LitePal if its image differs from that of the last stored Start. The whole list is then passed
 * to the callback. Rejection reports error 1, and transport failure prints the stack trace and
 * reports error 2.
 */
package com.brivonex.marriage.platform.request;

import android.text.TextUtils;

import com.brivonex.marriage.platform.model.Start;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.webservices.json.StartJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

import org.litepal.crud.DataSupport;

class StartListener implements RequestListener<StartJson> {

	final RequestCallback callback;

	final ApiRequests requester;

	StartListener(ApiRequests requester, RequestCallback callback) {
		this.requester = requester;
		this.callback = callback;
	}

	@Override
	public void onRequestSuccess(StartJson response) {
		handleResponse(response);
	}

	@Override
	public void onRequestFailure(SpiceException spiceException) {
		spiceException.printStackTrace();
		callback.onError(2,
				spiceException.getMessage());
	}

	public void handleResponse(StartJson json) {
		if (ApiUrls.checkSuccess(json)) {
			List<Start> listData = ApiUrls.getListData(json);
			// Guards against a null or empty list before index 0 is read.
			if (listData != null && listData.size() > 0) {
				Start start = listData.get(0);
				if (start != null) {
					// Comparing with the last stored row avoids adding a new row when the image is
					// unchanged. Example: if the stored image is "a", a new "a" is not saved, but
					// a new "b" is saved and becomes the row findLast returns next time. A missing
					// stored row or an empty stored image always leads to a save.
					Start localStart = DataSupport.findLast(Start.class);
					if (localStart == null || TextUtils.isEmpty(localStart.getImg()) || !localStart.getImg().
							equals(start.getImg())) {
						start.save();
					}
				}
			}
			// The callback runs whether or not anything was saved, even when the list is null or
			// empty.
			callback.onSuccess(listData);
		} else {
			callback.onError(1,
					json.getMessage());
		}
	}
}
