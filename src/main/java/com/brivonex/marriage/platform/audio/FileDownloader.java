/*
 * Caches remote audio files on external storage under a name derived from the url. download checks
 * the url and the card, prepares the cache directory and a ".part" file, and tells the listener it
 * has started. It then hands the transfer to a DownloadTask on a new thread. getCachedFile derives
 * the same path so that AudioPlayer can play the local copy.
 */
package com.brivonex.marriage.platform.audio;

import android.os.Environment;
import android.text.TextUtils;

import com.jayfeng.lesscode.core.EncodeLess;
import com.jayfeng.lesscode.core.LogLess;
import com.jayfeng.lesscode.core.StorageLess;
import com.brivonex.marriage.platform.common.AppSession;

import java.io.File;
import java.io.IOException;

public class FileDownloader {

    public static void download(final String audioUrl, final AudioDownloadListener listener) {
        // An empty url, or a card that is not ready, returns without calling the listener at all.
        if (TextUtils.isEmpty(audioUrl)) {
            LogLess.$e("download file path is null");
        } else {
            if (StorageLess.Sdcard.$ready()) {

                try {
                    File dir = new File(Environment.getExternalStorageDirectory(),
                            AppSession.audioDirectory);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    File file = new File(dir, EncodeLess
                            .$md5(audioUrl));
                    // The transfer writes to a ".part" file beside it, renamed to the cached name
                    // once complete, so getCachedFile never returns an empty or partial file.
                    File part = new File(file.getPath() + ".part");
                    if (!part.exists()) {
                        part.createNewFile();
                    }

                    if (listener != null) {
                        listener.onStart();
                    }

                    // onStart runs on the caller's thread before this point. The task's own error
                    // callback runs on the new thread.
                    new Thread(new DownloadTask(audioUrl, file, listener)).start();

                } catch (IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(e.getMessage());
                    }
                }

            }

        }
    }

    public static File getCachedFile(String audioUrl) {
        File dir = new File(Environment.getExternalStorageDirectory(),
                AppSession.audioDirectory);
        // This path must be derived exactly as download derives it, or finished downloads would
        // never be found.
        File file = new File(dir, EncodeLess
                .$md5(audioUrl));
        if(file.exists()){
            return file;
        }else{
            return null;
        }
    }
}
