/*
 * Starts an avatar upload once the server has answered the request for an upload token. On a 200
 * reply it passes the local image and the value 600 to ImageScaler, then puts the result into
 * storage with AvatarUploadCompletion as the handler. That handler, and the update listener after
 * it, read this object's callback, isHead flag and SpiceManager, so one instance carries the state
 * of the whole upload. Each stage reports to the callback only when one was supplied.
 */
package com.brivonex.marriage.platform.upload;

import android.text.TextUtils;

import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.helper.ImageScaler;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.qiniu.android.storage.UploadManager;

import java.util.UUID;

final class AvatarTokenListener implements RequestListener {

    final AvatarUploadListener callback;
    final String filePath;
    final boolean isHead;
    final SpiceManager spiceManager;

    AvatarTokenListener(AvatarUploadListener callback, String filePath, boolean isHead, SpiceManager spiceManager) {
        this.callback = callback;
        this.filePath = filePath;
        this.isHead = isHead;
        this.spiceManager = spiceManager;
    }

    @Override
    public void onRequestSuccess(Object result) {
        StringJson j = (StringJson)result;
        handleTokenResponse(j);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // A network failure while fetching the token reaches the same onTokenFailure as a non-200
        // reply.
        spiceException.printStackTrace();
        if(null != callback) {
            callback.onTokenFailure();
        }
    }

    public void handleTokenResponse(StringJson resp) {
        if(resp.getCode() == 200) {
            String token = resp.getResult().getSuccess();
            if(null != callback) {
                // Token success fires before scaling, so the caller may see token success followed
                // by an image upload failure.
                callback.onTokenSuccess();
            }
            UploadManager uploadManager = new UploadManager();
            String path = ImageScaler.scaleImage(filePath, 600);
            // An empty scaled path leaves nothing to upload, so the failure is reported and no put
            // starts.
            if(TextUtils.isEmpty(path)) {
                if(null != callback) {
                    callback.onImageUploadFailure();
                }
            } else {
                // The key is the user id, a dash and a random UUID, so each upload gets its own
                // key.
                uploadManager.put(path, AppSession.getUserId()+"-"+UUID.randomUUID().toString(), token, new AvatarUploadCompletion(this), null);
            }
        } else {
            if(null != callback) {
                callback.onTokenFailure();
            }
        }
    }
}
