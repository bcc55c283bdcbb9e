/*
 * Listener for the request that records a visit to the viewed profile. It gives the user no
 * feedback: it logs a debug line on code 200 and prints the stack trace on failure.
 */
package com.brivonex.marriage.platform.activity;

import com.jayfeng.lesscode.core.LogLess;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class ProfileActivity$29 implements RequestListener<StringJson> {
	final ProfileActivity activity;

	ProfileActivity$29(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestFailure(SpiceException e) {
		e.printStackTrace();
	}

	@Override
	public void onRequestSuccess(StringJson json) {
		if (json.getCode() == 200)
			LogLess.$d("update visit success");
	}
}
