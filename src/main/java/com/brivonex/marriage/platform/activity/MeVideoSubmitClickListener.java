package com.brivonex.marriage.platform.activity;

import android.view.View;

import com.brivonex.marriage.platform.upload.MediaUploader;

/** 提交：把视频（类型 2）连同时长上传，结果交给 MeVideoSubmitUploadCallback */
class MeVideoSubmitClickListener implements View.OnClickListener {
	final MeVideoCaptureActivity activity;

	MeVideoSubmitClickListener(MeVideoCaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLoadingDialog("正在提交视频");
		MediaUploader.uploadSound(activity.spiceManager, activity.videoFile.getPath(), 2,
				activity.videoFile.getDuration(), new MeVideoSubmitUploadCallback(this));
	}
}
