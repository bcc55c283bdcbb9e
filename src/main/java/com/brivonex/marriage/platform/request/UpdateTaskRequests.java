/*
 * Sends two kinds of task request, each built from a type string, on the caller's SpiceManager
 * without any callback. requestUpdateTask uses the finish-task URL, and its listener announces the
 * result through an EventBus event. requestTaskStatus uses the statistics URL, and its listener
 * reports nothing back.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.SpiceManager;

public class UpdateTaskRequests {

	private UpdateTaskRequests() {
		
	}
	
	private static UpdateTaskRequests instance;
	
	/**
	 * Lazy double-checked creation: the class lock is taken only while the instance is still null,
	 * and it is tested again inside the lock.
	 */
	public static UpdateTaskRequests getInstance() {
		if (instance == null) {
			synchronized (UpdateTaskRequests.class) {
				if (instance == null) {
					instance = new UpdateTaskRequests();
				}
			}
		}
		return instance;
	}
	
	public void requestUpdateTask(SpiceManager spiceManager, String type) {
		JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);
        // The type goes straight into the URL, so it selects which task the server marks.
        request.setUrl(ApiUrls.finishTaskUrl(type));
        UpdateTaskListener requestListener = new UpdateTaskListener(this);
        spiceManager.execute(request, requestListener);
	}
	
	public void requestTaskStatus(SpiceManager spiceManager, String type) {
		JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);
        request.setUrl(ApiUrls.statisticsTaskUrl(type));
        UpdateTaskQuietListener requestListener = new UpdateTaskQuietListener(this);
        spiceManager.execute(request, requestListener);
	}
}
