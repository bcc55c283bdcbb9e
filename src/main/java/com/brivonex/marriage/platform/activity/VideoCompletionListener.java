package com.brivonex.marriage.platform.activity;

import android.media.MediaPlayer;

/** 视频播放完：回到录制页面 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final MeVideoPlayActivity activity;

	VideoCompletionListener(MeVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.finish();
	}
}
