/*
 * On a tap, copies the gift and recipient details from its dialog into a SendPresentEvent, posts
 * it on the default EventBus, then dismisses the dialog. Values the caller never set are sent as
 * null, or as 0 for the request code.
 */
package com.brivonex.marriage.platform.widget;

import android.view.View;

import com.brivonex.marriage.platform.event.SendPresentEvent;

import de.greenrobot.event.EventBus;

class PresentSendListener implements View.OnClickListener {

    final PresentDialog dialog;

    PresentSendListener(PresentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SendPresentEvent e = new SendPresentEvent();
        e.setPresentId(dialog.presentId);
        e.setPresentName(dialog.presentName);
        e.setPresentImg(dialog.presentImg);
        e.setToUserId(dialog.toUserId);
        e.setToUserImg(dialog.toUserImg);
        e.setToUserName(dialog.toUserName);
        e.setRequestCode(dialog.requestCode);

        EventBus.getDefault().post(e);

        dialog.dismiss();
    }
}
