/*
 * Sets activity.isBlack when the server's blacklist contains the viewed user. With code 200 it
 * walks the list and stops at the first entry whose black_id equals activity.userId. The flag is
 * only ever set to true.
 */
package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.model.Black;
import com.brivonex.marriage.platform.webservices.json.BlackListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

class ProfileActivity$24 implements RequestListener<BlackListJson> {
    final ProfileActivity activity;

    ProfileActivity$24(ProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures only print the trace, so isBlack keeps whatever value it held before.
     */
    @Override
    public void onRequestFailure(SpiceException spiceException) {
        spiceException.printStackTrace();
    }

    @Override
    public void onRequestSuccess(BlackListJson result) {
        // A reply without a match or with another code leaves isBlack unchanged.
        if (result.getCode() == 200) {
            List<Black> favoriteList = ((ListJson) result.getResult()).getData();
            for (int i = 0; i < favoriteList.size(); i++) {
                if (activity.userId.equals(((Black) favoriteList.get(i)).getBlack_id())) {
                    activity.isBlack = true;
                    return;
                }
            }
        }
    }
}
