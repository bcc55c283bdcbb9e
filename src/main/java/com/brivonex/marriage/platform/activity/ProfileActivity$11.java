/*
 * Click listener that opens OtherAlbumActivity for the album on the profile being shown, picking
 * the extras by whether the activity shows the signed-in user's own profile.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivonex.marriage.platform.common.AppSession;

class ProfileActivity$11 implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileActivity$11(ProfileActivity activity){
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        Intent intent = new Intent(activity, OtherAlbumActivity.class);
        // Own profile: the id comes from AppSession rather than the activity, album_from is set to
        // me, and no user or title extras are sent.
        if (activity.isMe){
            activity.event("profile_me_photo");
            intent.putExtra("user_id", AppSession.getUserId());
            intent.putExtra("album_from", "me");
            activity.startActivity(intent);
        } else {
            // Someone else's profile: the serialized user, the activity's userId and userName as
            // title are passed, and no event is recorded.
            Bundle b = new Bundle();
            b.putSerializable("user", activity.profileUser);
            intent.putExtra("user_id", activity.userId);
            intent.putExtra("title", activity.userName);
            intent.putExtras(b);
            activity.startActivity(intent);
        }
    }
}
