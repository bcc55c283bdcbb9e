/*
 * Tracks video size changes for a ScaleVideoView: it stores the player's current size, notifies
 * the size listener even when the size is zero, and fixes the surface size only when both sides
 * are non-zero.
 */
package com.brivonex.marriage.platform.widget;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    final ScaleVideoView videoView;

    VideoSizeListener(ScaleVideoView videoView){
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        if(videoView.sizeChangeListener != null){
            videoView.sizeChangeListener.onSizeChanged();
        }
        if(videoView.videoWidth != 0 && videoView.videoHeight != 0){
            //锁定surfaceView的尺寸，使其不受父容器大小的影响
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
        }

    }
}
