/*
 * Callback that stores a freshly loaded user as the current session user through AppSession.
 * Errors are ignored, so a failed load leaves the session's current user as it was.
 */
package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.common.AppSession;

class ProfileActivity$32 implements RequestCallback<User> {
	final ProfileActivity activity;

	ProfileActivity$32(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(User user) {
		AppSession.setCurrentUser(user);
	}

	@Override
	public void onError(int code, String message) {
	}
}
