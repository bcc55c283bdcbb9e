package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.common.AppConstants;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

class ProfileActivity$20 implements View.OnClickListener {
    final ProfileActivity this$0;

    ProfileActivity$20(ProfileActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this$0.event("me_avatar_upload");
        // When analyticsEnabled is true, the header opens MeImageActivity instead of the picker.
        if (AppConstants.analyticsEnabled) {
            this$0.event("profile_me_header");
            Intent intent = new Intent(this$0, MeImageActivity.class);
            this$0.startActivity(intent);
            return;
        }
        // The picker allows the camera and up to 9 images. 7856 is the request code to match in
        // onActivityResult.
        Intent intent2 = new Intent(this$0, MultiImageSelectorActivity.class);
        intent2.putExtra("show_camera", true);
        intent2.putExtra("max_select_count", 9);
        intent2.putExtra("select_count_mode", 0);
        this$0.startActivityForResult(intent2, 7856);
    }
}
