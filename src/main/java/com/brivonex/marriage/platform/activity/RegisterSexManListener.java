package com.brivonex.marriage.platform.activity;

import android.view.View;

/**
 * Picks "1" (male) on the register screen, marks the man button and reminds that sex is fixed.
 */
class RegisterSexManListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterSexManListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentSex = "1";
        activity.sexManBtn.setSelected(true);
        activity.sexWomanBtn.setSelected(false);
        activity.toastSexTip();
    }
}
