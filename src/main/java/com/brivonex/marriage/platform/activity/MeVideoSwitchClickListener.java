package com.brivonex.marriage.platform.activity;

import android.view.View;

import com.brivonex.marriage.platform.video.configuration.CameraFacing;

/** 切换前后摄像头：记下新的朝向后重建页面，录制器用新朝向打开摄像头 */
class MeVideoSwitchClickListener implements View.OnClickListener {
	final MeVideoCaptureActivity activity;

	MeVideoSwitchClickListener(MeVideoCaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.videoRecorder.isRecording()) {
			return;
		}
		CameraFacing.current = CameraFacing.current == 1 ? 0 : 1;
		activity.reloadActivity();
	}
}
