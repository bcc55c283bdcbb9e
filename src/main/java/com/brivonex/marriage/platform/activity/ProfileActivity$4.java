/*
 * Report option click: opens ProfileReportActivity with the viewed user's id under the user_id
 * extra, then closes the bottom menu.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

class ProfileActivity$4 implements View.OnClickListener {
	final ProfileActivity activity;

	ProfileActivity$4(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity, ProfileReportActivity.class);
		intent.putExtra("user_id", this.activity.userId);
		this.activity.startActivity(intent);
		this.activity.bottomp.dismiss();
	}
}
