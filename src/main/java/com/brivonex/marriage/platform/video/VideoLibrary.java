package com.brivonex.marriage.platform.video;

import android.content.Context;
import android.os.Environment;

import com.brivonex.marriage.platform.common.AppSession;

import java.io.File;

/**
 * 视频录制的初始化：录好的视频存在外部存储的录音目录里
 */
public class VideoLibrary {

    static File directory;

    public static void init(Context context) {
        directory = new File(Environment.getExternalStorageDirectory(), AppSession.recordDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }
}
