package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ProfileActivity$9 implements View.OnClickListener {
	final ProfileActivity this$0;

	ProfileActivity$9(ProfileActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onClick(View v) {
		// The gallery opens at position 0 and gets the album ids, the profile's id, name and the
		// whole user as extras.
		this.this$0.event("profile_large_photo");
		Intent it = new Intent(this.this$0, MeAlbumGalleryActivity.class);
		it.putStringArrayListExtra("album_list", this.this$0.albumUrlList);
		it.putStringArrayListExtra("album_list_ids", this.this$0.albumListIds);
		it.putExtra("album_list_pos", 0);
		it.putExtra("user_id", this.this$0.profileUser.getId());
		it.putExtra("user_name", this.this$0.profileUser.getUser_name());
		Bundle extras = new Bundle();
		// The user travels in a Bundle as a Serializable.
		extras.putSerializable("user", this.this$0.profileUser);
		it.putExtras(extras);
		this.this$0.startActivity(it);
	}
}
