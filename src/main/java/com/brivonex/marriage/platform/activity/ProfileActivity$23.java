/*
 * Stores the favourite count from the server in activity.favoriteCount, and only when the code is
 * 200. An empty count string becomes 0; any other string is parsed, so "12" gives 12.
 */
package com.brivonex.marriage.platform.activity;

import android.text.TextUtils;

import com.brivonex.marriage.platform.webservices.json.FavoriteCountJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class ProfileActivity$23 implements RequestListener<FavoriteCountJson> {
    final ProfileActivity activity;

    ProfileActivity$23(ProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * A failed request only prints the trace; the count keeps its previous value.
     */
    @Override
    public void onRequestFailure(SpiceException spiceException) {
        spiceException.printStackTrace();
    }

    @Override
    public void onRequestSuccess(FavoriteCountJson result) {
        if (result.getCode() == 200) {
            String countStr = result.getResult().getFavorite();
            if (TextUtils.isEmpty(countStr)) {
                activity.favoriteCount = 0;
            } else {
                activity.favoriteCount = Integer.parseInt(countStr);
            }
        }
    }
}
