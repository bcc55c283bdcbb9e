package com.brivonex.marriage.platform.activity;

import com.jayfeng.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.upload.BatchUploadCallback;

class ProfileActivity$37 implements BatchUploadCallback {
	final ProfileActivity this$0;

	ProfileActivity$37(ProfileActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onOneSuccess(int index) {
		// The count is one-based, so index 2 of 5 paths shows "3/5".
		this.this$0.loadingDialog.setMessage(String.format(this.this$0
				.getString(R.string.dialog_already_upload_text), new Object[] { index
				+ 1 + "/" + this.this$0.selectedPaths.size() }));
		// User info reloads after every successful image.
		this.this$0.initUserInfo();
		// The dialog closes only when the last index reports.
		if ((index == this.this$0.selectedPaths.size() - 1)
				&& (this.this$0.loadingDialog != null)
				&& (this.this$0.loadingDialog.isShowing())) {
			this.this$0.loadingDialog.dismiss();
		}
	}

	@Override
	public void onOneFailure(int index) {
		ToastLess.$(this.this$0, String.format(this.this$0
				.getString(R.string.dialog_upload_image_failure_text), new Object[] { Integer
				.valueOf(index + 1) }));
		// After a failure, user info reloads only at the last index.
		if (index == this.this$0.selectedPaths.size() - 1) {
			if ((this.this$0.loadingDialog != null)
					&& (this.this$0.loadingDialog.isShowing()))
				this.this$0.loadingDialog.dismiss();
			this.this$0.initUserInfo();
		}
	}
}
