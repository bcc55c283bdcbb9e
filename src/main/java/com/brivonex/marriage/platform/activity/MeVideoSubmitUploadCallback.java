/*
 * Handles the result of a video upload for the submit button. Every failure callback closes the
 * loading dialog and shows a failure toast. The token and media-upload success steps do nothing,
 * so the dialog stays up until the final update step reports back. On final success the media key
 * is stored on the current user, task "7" is reported through the screen's SpiceManager, video and
 * user update events are posted, and the capture screen closes.
 */
package com.brivonex.marriage.platform.activity;

import com.jayfeng.lesscode.core.LogLess;
import com.brivonex.marriage.platform.upload.UploadCallback;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.event.UpdateVideoEvent;
import com.brivonex.marriage.platform.request.UpdateTaskRequests;
import com.brivonex.marriage.platform.common.AppSession;

import de.greenrobot.event.EventBus;

class MeVideoSubmitUploadCallback implements UploadCallback {

	final MeVideoSubmitClickListener submitClickListener;
	MeVideoSubmitUploadCallback(MeVideoSubmitClickListener submitClickListener){
		this.submitClickListener = submitClickListener;
	}
	
	@Override
	public void onTokenSuccess() {
	}

	@Override
	public void onTokenFailure() {
		submitClickListener.activity.cancelLoadingDialog();
		submitClickListener.activity.toast("提交视频失败");
	}

	@Override
	public void onMediaUploadSuccess() {
	}

	@Override
	public void onMediaUploadFailure() {
		submitClickListener.activity.cancelLoadingDialog();
		submitClickListener.activity.toast("提交视频失败。");
	}

	@Override
	public void onMediaUpdateSuccess(String mediaKey) {
		submitClickListener.activity.cancelLoadingDialog();
		submitClickListener.activity.toast("提交成功");
		// Updates the cached user at once so screens refreshed by the events below see the new
		// video.
		AppSession.getCurrentUser().setVideo_url(mediaKey);
		LogLess.$d("========================media key:"+mediaKey);
		UpdateTaskRequests.getInstance().requestUpdateTask(submitClickListener.activity.spiceManager,"7");
		EventBus.getDefault().post(new UpdateVideoEvent());
		EventBus.getDefault().post(new UpdateUserEvent());
		// Called last, after the request has used the activity's spiceManager.
		submitClickListener.activity.finish();
	}

	@Override
	public void onMediaUpdateFailure(String message) {
		submitClickListener.activity.cancelLoadingDialog();
		submitClickListener.activity.toast("提交视频失败。");
	}
}
