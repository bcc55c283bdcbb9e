package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

/**
 * 低版本（API 14 以下）的视频播放控件：SurfaceView 上的 MediaPlayer，按视频宽高比缩放到控件宽度。
 * 准备、尺寸和播放完的回调由 VideoPreparedListener、VideoSizeListener、VideoCompletionListener 处理。
 */
public class ScaleVideoView extends SurfaceView implements SurfaceHolder.Callback {

    /** 视频尺寸变化的通知 */
    public interface SizeChangeListener {
        void onSizeChanged();
    }

    MediaPlayer mediaPlayer;
    MediaController mediaController;
    boolean prepared;
    boolean startOnPrepared;
    int seekWhenPrepared;
    int videoWidth;
    int videoHeight;
    int surfaceWidth;
    int surfaceHeight;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnErrorListener errorListener;
    SizeChangeListener sizeChangeListener;

    private String path;
    private SurfaceHolder surfaceHolder;

    public ScaleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        this.path = path;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    /** Starts now when prepared, else as soon as the video is prepared. */
    public void startVideo() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            startOnPrepared = false;
        } else {
            startOnPrepared = true;
        }
    }

    public void stopVideo() {
        startOnPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            release();
        }
    }

    public boolean isVideoPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    private void openVideo() {
        if (path == null || surfaceHolder == null) {
            return;
        }
        release();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
            mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
            mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setDataSource(path);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            height = width * videoHeight / videoWidth;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        if (mediaPlayer != null && prepared && startOnPrepared && videoWidth == width && videoHeight == height) {
            if (seekWhenPrepared != 0) {
                mediaPlayer.seekTo(seekWhenPrepared);
                seekWhenPrepared = 0;
            }
            startVideo();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        release();
    }
}
