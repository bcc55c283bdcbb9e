package com.brivonex.marriage.platform.activity;

import android.media.MediaPlayer;

/** 视频准备好开始播放：关掉加载框 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final MeVideoPlayActivity activity;

	VideoPreparedListener(MeVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.cancelLoadingDialog();
	}
}
