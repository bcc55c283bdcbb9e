/*
 * Replacement for the Qiniu Android SDK's UploadManager (the served SDK dials fixed public
 * addresses): a form upload, a multipart/form-data POST of token, key and file to
 * http://upload.qiniu.com/ on a background thread; the handler is called on the main thread.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public final class UploadManager {

    static final String UPLOAD_URL = "http://upload.qiniu.com/";

    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler handler, UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(filePath, key, token, handler);
            }
        }, "qiniu-upload").start();
    }

    private void upload(String filePath, final String key, String token, final UpCompletionHandler handler) {
        int status = -1;
        String error = null;
        JSONObject response = null;
        HttpURLConnection connection = null;
        try {
            byte[] data = readFile(new File(filePath));
            String boundary = UUID.randomUUID().toString();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            writeField(body, boundary, "token", token);
            if (key != null) {
                writeField(body, boundary, "key", key);
            }
            write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + new File(filePath).getName().replace("\"", "") + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n");
            body.write(data);
            write(body, "\r\n--" + boundary + "--\r\n");

            connection = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setFixedLengthStreamingMode(body.size());
            OutputStream out = connection.getOutputStream();
            body.writeTo(out);
            out.close();

            status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : new String(readAll(in), "UTF-8");
            if (text.length() > 0) {
                response = new JSONObject(text);
            }
            if (status != 200) {
                error = response != null && response.has("error") ? response.optString("error") : "HTTP " + status;
            }
        } catch (Exception e) {
            error = e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        final ResponseInfo info = new ResponseInfo(status, error);
        final JSONObject answer = response;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, answer);
            }
        });
    }

    private static void writeField(ByteArrayOutputStream body, String boundary, String name, String value)
            throws Exception {
        write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + value + "\r\n");
    }

    private static void write(ByteArrayOutputStream body, String text) throws Exception {
        body.write(text.getBytes("UTF-8"));
    }

    private static byte[] readFile(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
