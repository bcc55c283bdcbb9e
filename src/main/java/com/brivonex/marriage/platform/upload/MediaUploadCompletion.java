/*
 * Receives the storage result for a media upload and, when it succeeded, registers the key with
 * the server through the same update URL used for images. The request runs on the token listener's
 * SpiceManager. MediaUpdateListener receives both this object and the key, so the final success
 * can return the key to the caller.
 */
package com.brivonex.marriage.platform.upload;

import com.jayfeng.lesscode.core.LogLess;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.HashMap;

import org.json.JSONObject;

class MediaUploadCompletion implements UpCompletionHandler {

    final MediaTokenListener tokenListener;

    MediaUploadCompletion(MediaTokenListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    @Override
    public void complete(String key, ResponseInfo respInfo, JSONObject response) {
        if(respInfo.isOK()) {
            if(null != tokenListener.callback) {
                // Upload success fires before the server call, so an update failure can still
                // follow it.
                tokenListener.callback.onMediaUploadSuccess();
            }
            JsonRequest req = new JsonRequest<StringJson>(StringJson.class);
            req.setUrl(ApiUrls.getUpdateImageUrl());
            HashMap<String, String> postParams = new HashMap<String, String>();
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("img_url", key);
            LogLess.$d("==========upload file:"+key);
            // Media types 1 and 2 set is_head to "2" and "3", next to the avatar values "0" and
            // "1". Any other type leaves is_head out of the data.
            if(tokenListener.mediaType == 1) {
                data.put("is_head", "2");
            } else if(tokenListener.mediaType == 2) {
                data.put("is_head", "3");
            }
            postParams.put("data", AppSession.encodeData(data));
            req.setPostParameters(postParams);
            tokenListener.spiceManager.execute(req, new MediaUpdateListener(this, key));
        } else {
            if(null != tokenListener.callback) {
                // A failed storage upload ends the chain here, and no server update is sent.
                tokenListener.callback.onMediaUploadFailure();
            }
        }
    }
}
