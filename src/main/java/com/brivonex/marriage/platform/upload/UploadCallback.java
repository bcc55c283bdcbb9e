package com.brivonex.marriage.platform.upload;

/**
 * 语音、视频上传各阶段的回调
 */
public interface UploadCallback {

    void onTokenSuccess();

    void onTokenFailure();

    void onMediaUploadSuccess();

    void onMediaUploadFailure();

    void onMediaUpdateSuccess(String url);

    void onMediaUpdateFailure(String msg);
}
