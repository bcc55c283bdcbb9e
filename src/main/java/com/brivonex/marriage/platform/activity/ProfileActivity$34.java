package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.model.UserPower;

class ProfileActivity$34 implements RequestCallback<UserPower> {
	final ProfileActivity this$0;

	ProfileActivity$34(ProfileActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onSuccess(UserPower power) {
		// The dialog closes on either outcome; only an error shows the try-again toast.
		this.this$0.cancelLoadingDialog();
	}

	@Override
	public void onError(int code, String message) {
		this.this$0.cancelLoadingDialog();
		this.this$0.toast(this.this$0
				.getStringByIds(new int[] { R.string.toast_power_again_tip_text }));
	}
}
