/*
 * Click listener that records profile_invite_photo, registers the invite with InviteImageManager
 * and sends a photo notice with the viewed user's id, image and name.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

import com.brivonex.marriage.platform.upload.InviteImageManager;
import com.brivonex.marriage.platform.websocket.SocketManager;

class ProfileActivity$13$4 implements View.OnClickListener {
    final ProfileActivity$13 parent;

    ProfileActivity$13$4(ProfileActivity$13 parent){
        this.parent = parent;
    }

    @Override public void onClick(View v) {
        parent.activity.event("profile_invite_photo");
        InviteImageManager.addInvite(parent.activity.userId);
        SocketManager.sendPhotoNotice(parent.activity.userId, parent.activity.userImg, parent.activity.profileUser.getUser_name());
        // The button is relabelled, hidden and disabled so it takes no further clicks in this
        // view.
        parent.activity.inviteImageView.setText("已邀请");
        parent.activity.inviteImageView.setVisibility(View.GONE);
        parent.activity.inviteImageView.setEnabled(false);
    }
}
