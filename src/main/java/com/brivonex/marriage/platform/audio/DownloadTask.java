package com.brivonex.marriage.platform.audio;

import com.jayfeng.lesscode.core.HttpLess;

import java.io.File;

/**
 * Runs one download on its own thread. The listener may be null.
 */
final class DownloadTask implements Runnable{

    final String url;
    final File file;
    // the transfer goes here first and takes file's name once complete
    final File part;
    final AudioDownloadListener listener;

    DownloadTask(String url, File file, AudioDownloadListener listener){
        this.url = url;
        this.file = file;
        this.part = new File(file.getPath() + ".part");
        this.listener = listener;
    }

    @Override
    public void run() {

        try {
            HttpLess.$download(url, part, false, new DownloadCallback(this));

        } catch (Exception e) {
            // Any exception, including ones from HttpLess, goes to onError with its message, and
            // that message can be null. The partial file is dropped, so a later play tries again.
            e.printStackTrace();
            part.delete();
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }

    }
}
