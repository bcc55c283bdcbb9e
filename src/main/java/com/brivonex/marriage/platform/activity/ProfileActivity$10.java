/*
 * Click listener for one album entry: it records profile_album_click, then opens
 * MeAlbumGalleryActivity with the activity's album URL and id lists and the tapped position, so
 * the gallery can start at that photo.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ProfileActivity$10 implements View.OnClickListener {
    final ProfileActivity activity;
    /**
     * Fixed at construction, so each album entry needs its own listener instance.
     */
    final int index;

    ProfileActivity$10(ProfileActivity activity, int index){
        this.activity = activity;
        this.index = index;
    }

    @Override public void onClick(View v) {
        activity.event("profile_album_click");
        Intent intent = new Intent(activity, MeAlbumGalleryActivity.class);
        intent.putStringArrayListExtra("album_list", activity.albumUrlList);
        intent.putStringArrayListExtra("album_list_ids", activity.albumListIds);
        intent.putExtra("album_list_pos", index);
        intent.putExtra("user_id", activity.profileUser.getId());
        intent.putExtra("user_name", activity.profileUser.getUser_name());
        // The whole profile user also goes along as a Serializable extra under user, next to its
        // id and name.
        Bundle b = new Bundle();
        b.putSerializable("user", activity.profileUser);
        intent.putExtras(b);
        activity.startActivity(intent);
    }
}
