/*
 * Request listener whose callbacks change no state and show nothing. Neither a SpiceException nor
 * any StringJson reply, with or without a result, affects the activity or the user.
 */
package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class ProfileActivity$35 implements RequestListener<StringJson> {
	final ProfileActivity activity;

	ProfileActivity$35(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestFailure(SpiceException e) {
	}

	@Override
	public void onRequestSuccess(StringJson json) {
		if (json.getResult() != null) {
		}
	}
}
