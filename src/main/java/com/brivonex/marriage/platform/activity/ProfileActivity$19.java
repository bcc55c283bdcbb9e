/*
 * Click handler that logs profile_me_detail_info and opens the same edit activity as the
 * basic-info handler, resolved by class name from a string resource but without the is_detail
 * extra.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.R;

class ProfileActivity$19 implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileActivity$19(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.event("profile_me_detail_info");
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), activity.getString(R.string.class_me_edit_activity));
        activity.startActivity(intent);
    }
}
