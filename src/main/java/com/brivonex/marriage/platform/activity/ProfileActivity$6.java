/*
 * Add-audio option click: starts the activity whose class name is read from the
 * class_me_audio_activity string resource within this app's package, then closes the add menu.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.R;

class ProfileActivity$6 implements View.OnClickListener {
	final ProfileActivity activity;

	ProfileActivity$6(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		// The class is resolved by name at run time, so renaming it requires changing the string
		// resource too.
		it.setClassName(this.activity.getPackageName(), this.activity
				.getString(R.string.class_me_audio_activity));
		this.activity.startActivity(it);
		this.activity.addPhotomp.dismiss();
	}
}
