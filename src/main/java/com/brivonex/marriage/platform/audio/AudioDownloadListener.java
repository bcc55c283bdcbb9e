package com.brivonex.marriage.platform.audio;

/**
 * 语音下载的进度回调：onStart 在调用线程，其余在下载线程
 */
public interface AudioDownloadListener {

    void onStart();

    void onDownloading(int progress);

    void onFinished();

    void onError(String errorMsg);
}
