/*
 * Click listener that hands every click on its view to initAddPhoto on the activity passed to its
 * constructor.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

class ProfileActivity$1 implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileActivity$1(ProfileActivity activity){
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        activity.initAddPhoto();
    }
}
