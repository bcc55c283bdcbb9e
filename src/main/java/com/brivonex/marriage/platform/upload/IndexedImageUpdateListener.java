/*
 * Ends the per-image chain started by IndexedImageUploadCompletion. It passes the server's answer
 * about one uploaded image to the callback, together with that image's index and token. After a
 * 200 reply it also sends an update task request on the same SpiceManager.
 */
package com.brivonex.marriage.platform.upload;

import com.brivonex.marriage.platform.request.UpdateTaskRequests;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Reports the server's answer to the update of one indexed image, identified by its index.
 */
class IndexedImageUpdateListener implements RequestListener {

    final IndexedImageUploadCompletion uploadHandler;

    IndexedImageUpdateListener(IndexedImageUploadCompletion uploadHandler) {
        this.uploadHandler = uploadHandler;
    }

    @Override
    public void onRequestSuccess(Object result) {
        StringJson j = (StringJson)result;
        handleUpdateResponse(j);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        spiceException.printStackTrace();
        // A transport failure passes on only the index and the token, with no error message.
        if(null != uploadHandler.callback) {
            uploadHandler.callback.onImageUpdateFaulure(uploadHandler.index, uploadHandler.token);
        }
    }

    public void handleUpdateResponse(StringJson resp) {
        if(resp.getCode() == 200) {
            if(null != uploadHandler.callback) {
                uploadHandler.callback.onImageUpdateSuccess(uploadHandler.index, uploadHandler.token);
                // This request uses the handler's SpiceManager and the fixed argument "3", and it
                // is sent right after the caller is told of success.
                UpdateTaskRequests.getInstance().requestUpdateTask(uploadHandler.spiceManager, "3");
            }
        }
    }
}
