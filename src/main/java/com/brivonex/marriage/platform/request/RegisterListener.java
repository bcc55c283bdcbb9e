/*
 * Handles the result of a registration request: when the response is accepted and carries a user,
 * it stores the password in AppSession and shared preferences, adds a local Account row for the
 * user id if none exists, then passes the Register result to the callback. An accepted response
 * without a user is reported as error code 2, the same code used for transport failures, and a
 * rejected response gives code 1.
 */
package com.brivonex.marriage.platform.request;

import android.text.TextUtils;

import com.jayfeng.lesscode.core.LogLess;
import com.jayfeng.lesscode.core.SharedPreferenceLess;
import com.brivonex.marriage.platform.BaseApplication;
import com.brivonex.marriage.platform.model.Account;
import com.brivonex.marriage.platform.model.Register;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.json.RegisterJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

import org.litepal.crud.DataSupport;

//注册的回调实现
class RegisterListener implements RequestListener {
    final WebApi service;
    final com.brivonex.marriage.platform.request.callback.RequestCallback callback;

    RegisterListener(WebApi service, com.brivonex.marriage.platform.request.callback.RequestCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(Object result) {
        handleRegister((RegisterJson) result);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        spiceException.printStackTrace();
        callback.onError(2, spiceException.getMessage());
    }

    public void handleRegister(RegisterJson registerJson) {
        if (ApiUrls.checkSuccess(registerJson, true, true)) {
            Register register = ApiUrls.getResult(registerJson);
            if (register != null && register.getUser() != null) {
                //将密码保存到本地，供手动&自动登录
                if (!TextUtils.isEmpty(register.getUser().getUser_pwd())) {
                    // As in login handling, the outgoing id-password pair is saved first, then the
                    // session switches to the new user and saves again under the new id.
                    SharedPreferenceLess.$put(BaseApplication.instance, AppSession.getLoginId(), AppSession.getLoginPwd());
                    AppSession.setLoginId(register.getUser().getId());
                    AppSession.setLoginPwd(register.getUser().getUser_pwd());
                    SharedPreferenceLess.$put(BaseApplication.instance, AppSession.getLoginId(), AppSession.getLoginPwd());
                }

                // The Account is only filled and saved when the lookup below finds no row whose
                // account column equals the user id, which keeps one local row per id.
                Account account = new Account();
                List<Account> accounts =
                        DataSupport.select("id").where("account = ?", register.getUser().getId())
                                .find(Account.class);
                if (accounts == null || accounts.size() == 0) {
                    account.setAccount(register.getUser().getId().toString());
                    account.save();
                }

                // Hands the parsed Register result to the caller once the local bookkeeping above
                // is done.
                callback.onSuccess(ApiUrls.getResult(registerJson));
            } else {
                // A missing user counts as a failed registration even though the server reported
                // success.
                callback.onError(2, "注册成功，但是用户为空，按注册失败处理");
                LogLess.$d("注册成功，但是用户为空，按注册失败处理");
            }
        } else {
            callback.onError(1, registerJson.getMessage());
        }
    }
}
