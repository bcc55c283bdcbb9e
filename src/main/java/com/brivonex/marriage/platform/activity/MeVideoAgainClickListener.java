package com.brivonex.marriage.platform.activity;

import android.view.View;

/** 重录：重建页面，换一个新文件和新的录制器 */
class MeVideoAgainClickListener implements View.OnClickListener {
	final MeVideoCaptureActivity activity;

	MeVideoAgainClickListener(MeVideoCaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.reloadActivity();
	}
}
