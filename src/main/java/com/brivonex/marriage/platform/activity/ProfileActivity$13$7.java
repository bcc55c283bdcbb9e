/*
 * Click listener, the same as ProfileActivity$13$3 apart from the label lookup, that opens
 * ProfileVideoActivity with the profile user, a video path and the favorite state.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.model.User;

class ProfileActivity$13$7 implements View.OnClickListener {
    final ProfileActivity$13 parent;
    final User user;

    ProfileActivity$13$7(ProfileActivity$13 parent, User user){
        this.parent = parent;
        this.user = user;
    }

    @Override public void onClick(View view) {
        // The label comes from getStringByIds here; the user counts as favorited when the tab
        // button text differs from it.
        boolean user_favorite = !parent.activity.getStringByIds(R.string.profile_tab_favorite_text).equals(parent.activity.tabFavoriteBtn.getText().toString());
        Intent intent = new Intent(parent.activity, ProfileVideoActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("user", parent.activity.profileUser);
        // The path is soundBaseUrl followed by the video_url of the user captured at construction,
        // which may not be the same object as profileUser.
        b.putString("path", ApiUrls.soundBaseUrl + user.getVideo_url());
        b.putBoolean("user_favorite", user_favorite);
        intent.putExtras(b);
        parent.activity.startActivity(intent);
    }
}
