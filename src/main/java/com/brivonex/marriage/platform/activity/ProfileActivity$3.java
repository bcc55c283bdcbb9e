package com.brivonex.marriage.platform.activity;

import android.view.View;

class ProfileActivity$3 implements View.OnClickListener {
	final ProfileActivity this$0;

	ProfileActivity$3(ProfileActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onClick(View v) {
		// Record the profile_block event, send the block request, then close bottomp.
		this.this$0.event("profile_block");
		this.this$0.addToBlackList();
		this.this$0.bottomp.dismiss();
	}
}
