/*
 * Click listener that opens MeVideoCaptureActivity with no extras and records no event, reaching
 * the activity through the enclosing listener.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

class ProfileActivity$13$2 implements View.OnClickListener {
    final ProfileActivity$13 parent;

    ProfileActivity$13$2(ProfileActivity$13 parent){
        this.parent = parent;
    }

    @Override public void onClick(View view) {
        Intent intent = new Intent(parent.activity, MeVideoCaptureActivity.class);
        parent.activity.startActivity(intent);
    }
}
