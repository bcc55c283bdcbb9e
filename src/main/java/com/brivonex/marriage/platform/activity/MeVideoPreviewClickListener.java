package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

/** 预览：播放刚录好的视频 */
class MeVideoPreviewClickListener implements View.OnClickListener {
	final MeVideoCaptureActivity activity;

	MeVideoPreviewClickListener(MeVideoCaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MeVideoPlayActivity.class);
		intent.putExtra(MeVideoPlayActivity.KEY_PATH, activity.videoFile.getPath());
		activity.startActivity(intent);
	}
}
