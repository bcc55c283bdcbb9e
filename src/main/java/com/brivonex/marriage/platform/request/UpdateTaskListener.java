/*
 * Posts an UpdateTaskEvent on the default EventBus when a task-update response carries a non-null
 * result. There is no callback, so subscribers to that event are the only way callers learn of the
 * result. A failure produces nothing.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.event.UpdateTaskEvent;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

class UpdateTaskListener implements RequestListener<StringJson> {
	
    final UpdateTaskRequests owner;
    
    UpdateTaskListener(UpdateTaskRequests owner) {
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
    	// Only the result is tested, not the response code, so any response that carries a result
    	// triggers the event.
    	if (json.getResult() != null) {
    		EventBus.getDefault().post(new UpdateTaskEvent());
    	}
    }
}
