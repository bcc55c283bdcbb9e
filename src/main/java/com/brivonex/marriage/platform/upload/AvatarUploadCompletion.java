/*
 * Receives the storage result for an avatar upload and, when it succeeded, sends the stored key to
 * the server so the image can be recorded for the user. The follow-up request runs on the token
 * listener's SpiceManager. Its reply goes to AvatarUpdateListener, which holds this object so it
 * can reach the same callback.
 */
package com.brivonex.marriage.platform.upload;

import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.HashMap;

import org.json.JSONObject;

class AvatarUploadCompletion implements UpCompletionHandler {

    final AvatarTokenListener tokenListener;

    AvatarUploadCompletion(AvatarTokenListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    @Override
    public void complete(String key, ResponseInfo respInfo, JSONObject response) {
        if(respInfo.isOK()) {
            if(null != tokenListener.callback) {
                // Upload success is reported before the server update, so an update success or
                // failure follows it later.
                tokenListener.callback.onImageUploadSuccess();
            }
            JsonRequest req = new JsonRequest<StringJson>(StringJson.class);
            req.setUrl(ApiUrls.getUpdateImageUrl());
            HashMap<String, String> postParams = new HashMap<String, String>();
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("img_url", key);
            // is_head is "1" for a head picture and "0" otherwise, while the media path uses "2"
            // and "3" in the same field.
            if(tokenListener.isHead) {
                data.put("is_head", "1");
            } else {
                data.put("is_head", "0");
            }
            // AppSession encodes the map into one data parameter instead of posting each field
            // separately.
            postParams.put("data", AppSession.encodeData(data));
            req.setPostParameters(postParams);
            tokenListener.spiceManager.execute(req, new AvatarUpdateListener(this));
        } else {
            if(null != tokenListener.callback) {
                tokenListener.callback.onImageUploadFailure();
            }
        }
    }
}
