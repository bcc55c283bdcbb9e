/*
 * Listener for the remove-from-black-list request. On code 200 it toasts a confirmation, clears
 * the activity's isBlack flag, and posts a BlackUserEvent with that flag and the user id on the
 * default EventBus. On failure it toasts a message built from the delete_blackusere and faiture
 * strings.
 */
package com.brivonex.marriage.platform.activity;

import com.jayfeng.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.BlackUserEvent;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

class ProfileActivity$31 implements RequestListener<StringJson> {
	final ProfileActivity activity;

	ProfileActivity$31(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestFailure(SpiceException e) {
		ToastLess.$(this.activity.getApplicationContext(), this.activity
				.getStringByIds(new int[] { R.string.delete_blackusere,
						R.string.faiture }));
		e.printStackTrace();
	}

	@Override
	public void onRequestSuccess(StringJson json) {
		// Any code other than 200 produces no toast and leaves isBlack unchanged.
		if (json.getCode() == 200) {
			ToastLess.$(this.activity, this.activity
					.getStringByIds(new int[] { R.string.toast_already_delete_black_text }));
			// The flag is cleared before the event is built, so the event carries false.
			this.activity.isBlack = false;
			EventBus.getDefault()
					.post(new BlackUserEvent(this.activity.isBlack,
							this.activity.userId));
		}
	}
}
