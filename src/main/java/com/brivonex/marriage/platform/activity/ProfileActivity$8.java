/*
 * Own-photos click: logs the profile_me_photo event and opens OtherAlbumActivity for the signed-in
 * user. It passes the session user id rather than the viewed profile's id, with album_from set to
 * "me".
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.common.AppSession;

class ProfileActivity$8 implements View.OnClickListener {
	final ProfileActivity activity;

	ProfileActivity$8(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.event("profile_me_photo");
		Intent it = new Intent(this.activity, OtherAlbumActivity.class);
		it.putExtra("user_id", AppSession.getUserId());
		it.putExtra("album_from", "me");
		this.activity.startActivity(it);
	}
}
