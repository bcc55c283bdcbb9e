/*
 * Handles the paged rank list requested by WebApi.loadUserListPaged: an accepted UserListJson
 * gives its list data and pager info to onSuccess, a rejection gives error code 1 with the server
 * message, and a failed request gives code 2. Responses may come from the cache keyed by type,
 * page and size.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.webservices.json.UserListJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

//获取分页用户列表的回调实现
class UserPageListener implements RequestListener {
    final WebApi service;
    final com.brivonex.marriage.platform.request.callback.ListResponseCallback callback;

    UserPageListener(WebApi service, com.brivonex.marriage.platform.request.callback.ListResponseCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object result) {
        handleUserPage((UserListJson) result);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        spiceException.printStackTrace();
        callback.onError(2, spiceException.getMessage());
    }

    public void handleUserPage(UserListJson userListJson) {
        // Uses the one-argument checkSuccess, the same rule as the search listener.
        if (ApiUrls.checkSuccess(userListJson)) {
            callback.onSuccess(ApiUrls.getListData(userListJson), ApiUrls.getPager2(userListJson));
        } else {
            callback.onError(1, userListJson.getMessage());
        }
    }
}
