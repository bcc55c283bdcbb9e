package com.brivonex.marriage.platform.activity;

import android.view.View;

/**
 * A click is consumed with no effect.
 */
class ProfileActivity$16 implements View.OnClickListener {
    final ProfileActivity this$0;

    ProfileActivity$16(ProfileActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
    }
}
