package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

class ProfileActivity$7 implements View.OnClickListener {
	final ProfileActivity this$0;

	ProfileActivity$7(ProfileActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onClick(View v) {
		// Video capture is started without expecting a result; addPhotomp closes.
		Intent it = new Intent(this.this$0, MeVideoCaptureActivity.class);
		this.this$0.startActivity(it);
		this.this$0.addPhotomp.dismiss();
	}
}
