/*
 * Batch upload progress callback. Each success updates the loading dialog with a count and reloads
 * user info. Each failure toasts the failing image's 1-based number. The dialog is closed once the
 * last index of selectedPaths is reported.
 */
package com.brivonex.marriage.platform.activity;

import com.jayfeng.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.upload.BatchUploadCallback;

class ProfileActivity$37 implements BatchUploadCallback {
	final ProfileActivity activity;

	ProfileActivity$37(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOneSuccess(int index) {
		// index + 1 is added as an int before the string concatenation, so index 1 of 5 paths
		// gives the argument "2/5".
		this.activity.loadingDialog.setMessage(String.format(this.activity
				.getString(R.string.dialog_already_upload_text), new Object[] { index
				+ 1 + "/" + this.activity.selectedPaths.size() }));
		this.activity.initUserInfo();
		// Only the last index, selectedPaths.size() - 1, closes the dialog; with 3 paths, that is
		// index 2.
		if ((index == this.activity.selectedPaths.size() - 1)
				&& (this.activity.loadingDialog != null)
				&& (this.activity.loadingDialog.isShowing())) {
			this.activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onOneFailure(int index) {
		ToastLess.$(this.activity, String.format(this.activity
				.getString(R.string.dialog_upload_image_failure_text), new Object[] { Integer
				.valueOf(index + 1) }));
		// Earlier failures refresh nothing; the last index both closes the dialog and reloads user
		// info.
		if (index == this.activity.selectedPaths.size() - 1) {
			if ((this.activity.loadingDialog != null)
					&& (this.activity.loadingDialog.isShowing()))
				this.activity.loadingDialog.dismiss();
			this.activity.initUserInfo();
		}
	}
}
