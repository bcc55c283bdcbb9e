package com.brivonex.marriage.platform.widget.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Video player drawn on a TextureView. setDataSource loads a clip and plays it once it is ready;
 * prepare after it only readies the clip, for a later setDataSource to play.
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener {

    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnPreparedListener preparedListener;
    private boolean startOnPrepared;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private Surface videoSurface;

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    private MediaPlayer player() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            if (isAvailable()) {
                mediaPlayer.setSurface(newSurface(getSurfaceTexture()));
            }
        }
        return mediaPlayer;
    }

    private Surface newSurface(SurfaceTexture texture) {
        if (videoSurface != null) {
            videoSurface.release();
        }
        videoSurface = new Surface(texture);
        return videoSurface;
    }

    public void setDataSource(String path) throws IOException {
        player().reset();
        mediaPlayer.setDataSource(path);
        startOnPrepared = true;
        mediaPlayer.prepareAsync();
    }

    public void prepare() {
        startOnPrepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (startOnPrepared) {
            mp.start();
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
        player().setOnCompletionListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
        player().setOnErrorListener(listener);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(newSurface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
