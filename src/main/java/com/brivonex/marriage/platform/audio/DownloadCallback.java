package com.brivonex.marriage.platform.audio;

import com.jayfeng.lesscode.core.HttpLess;
import com.jayfeng.lesscode.core.LogLess;

/**
 * Forwards HttpLess progress and completion to the task's listener. With a null listener only the
 * log lines remain.
 */
class DownloadCallback implements HttpLess.DownloadCallBack{

    final DownloadTask task;

    DownloadCallback(DownloadTask task){
        this.task = task;
    }


    @Override
    public void onDownloading(int progress) {
        LogLess.$d("downloading:" + progress);
        if(task.listener != null){
            task.listener.onDownloading(progress);
        }
    }

    /**
     * The complete ".part" file takes the cached name, then completion is reported to the
     * listener as onFinished.
     */
    @Override
    public void onDownloaded() {
        LogLess.$d("downloaded");
        task.part.renameTo(task.file);
        if(task.listener != null){
            task.listener.onFinished();
        }
    }
}
