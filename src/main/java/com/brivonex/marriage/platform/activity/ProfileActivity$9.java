package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ProfileActivity$9 implements View.OnClickListener {
	final ProfileActivity activity;

	ProfileActivity$9(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The gallery opens at position 0 and gets the album ids, the profile's id, name and the
		// whole user as extras.
		this.activity.event("profile_large_photo");
		Intent it = new Intent(this.activity, MeAlbumGalleryActivity.class);
		it.putStringArrayListExtra("album_list", this.activity.albumUrlList);
		it.putStringArrayListExtra("album_list_ids", this.activity.albumListIds);
		it.putExtra("album_list_pos", 0);
		it.putExtra("user_id", this.activity.profileUser.getId());
		it.putExtra("user_name", this.activity.profileUser.getUser_name());
		Bundle extras = new Bundle();
		// The user travels in a Bundle as a Serializable.
		extras.putSerializable("user", this.activity.profileUser);
		it.putExtras(extras);
		this.activity.startActivity(it);
	}
}
