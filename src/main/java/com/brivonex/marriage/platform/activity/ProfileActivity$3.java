/*
 * Block option click: logs the profile_block event, starts adding the user to the black list, then
 * closes the bottom menu.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

class ProfileActivity$3 implements View.OnClickListener {
	final ProfileActivity activity;

	ProfileActivity$3(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.event("profile_block");
		this.activity.addToBlackList();
		this.activity.bottomp.dismiss();
	}
}
