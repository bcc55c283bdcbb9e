package com.brivonex.marriage.platform.video;

import java.io.File;

/**
 * 一段录制的视频：文件名在 VideoLibrary 的目录下，时长由录制结束后读出
 */
public class VideoFile {

    private final File file;
    private long duration;

    public VideoFile(String filename) {
        file = new File(VideoLibrary.directory, filename);
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
