package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.R;

/**
 * The register screen's header button: a user who has an account logs in instead.
 */
class RegisterHeaderListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterHeaderListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), activity.getString(R.string.class_login_activity));
        activity.startActivity(intent);
    }
}
