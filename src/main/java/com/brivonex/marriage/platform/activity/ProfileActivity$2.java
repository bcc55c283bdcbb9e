/*
 * Click handler for the unblock option: logs profile_unblock, asks the activity to remove this
 * user from the blacklist, then dismisses bottomp.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

class ProfileActivity$2 implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileActivity$2(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.event("profile_unblock");
        activity.deleteFromBlackList();
        activity.bottomp.dismiss();
    }
}
