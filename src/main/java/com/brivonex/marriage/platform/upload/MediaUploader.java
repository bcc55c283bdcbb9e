/*
 * Starts uploads of images and sound clips to Qiniu storage. The single-image and sound paths
 * first ask the app's server for an upload token through the SpiceManager, then leave the rest to
 * their token listeners. The image-list path uploads one image from a list, using a token it is
 * given.
 */
package com.brivonex.marriage.platform.upload;

import android.text.TextUtils;

import com.brivonex.marriage.platform.helper.ImageScaler;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.SpiceManager;
import com.qiniu.android.storage.UploadManager;

import java.util.List;
import java.util.UUID;

public class MediaUploader {

    public static void uploadImage(SpiceManager spiceManager, String path, AvatarUploadListener listener, boolean isAutoSave){
        // A null path fails at once through the listener, and no request is sent.
        if (path == null){
            listener.onImageUpdateFaulure("path is null");
            return;
        }
        JsonRequest request = new JsonRequest(StringJson.class);
        request.setUrl(ApiUrls.getQiniuUploadTokenUrl("muai-image"));
        spiceManager.execute(request, new AvatarTokenListener(listener, path, isAutoSave, spiceManager));
    }

    public static void uploadImageList(SpiceManager spiceManager, final String qiniuToken, List<String> imagePathList, final int index, final ImageUploadListener imageUploadListener) {
        UploadManager uploadManager = new UploadManager();
        // index must be inside the list, or get throws before any upload starts.
        String finalPath = ImageScaler.compressImage(imagePathList.get(index), 600);

        if (TextUtils.isEmpty(finalPath)) {
            if (imageUploadListener != null) {
                // A failed compression is reported with the index, the token and an empty message,
                // and nothing is uploaded.
                imageUploadListener.onImageUploadFailure(index, qiniuToken, "");
            }
        } else {
            // The storage key is the user id, a dash and a random UUID, so each upload gets its
            // own key.
            uploadManager.put(finalPath, AppSession.getUserId() + "-" + UUID.randomUUID().toString(), qiniuToken,
                    new IndexedImageUploadCompletion(imageUploadListener, index, spiceManager, qiniuToken), null);
        }
    }

    public static void uploadSound(SpiceManager spiceManager, String path, final int time, final long content_id, final UploadCallback callback){
        JsonRequest request = new JsonRequest(StringJson.class);
        request.setUrl(ApiUrls.getQiniuUploadTokenUrl("muai-sound"));
        spiceManager.execute(request, new MediaTokenListener(callback, path, content_id, time, spiceManager));
    }

}
