package com.brivonex.marriage.platform.upload;

import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.SpiceManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Upload completion for one image of a batch. index is echoed in every callback so the caller can
 * tell which image finished, and the upload token so that it can upload the next one.
 */
final class IndexedImageUploadCompletion implements UpCompletionHandler {

    final ImageUploadListener callback;
    final int index;
    final SpiceManager spiceManager;
    final String token;

    IndexedImageUploadCompletion(ImageUploadListener callback, int index, SpiceManager spiceManager, String token) {
        this.callback = callback;
        this.index = index;
        this.spiceManager = spiceManager;
        this.token = token;
    }

    @Override
    public void complete(String key, ResponseInfo respInfo, JSONObject response) {
        if(respInfo.isOK()) {
            if(null != callback) {
                callback.onImageUploadSuccess(index);
            }
            JsonRequest req = new JsonRequest<StringJson>(StringJson.class);
            req.setUrl(ApiUrls.getUpdateImageUrl());
            HashMap<String, String> postParams = new HashMap<String, String>();
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("img_url", key);
            // is_head is always "0" on this path.
            data.put("is_head", "0");
            postParams.put("data", AppSession.encodeData(data));
            req.setPostParameters(postParams);
            spiceManager.execute(req, new IndexedImageUpdateListener(this));
        } else {
            if(null != callback) {
                // The caller gets the storage response text for the failed upload, along with its
                // index and the token.
                callback.onImageUploadFailure(index, token, respInfo.toString());
            }
        }
    }
}
