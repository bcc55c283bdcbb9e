/*
 * Add-video option click: starts MeVideoCaptureActivity with no extras and closes the add menu;
 * the capture screen is not started for a result.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

class ProfileActivity$7 implements View.OnClickListener {
	final ProfileActivity activity;

	ProfileActivity$7(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent(this.activity, MeVideoCaptureActivity.class);
		this.activity.startActivity(it);
		this.activity.addPhotomp.dismiss();
	}
}
