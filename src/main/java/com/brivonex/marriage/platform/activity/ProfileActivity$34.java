/*
 * Callback for a power request on the profile. Success only closes the loading dialog. An error
 * closes the dialog and shows the toast_power_again_tip_text message.
 */
package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.model.UserPower;

class ProfileActivity$34 implements RequestCallback<UserPower> {
	final ProfileActivity activity;

	ProfileActivity$34(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(UserPower power) {
		this.activity.cancelLoadingDialog();
	}

	@Override
	public void onError(int code, String message) {
		this.activity.cancelLoadingDialog();
		this.activity.toast(this.activity
				.getStringByIds(new int[] { R.string.toast_power_again_tip_text }));
	}
}
