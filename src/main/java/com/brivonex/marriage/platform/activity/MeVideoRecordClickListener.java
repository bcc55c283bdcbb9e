package com.brivonex.marriage.platform.activity;

import android.view.View;

/** 录制按钮：开始录制，录制中再点则停止 */
class MeVideoRecordClickListener implements View.OnClickListener {
	final MeVideoCaptureActivity activity;

	MeVideoRecordClickListener(MeVideoCaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.videoRecorder.toggleRecording();
	}
}
