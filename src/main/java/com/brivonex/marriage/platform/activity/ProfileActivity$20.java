/*
 * Avatar click handler that always logs me_avatar_upload, then branches on
 * AppConstants.analyticsEnabled. When the flag is true it logs a second event and opens
 * MeImageActivity. Otherwise it opens the multi-image picker with the camera shown, up to 9
 * selections and count mode 0. The picked images come back to the activity under request code
 * 7856.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.common.AppConstants;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

class ProfileActivity$20 implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileActivity$20(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.event("me_avatar_upload");
        if (AppConstants.analyticsEnabled) {
            activity.event("profile_me_header");
            Intent intent = new Intent(activity, MeImageActivity.class);
            activity.startActivity(intent);
            return;
        }
        Intent intent2 = new Intent(activity, MultiImageSelectorActivity.class);
        intent2.putExtra("show_camera", true);
        intent2.putExtra("max_select_count", 9);
        intent2.putExtra("select_count_mode", 0);
        activity.startActivityForResult(intent2, 7856);
    }
}
