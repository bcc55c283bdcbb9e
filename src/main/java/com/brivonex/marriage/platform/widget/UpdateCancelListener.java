package com.brivonex.marriage.platform.widget;

import android.view.View;

/**
 * Cancel button of the update dialog: cancels it, so its OnCancelListener hears of it.
 */
class UpdateCancelListener implements View.OnClickListener {

    final UpdateDialog dialog;

    UpdateCancelListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
