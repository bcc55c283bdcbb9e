package com.brivonex.marriage.platform.upload;

/**
 * 头像上传各阶段的回调：获取token、上传到存储、通知服务端更新头像
 */
public interface AvatarUploadListener {

    void onTokenSuccess();

    void onTokenFailure();

    void onImageUploadSuccess();

    void onImageUploadFailure();

    void onImageUpdateSuccess();

    void onImageUpdateFaulure(String msg);
}
