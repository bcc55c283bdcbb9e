package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

/**
 * Logs the look-for event, then opens the friend-condition editor.
 */
class ProfileActivity$18 implements View.OnClickListener {
    final ProfileActivity this$0;

    ProfileActivity$18(ProfileActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this$0.event("profile_me_lookfor");
        this$0.startActivity(new Intent(this$0, MeEditFriendConditionActivity.class));
    }
}
