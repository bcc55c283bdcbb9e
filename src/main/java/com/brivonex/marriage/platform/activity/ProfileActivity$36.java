/*
 * Listener for the first step of an album upload. A reply with code 200 starts the image-by-image
 * upload at index 0 and passes the result's success value to uploadBatchImageToAlbum. Any other
 * code, or a request failure, shows an upload error toast and closes the loading dialog if it is
 * showing.
 */
package com.brivonex.marriage.platform.activity;

import com.jayfeng.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class ProfileActivity$36 implements RequestListener<StringJson> {
	final ProfileActivity activity;

	ProfileActivity$36(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestFailure(SpiceException e) {
		e.printStackTrace();
		ToastLess.$(this.activity, this.activity.getStringByIds(
				new int[] { R.string.toast_upload_failure_try_later_text }));
		// The dialog is checked for null and for being shown before dismiss, since it may not
		// exist or may already be closed.
		if ((this.activity.loadingDialog != null)
				&& (this.activity.loadingDialog.isShowing()))
			this.activity.loadingDialog.dismiss();
	}

	@Override
	public void onRequestSuccess(StringJson json) {
		if (json.getCode() == 200)
			this.activity.uploadBatchImageToAlbum(0, json.getResult()
					.getSuccess());
		else {
			ToastLess.$(this.activity, this.activity.getStringByIds(new int[] {
					R.string.toast_upload_failure_try_later_text }));
			if ((this.activity.loadingDialog != null)
					&& (this.activity.loadingDialog.isShowing()))
				this.activity.loadingDialog.dismiss();
		}
	}
}
