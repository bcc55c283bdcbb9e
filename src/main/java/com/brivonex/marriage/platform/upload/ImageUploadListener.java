package com.brivonex.marriage.platform.upload;

/**
 * 相册多图上传中单张图片各阶段的回调，index为图片在列表中的位置
 */
public interface ImageUploadListener {

    void onImageUploadSuccess(int index);

    void onImageUploadFailure(int index, String token, String msg);

    void onImageUpdateSuccess(int index, String token);

    void onImageUpdateFaulure(int index, String token);
}
