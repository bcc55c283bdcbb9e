/*
 * Reuses the present mall screen to list the presents a user has received. Counts are shown,
 * prices are hidden and the screen stays open after sending.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;

import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;

public class UserPresentActivity extends PresentMallActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getUrl() {
        // retag is 10 when the inherited userId is the logged-in user's own id and 1 for anyone
        // else; it is passed on into the list URL.
        int retag = 1;
        if(userId.equals(AppSession.getUserId())){
            retag = 10;
        }
        return ApiUrls.getReceivePresentListUrl(userId,retag,1,100);
    }

    @Override
    protected boolean showPresentNumber() {
        return true;
    }

    @Override
    protected boolean showPresentPrice() {
        return false;
    }

    @Override
    protected boolean finishAfterSendPresent() {
        return false;
    }

    @Override
    protected boolean isPresentMall() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
