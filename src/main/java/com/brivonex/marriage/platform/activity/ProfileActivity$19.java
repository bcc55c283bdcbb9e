package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.R;

class ProfileActivity$19 implements View.OnClickListener {
    final ProfileActivity this$0;

    ProfileActivity$19(ProfileActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this$0.event("profile_me_detail_info");
        // Same target as the base-info click, but without the is_detail extra.
        Intent intent = new Intent();
        intent.setClassName(this$0.getPackageName(), this$0.getString(R.string.class_me_edit_activity));
        this$0.startActivity(intent);
    }
}
