/*
 * Handles the server's reply to registering an uploaded media file and passes the result to the
 * callback held by the token listener. It keeps the stored key so that a success can report where
 * the file went.
 */
package com.brivonex.marriage.platform.upload;

import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class MediaUpdateListener implements RequestListener {

    final MediaUploadCompletion uploadHandler;
    /**
     * This is the storage key that MediaUploadCompletion received, and it is returned to the
     * caller only on success.
     */
    final String url;

    MediaUpdateListener(MediaUploadCompletion uploadHandler, String url) {
        this.uploadHandler = uploadHandler;
        this.url = url;
    }

    @Override
    public void onRequestSuccess(Object result) {
        StringJson j = (StringJson)result;
        handleUpdateResponse(j);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        spiceException.printStackTrace();
        if(null != uploadHandler.tokenListener.callback) {
            // A transport failure passes on the exception's message, and a non-200 reply passes on
            // the server's message instead.
            uploadHandler.tokenListener.callback.onMediaUpdateFailure(spiceException.getMessage());
        }
    }

    public void handleUpdateResponse(StringJson resp) {
        // Only code 200 counts as success, and any other code goes to onMediaUpdateFailure.
        if(resp.getCode() == 200) {
            if(null != uploadHandler.tokenListener.callback) {
                uploadHandler.tokenListener.callback.onMediaUpdateSuccess(url);
            }
        } else {
            if(null != uploadHandler.tokenListener.callback) {
                uploadHandler.tokenListener.callback.onMediaUpdateFailure(resp.getMessage());
            }
        }
    }
}
