/*
 * Click handler for the owner's basic-info row: logs profile_me_base_info, then opens the edit
 * activity with is_detail set to true.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.R;

class ProfileActivity$17 implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileActivity$17(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.event("profile_me_base_info");
        Intent intent = new Intent();
        // The target is resolved by the class name stored in a string resource, so the resource
        // must match that activity's full name.
        intent.setClassName(activity.getPackageName(), activity.getString(R.string.class_me_edit_activity));
        intent.putExtra("is_detail", true);
        activity.startActivity(intent);
    }
}
