/*
 * Handles the server's reply to registering an uploaded avatar, which is the last step of the
 * avatar chain. It reaches the caller's callback through the completion handler's token listener,
 * so all stages share that one callback.
 */
package com.brivonex.marriage.platform.upload;

import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class AvatarUpdateListener implements RequestListener {

    final AvatarUploadCompletion uploadHandler;

    AvatarUpdateListener(AvatarUploadCompletion uploadHandler) {
        this.uploadHandler = uploadHandler;
    }

    @Override
    public void onRequestSuccess(Object result) {
        StringJson j = (StringJson)result;
        handleUpdateResponse(j);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // A transport failure passes on the exception's message, and a server refusal passes on
        // the response's message, so both reach the same failure method.
        spiceException.printStackTrace();
        if(null != uploadHandler.tokenListener.callback) {
            uploadHandler.tokenListener.callback.onImageUpdateFaulure(spiceException.getMessage());
        }
    }

    public void handleUpdateResponse(StringJson resp) {
        // Only code 200 counts as success, and any other code is reported as a failure.
        if(resp.getCode() == 200) {
            if(null != uploadHandler.tokenListener.callback) {
                uploadHandler.tokenListener.callback.onImageUpdateSuccess();
            }
        } else {
            if(null != uploadHandler.tokenListener.callback) {
                uploadHandler.tokenListener.callback.onImageUpdateFaulure(resp.getMessage());
            }
        }
    }
}
