/*
 * Handles the result of a login request: on an accepted response it stores the token, user id and
 * current user in AppSession and, when the returned user carries a password, records id-password
 * pairs in shared preferences, then passes the Login to the caller's callback. Transport failures
 * reach the callback as error code 2 and server-rejected responses as code 1.
 */
package com.brivonex.marriage.platform.request;

import android.text.TextUtils;

import com.jayfeng.lesscode.core.SharedPreferenceLess;
import com.brivonex.marriage.platform.BaseApplication;
import com.brivonex.marriage.platform.model.Login;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.json.LoginJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

//登录的回调实现
class LoginListener implements RequestListener {
    final WebApi service;
    final com.brivonex.marriage.platform.request.callback.RequestCallback callback;
    /**
     * The account text the caller entered, stored so that the password can also be saved under
     * this key and found by a later login with the same text.
     */
    final String accountKey;

    LoginListener(WebApi service, com.brivonex.marriage.platform.request.callback.RequestCallback callback, String accountKey) {
        this.service = service;
        this.callback = callback;
        this.accountKey = accountKey;
    }

    @Override
    public void onRequestSuccess(Object result) {
        // The cast assumes the request was built for LoginJson, as WebApi.login does.
        handleLogin((LoginJson) result);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        spiceException.printStackTrace();
        callback.onError(2, spiceException.getMessage());
    }

    public void handleLogin(LoginJson loginJson) {
        if (ApiUrls.checkSuccess(loginJson, true, true)) {
            Login login = ApiUrls.getResult(loginJson);
            if (login != null) {
                // Token and user id are set whenever a Login object comes back, even when it
                // carries no user.
                AppSession.setToken(login.getToken());
                AppSession.setUserId(login.getId());
            }

            if (login != null && login.getUser() != null) {
                AppSession.setCurrentUser(login.getUser());

                //将最新密码保存到本地，供手动&自动登录时使用 TODO 密码加密存储
                if (!TextUtils.isEmpty(login.getUser().getUser_pwd())) {
                    // Writes the session's current id-password pair before it is replaced below,
                    // so the previous account's password stays stored under that account's own id.
                    SharedPreferenceLess.$put(BaseApplication.instance, AppSession.getLoginId(), AppSession.getLoginPwd());

                    AppSession.setLoginId(login.getUser().getId());
                    AppSession.setLoginPwd(login.getUser().getUser_pwd());

                    SharedPreferenceLess.$put(BaseApplication.instance, AppSession.getLoginId(), AppSession.getLoginPwd());
                    //同时以登录时输入的账号为键保存密码
                    SharedPreferenceLess.$put(BaseApplication.instance, accountKey, AppSession.getLoginPwd());
                }
            }

            // Called for every accepted response, including one where getResult produced no Login.
            callback.onSuccess(login);
        } else {
            callback.onError(1, loginJson.getMessage());
        }
    }
}
