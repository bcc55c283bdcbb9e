package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.common.AppSession;

class ProfileActivity$8 implements View.OnClickListener {
	final ProfileActivity this$0;

	ProfileActivity$8(ProfileActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onClick(View v) {
		this.this$0.event("profile_me_photo");
		Intent it = new Intent(this.this$0, OtherAlbumActivity.class);
		// Opens the session user's own album, not the viewed profile's, marked with album_from
		// "me".
		it.putExtra("user_id", AppSession.getUserId());
		it.putExtra("album_from", "me");
		this.this$0.startActivity(it);
	}
}
