/*
 * Completion hook for a ScaleVideoView: it hides the media controller, then passes the view's own
 * mediaPlayer, not the callback argument, to the completion listener; either may be null.
 */
package com.brivonex.marriage.platform.widget;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final ScaleVideoView videoView;

    VideoCompletionListener(ScaleVideoView videoView){
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        if (videoView.completionListener != null) {
            videoView.completionListener.onCompletion(videoView.mediaPlayer);
        }

    }
}
