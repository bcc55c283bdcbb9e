/*
 * Click listener that opens ProfileInfoTagActivity, passing only the profile user's id under
 * user_id; no event is recorded.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

class ProfileActivity$13$5 implements View.OnClickListener {
    final ProfileActivity$13 parent;

    ProfileActivity$13$5(ProfileActivity$13 parent){
        this.parent = parent;
    }

    @Override public void onClick(View v) {
        Intent intent = new Intent(parent.activity, ProfileInfoTagActivity.class);
        intent.putExtra("user_id", parent.activity.profileUser.getId());
        parent.activity.startActivity(intent);
    }
}
