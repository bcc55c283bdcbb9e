package com.brivonex.marriage.platform.activity;

import android.view.View;

class ProfileActivity$2 implements View.OnClickListener {
    final ProfileActivity this$0;

    ProfileActivity$2(ProfileActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this$0.event("profile_unblock");
        // Removes the user from the block list, then dismisses the bottom popup.
        this$0.deleteFromBlackList();
        this$0.bottomp.dismiss();
    }
}
