/*
 * Starts a media upload once the server has answered the token request. It checks the local path,
 * names the remote file from the media type and the timestamp, and puts the file into storage with
 * MediaUploadCompletion as the handler. That handler, and MediaUpdateListener after it, read this
 * object's callback, mediaType and SpiceManager, so one instance carries the state of the whole
 * upload. Each stage reports to the callback only when one was supplied.
 */
package com.brivonex.marriage.platform.upload;

import android.text.TextUtils;

import com.brivonex.marriage.platform.helper.MediaFileUtils;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.qiniu.android.storage.UploadManager;

final class MediaTokenListener implements RequestListener {

    final UploadCallback callback;
    final String filePath;
    /**
     * timeMillis goes to the file name builder, so it becomes part of the remote key.
     */
    final long timeMillis;
    final int mediaType;
    final SpiceManager spiceManager;

    MediaTokenListener(UploadCallback callback, String filePath, long timeMillis, int mediaType, SpiceManager spiceManager) {
        this.callback = callback;
        this.filePath = filePath;
        this.timeMillis = timeMillis;
        this.mediaType = mediaType;
        this.spiceManager = spiceManager;
    }

    @Override
    public void onRequestSuccess(Object result) {
        StringJson j = (StringJson)result;
        handleTokenResponse(j);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        spiceException.printStackTrace();
        if(null != callback) {
            callback.onTokenFailure();
        }
    }

    public void handleTokenResponse(StringJson resp) {
        if(resp.getCode() == 200) {
            String token = resp.getResult().getSuccess();
            if(null != callback) {
                callback.onTokenSuccess();
            }
            UploadManager uploadManager = new UploadManager();
            // The file is uploaded without scaling. An empty path is reported as a media upload
            // failure after token success has already fired.
            if(TextUtils.isEmpty(filePath)) {
                if(null != callback) {
                    callback.onMediaUploadFailure();
                }
            } else {
                // The name starts as type 1, so any mediaType other than 1 or 2 is uploaded under
                // a type 1 name.
                String fileName = MediaFileUtils.buildMediaFileName(1, timeMillis);
                if(mediaType == 1) {
                    fileName = MediaFileUtils.buildMediaFileName(1, timeMillis);
                } else if(mediaType == 2) {
                    fileName = MediaFileUtils.buildMediaFileName(2, timeMillis);
                }
                uploadManager.put(filePath, fileName, token, new MediaUploadCompletion(this), null);
            }
        } else {
            if(null != callback) {
                callback.onTokenFailure();
            }
        }
    }
}
