package com.brivonex.marriage.platform.activity;

import android.view.View;

/**
 * Picks "0" (female) on the register screen, marks the woman button and reminds that sex is fixed.
 */
class RegisterSexWomanListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterSexWomanListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentSex = "0";
        activity.sexWomanBtn.setSelected(true);
        activity.sexManBtn.setSelected(false);
        activity.toastSexTip();
    }
}
