/*
 * Click listener that records profile_me_gift on the own profile or profile_gift otherwise, then
 * starts a gift screen with the viewed user's id, image and name.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.R;

class ProfileActivity$12 implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileActivity$12(ProfileActivity activity){
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        if (activity.isMe){
            activity.event("profile_me_gift");
        } else {
            activity.event("profile_gift");
        }
        Intent intent = new Intent();
        // The target class name is read from a string resource, so that resource decides which
        // screen opens.
        intent.setClassName(activity.getPackageName(), activity.getString(R.string.class_present_user_activity));
        intent.putExtra("user_id", activity.userId);
        intent.putExtra("user_img", activity.userImg);
        intent.putExtra("user_name", activity.userName);
        activity.startActivity(intent);
    }
}
