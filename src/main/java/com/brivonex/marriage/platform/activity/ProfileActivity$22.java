/*
 * Marks the favourite tab as already favourited when the server's favourite list contains the
 * viewed user. A code of 200 starts a scan for an entry whose another_userId equals
 * activity.userId. The first match sets the button text and pressed icon and stops. Failures only
 * print the stack trace, so the button keeps its earlier state.
 */
package com.brivonex.marriage.platform.activity;

import android.graphics.drawable.Drawable;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.model.Favorite;
import com.brivonex.marriage.platform.webservices.json.FavoriteListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

class ProfileActivity$22 implements RequestListener<FavoriteListJson> {
    final ProfileActivity activity;

    ProfileActivity$22(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        spiceException.printStackTrace();
    }

    @Override
    public void onRequestSuccess(FavoriteListJson result) {
        if (result.getCode() == 200) {
            List<Favorite> favoriteList = ((ListJson) result.getResult()).getData();
            for (int i = 0; i < favoriteList.size(); i++) {
                // equals is called on the activity's id, so an entry with a null another_userId
                // simply does not match.
                if (activity.userId.equals(((Favorite) favoriteList.get(i)).getAnother_userId())) {
                    activity.tabFavoriteBtn.setText(activity.getStringByIds(R.string.already_favorite));
                    Drawable drawable = activity.getResources().getDrawable(R.mipmap.tab_btn_favorite_pressed);
                    // The icon goes in the top slot with its intrinsic bounds, so no setBounds
                    // call is needed.
                    activity.tabFavoriteBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    return;
                }
            }
        }
    }
}
