package com.brivonex.marriage.platform.video.recorder;

import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import com.brivonex.marriage.platform.video.VideoFile;
import com.brivonex.marriage.platform.video.camera.CameraWrapper;
import com.brivonex.marriage.platform.video.configuration.VideoCaptureConfiguration;

import java.io.File;

/**
 * 用摄像头和 MediaRecorder 录制 MP4：打开时即开始预览，录到最长时长或最大文件时自动停止
 */
public class VideoRecorder implements SurfaceHolder.Callback, MediaRecorder.OnInfoListener {

    private final VideoRecordCallback callback;
    private final VideoCaptureConfiguration configuration;
    private final VideoFile videoFile;
    private final CameraWrapper cameraWrapper;
    private final SurfaceHolder previewHolder;
    private MediaRecorder recorder;
    private boolean recording;

    public VideoRecorder(VideoRecordCallback callback, VideoCaptureConfiguration configuration, VideoFile videoFile,
                         CameraWrapper cameraWrapper, int facing, SurfaceHolder previewHolder) {
        this.callback = callback;
        this.configuration = configuration;
        this.videoFile = videoFile;
        this.cameraWrapper = cameraWrapper;
        this.previewHolder = previewHolder;
        try {
            cameraWrapper.openCamera(facing);
        } catch (RuntimeException e) {
            callback.onRecordingFailed("无法打开摄像头");
            return;
        }
        previewHolder.addCallback(this);
        if (previewHolder.getSurface() != null && previewHolder.getSurface().isValid()) {
            surfaceCreated(previewHolder);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /** The record button: starts a recording, or stops the one running. */
    public void toggleRecording() {
        if (recording) {
            stopRecording(null);
        } else {
            startRecording();
        }
    }

    private void startRecording() {
        if (cameraWrapper.getCamera() == null) {
            callback.onRecordingFailed("无法打开摄像头");
            return;
        }
        try {
            cameraWrapper.unlockForRecording();
            recorder = new MediaRecorder();
            recorder.setCamera(cameraWrapper.getCamera());
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(configuration.resolution.width, configuration.resolution.height);
            recorder.setVideoEncodingBitRate(configuration.getVideoBitrate());
            recorder.setOrientationHint(cameraWrapper.getOrientationHint());
            recorder.setMaxDuration(configuration.maxDurationSecs * 1000);
            recorder.setMaxFileSize(configuration.maxFileSizeMb * 1024L * 1024L);
            recorder.setOutputFile(videoFile.getPath());
            recorder.setPreviewDisplay(previewHolder.getSurface());
            recorder.setOnInfoListener(this);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            callback.onRecordingFailed("无法开始录制");
            return;
        }
        recording = true;
        callback.onRecordingStarted();
    }

    /** Stops a running recording; message tells the user why, or is null. */
    public void stopRecording(String message) {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            recorder.stop();
            callback.onRecordingSuccess();
        } catch (RuntimeException e) {
            // stopped before any frame was written: the file is not a video
            new File(videoFile.getPath()).delete();
        }
        releaseRecorder();
        callback.onRecordingStopped(message);
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            stopRecording("已达到最长录制时间");
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            stopRecording("已达到最大视频大小");
        }
    }

    public void release() {
        releaseRecorder();
        previewHolder.removeCallback(this);
        cameraWrapper.releaseCamera();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (cameraWrapper.getCamera() != null && !recording) {
                cameraWrapper.startPreview(holder);
            }
        } catch (Exception e) {
            callback.onRecordingFailed("无法预览");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
