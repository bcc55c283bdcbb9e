package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

class ProfileActivity$4 implements View.OnClickListener {
	final ProfileActivity this$0;

	ProfileActivity$4(ProfileActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.this$0, ProfileReportActivity.class);
		// The report screen receives the profile's userId as user_id; bottomp closes afterwards.
		intent.putExtra("user_id", this.this$0.userId);
		this.this$0.startActivity(intent);
		this.this$0.bottomp.dismiss();
	}
}
