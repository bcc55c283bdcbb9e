// Replacement for LessCode's HttpLess (LessCode is not served by any registry): downloads a URL to
// a file over HttpURLConnection and reports progress in percent.
package com.jayfeng.lesscode.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpLess {

    public interface DownloadCallBack {
        void onDownloading(int progress);

        void onDownloaded();
    }

    /**
     * Saves the body of {@code url} into {@code file}, replacing what it held. {@code useCaches}
     * is handed to the connection. onDownloading gets each new whole percent when the server sends
     * a length; onDownloaded follows a complete transfer. Failures are thrown.
     */
    public static void $download(String url, File file, boolean useCaches, DownloadCallBack callBack)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setUseCaches(useCaches);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long total = conn.getContentLength();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0 && callBack != null) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            callBack.onDownloading(percent);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (callBack != null) {
                callBack.onDownloaded();
            }
        } finally {
            conn.disconnect();
        }
    }
}
