package com.brivonex.marriage.platform.video.configuration;

/**
 * 录制的画面尺寸（横向的宽和高，竖着拍时由方向提示旋转）
 */
public enum VideoResolution {

    RES_480P(640, 480);

    public final int width;
    public final int height;

    VideoResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
