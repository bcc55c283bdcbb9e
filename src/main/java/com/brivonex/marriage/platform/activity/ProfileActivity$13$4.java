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
        parent.this$0.event("profile_invite_photo");
        // Records the invite locally before sending the notice, then disables the button so one
        // tap sends only once.
        InviteImageManager.addInvite(parent.this$0.userId);
        SocketManager.sendPhotoNotice(parent.this$0.userId, parent.this$0.userImg, parent.this$0.profileUser.getUser_name());
        parent.this$0.inviteImageView.setText("已邀请");
        parent.this$0.inviteImageView.setVisibility(View.GONE);
        parent.this$0.inviteImageView.setEnabled(false);
    }
}
