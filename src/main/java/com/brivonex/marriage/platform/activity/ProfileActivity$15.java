/*
 * Click listener that calls the activity's initHeaderMoreList on each tap to build the header's
 * extra options.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

class ProfileActivity$15 implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileActivity$15(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.initHeaderMoreList();
    }
}
