/*
 * Replacement for the Qiniu Android SDK's UploadOptions: the type of UploadManager.put's last
 * argument. The app always passes null, so it carries no options.
 */
package com.qiniu.android.storage;

public final class UploadOptions {
}
