/*
 * Listener for task-status requests that passes nothing on. Neither success nor failure produces a
 * callback or an event, so the only effect of the request is the server call itself.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class UpdateTaskQuietListener implements RequestListener<StringJson> {
	
    final UpdateTaskRequests owner;
    
    UpdateTaskQuietListener(UpdateTaskRequests owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(StringJson response) {
        handleResponse(response);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {

    }
    

    public void handleResponse(StringJson json) {
    	if (json.getResult() != null) {
    	}
    }
}
