/*
 * Click handler that logs profile_me_lookfor and opens MeEditFriendConditionActivity, where the
 * friend conditions shown on this screen are edited.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

class ProfileActivity$18 implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileActivity$18(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.event("profile_me_lookfor");
        activity.startActivity(new Intent(activity, MeEditFriendConditionActivity.class));
    }
}
