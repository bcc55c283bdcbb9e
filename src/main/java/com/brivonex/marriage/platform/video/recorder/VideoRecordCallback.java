package com.brivonex.marriage.platform.video.recorder;

/**
 * 录制状态回调，都在主线程
 */
public interface VideoRecordCallback {

    void onRecordingStarted();

    /** message: why it stopped (shown to the user), or null for a stop by the user. */
    void onRecordingStopped(String message);

    void onRecordingSuccess();

    void onRecordingFailed(String message);
}
