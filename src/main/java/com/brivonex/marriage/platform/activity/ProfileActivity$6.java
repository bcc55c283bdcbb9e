package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.R;

class ProfileActivity$6 implements View.OnClickListener {
	final ProfileActivity this$0;

	ProfileActivity$6(ProfileActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		// The audio screen is named by a string resource and resolved within this app's package.
		it.setClassName(this.this$0.getPackageName(), this.this$0
				.getString(R.string.class_me_audio_activity));
		this.this$0.startActivity(it);
		this.this$0.addPhotomp.dismiss();
	}
}
