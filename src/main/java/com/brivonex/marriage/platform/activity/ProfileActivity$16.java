/*
 * Click listener that keeps a reference to the activity; its onClick body is empty, so taps have
 * no effect.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

class ProfileActivity$16 implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileActivity$16(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
