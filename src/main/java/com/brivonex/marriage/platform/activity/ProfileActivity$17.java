package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.R;

class ProfileActivity$17 implements View.OnClickListener {
    final ProfileActivity this$0;

    ProfileActivity$17(ProfileActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this$0.event("profile_me_base_info");
        Intent intent = new Intent();
        // The target class name comes from a string resource. The is_detail extra is true only
        // here, not in the detail-info click.
        intent.setClassName(this$0.getPackageName(), this$0.getString(R.string.class_me_edit_activity));
        intent.putExtra("is_detail", true);
        this$0.startActivity(intent);
    }
}
