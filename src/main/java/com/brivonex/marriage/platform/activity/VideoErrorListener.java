package com.brivonex.marriage.platform.activity;

import android.media.MediaPlayer;

/** 视频无法播放：关掉加载框，提示后关闭预览 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final MeVideoPlayActivity activity;

	VideoErrorListener(MeVideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		activity.cancelLoadingDialog();
		activity.toast("视频无法播放");
		activity.finish();
		return true;
	}
}
