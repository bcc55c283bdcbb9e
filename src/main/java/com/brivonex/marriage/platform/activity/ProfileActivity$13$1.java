/*
 * Click listener that records profile_me_authentication and opens
 * CertificationHeaderPhotoActivity, reaching the activity through the enclosing listener's
 * activity field.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

class ProfileActivity$13$1 implements View.OnClickListener {
    final ProfileActivity$13 parent;

    ProfileActivity$13$1(ProfileActivity$13 parent){
        this.parent = parent;
    }

    @Override public void onClick(View view) {
        parent.activity.event("profile_me_authentication");
        Intent intent = new Intent(parent.activity, CertificationHeaderPhotoActivity.class);
        parent.activity.startActivity(intent);
    }
}
