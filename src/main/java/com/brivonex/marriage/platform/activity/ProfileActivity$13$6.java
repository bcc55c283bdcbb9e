/*
 * Click listener that records profile_me_wechat and shows a mode 1 CommonDialog titled with the
 * WeChat label, prefilled with the current WeChat ID.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

import com.brivonex.marriage.platform.widget.CommonDialog;

class ProfileActivity$13$6 implements View.OnClickListener {
    final ProfileActivity$13 parent;

    ProfileActivity$13$6(ProfileActivity$13 parent){
        this.parent = parent;
    }

    @Override public void onClick(View v) {
        parent.activity.event("profile_me_wechat");
        CommonDialog commonDialog = new CommonDialog(parent.activity);
        commonDialog.setMode(1);
        commonDialog.setTitleText("微信号");
        commonDialog.setInputText(parent.activity.profileUser.getWechat());
        // This 20-character cap is the same limit the confirm handler checks again.
        commonDialog.setInputMaxLength(20);
        // The handler gets this dialog so it can read the input and dismiss it.
        commonDialog.setConfirmListener(new ProfileActivity$13$6$1(this, commonDialog));
        commonDialog.show();
    }
}
