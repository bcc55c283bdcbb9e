/*
 * Add-photo option click: opens MultiImageSelectorActivity with the camera shown and at most 9
 * selectable images, then closes the add menu. The result comes back to the activity under request
 * code 8333.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

class ProfileActivity$5 implements View.OnClickListener {
	final ProfileActivity activity;

	ProfileActivity$5(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity,
				MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", true);
		intent.putExtra("max_select_count", 9);
		intent.putExtra("select_count_mode", 1);
		this.activity.startActivityForResult(intent, 8333);
		this.activity.addPhotomp.dismiss();
	}
}
