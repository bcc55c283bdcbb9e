package com.brivonex.marriage.platform.activity;

import android.view.View;

/**
 * A click opens the header's extra options list.
 */
class ProfileActivity$15 implements View.OnClickListener {
    final ProfileActivity this$0;

    ProfileActivity$15(ProfileActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this$0.initHeaderMoreList();
    }
}
