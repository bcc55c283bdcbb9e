/*
 * Confirm handler for the WeChat ID dialog: it checks the typed text and saves it through the
 * activity only when it passes.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

import com.jayfeng.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.helper.AccountValidator;
import com.brivonex.marriage.platform.widget.CommonDialog;

class ProfileActivity$13$6$1 implements View.OnClickListener {
    final ProfileActivity$13$6 parent;
    final CommonDialog dialog;

    ProfileActivity$13$6$1(ProfileActivity$13$6 parent, CommonDialog dialog){
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        String value = dialog.getInputText();
        // Text over 20 characters or containing Chinese is refused with a toast and not saved; a
        // 21-character entry gets the length message.
        if (value.length() > 20) {
            ToastLess.$(parent.parent.activity, "长度不能大于20");
        } else if (AccountValidator.containsChinese(value)) {
            ToastLess.$(parent.parent.activity, "微信号不能包含中文");
        } else {
            parent.parent.activity.saveWeixin(value);
        }
        // Dismissed in every branch, so a refused entry closes the dialog and must be typed again.
        dialog.dismiss();
    }
}
