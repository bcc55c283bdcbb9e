/*
 * Prepare hook for a ScaleVideoView that marks it prepared, notifies its listener, enables the
 * controller and records the video size. A pending seek and start are applied only when the
 * surface already matches the video size or the size is still unknown; otherwise seekWhenPrepared
 * and startOnPrepared stay set.
 */
package com.brivonex.marriage.platform.widget;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener{

    final ScaleVideoView videoView;

    VideoPreparedListener(ScaleVideoView videoView){
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // Set first, so the listener called next already sees the view as prepared.
        videoView.prepared = true;

        if (videoView.preparedListener != null) {
            videoView.preparedListener.onPrepared(videoView.mediaPlayer);
        }
        if (videoView.mediaController != null) {
            videoView.mediaController.setEnabled(true);
        }

        // The size is read from the callback's player mp, while seek and start go through the
        // view's mediaPlayer.
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();

        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
            if (videoView.surfaceWidth == videoView.videoWidth && videoView.surfaceHeight == videoView.videoHeight) {
                // The surface already has the video's size: apply a pending seek and start here.
                if (videoView.seekWhenPrepared != 0) {
                    videoView.mediaPlayer.seekTo(videoView.seekWhenPrepared);
                    // Cleared so the seek is applied only once.
                    videoView.seekWhenPrepared = 0;
                }
                if (videoView.startOnPrepared) {
                    videoView.mediaPlayer.start();
                    // Cleared so that a later prepare does not start playback again.
                    videoView.startOnPrepared = false;
                    if (videoView.mediaController != null) {
                        videoView.mediaController.show();
                    }
                } else if (!videoView.isVideoPlaying() &&
                        (videoView.seekWhenPrepared != 0 || videoView.getCurrentPosition() > 0)) {
                    if (videoView.mediaController != null) {
                        // Paused inside the video: keep the media controls shown.
                        videoView.mediaController.show(0);
                    }
                }
            }
        } else {
            // The video size is not known yet; seek and start anyway.
            if (videoView.seekWhenPrepared != 0) {
                videoView.mediaPlayer.seekTo(videoView.seekWhenPrepared);
                videoView.seekWhenPrepared = 0;
            }
            if (videoView.startOnPrepared) {
                videoView.mediaPlayer.start();
                videoView.startOnPrepared = false;
            }
        }

    }
}
