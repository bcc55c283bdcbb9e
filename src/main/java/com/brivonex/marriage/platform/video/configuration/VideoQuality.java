package com.brivonex.marriage.platform.video.configuration;

/**
 * 录制质量：每个像素每秒的码率
 */
public enum VideoQuality {

    MEDIUM(4);

    public final int bitsPerPixel;

    VideoQuality(int bitsPerPixel) {
        this.bitsPerPixel = bitsPerPixel;
    }
}
