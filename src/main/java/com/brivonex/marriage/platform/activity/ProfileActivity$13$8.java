/*
 * Click listener that shows the viewed user's WeChat ID only when the session has privilege 4, and
 * otherwise shows the activity's open-VIP dialog.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.AppSession;

class ProfileActivity$13$8 implements View.OnClickListener {
    final ProfileActivity$13 parent;

    ProfileActivity$13$8(ProfileActivity$13 parent){
        this.parent = parent;
    }

    @Override public void onClick(View view) {
        parent.activity.event("profile_wechat_click");
        if (!AppSession.hasPrivilege(4)){
            // The prompt is built from the open_vip and weixin strings and passed with 1.
            parent.activity.showOpenVipDialog(parent.activity.getStringByIds(R.string.open_vip, R.string.weixin), 1);
        } else {
            // The hidden-number view gets the real ID and weixinNumView is removed from the
            // layout.
            parent.activity.weixinNumHideView.setText(parent.activity.profileUser.getWechat());
            parent.activity.weixinNumView.setVisibility(View.GONE);
        }
    }
}
