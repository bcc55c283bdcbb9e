package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jayfeng.lesscode.core.EncodeLess;
import com.jayfeng.lesscode.core.SharedPreferenceLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.BaseApplication;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.widget.EyeEditTexvView;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * 修改登录密码：原密码和新密码，均为6-16位
 */
public class ModfityPasswordActivity extends ExtendBaseActivity {

    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    EyeEditTexvView oldPasswordEditView;
    EyeEditTexvView newPasswordEditView;
    Button submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modfity_password);
        initHeaderView(getString(R.string.account_modtify_password_title), true);

        oldPasswordEditView = ViewLess.$(this, R.id.old_password);
        newPasswordEditView = ViewLess.$(this, R.id.new_password);
        submitView = ViewLess.$(this, R.id.submit);

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oldPassword = oldPasswordEditView.getText().toString().trim();
                String newPassword = newPasswordEditView.getText().toString().trim();
                if (oldPassword.length() == 0) {
                    toast(getString(R.string.account_please_write_old_password_text));
                } else if (oldPassword.length() < 6) {
                    toast(getString(R.string.account_old_password_tooshort_text));
                } else if (oldPassword.length() > 16) {
                    toast(getString(R.string.account_old_password_toolong_text));
                } else if (newPassword.length() == 0) {
                    toast(getString(R.string.account_please_write_password_text));
                } else if (newPassword.length() < 6) {
                    toast(getString(R.string.account_password_tooshort_text));
                } else if (newPassword.length() > 16) {
                    toast(getString(R.string.account_password_toolong_text));
                } else {
                    requestNetworkData(oldPassword, newPassword);
                }
            }
        });
    }

    final void requestNetworkData(String oldPassword, String newPassword) {
        final String newPwd = EncodeLess.$md5(newPassword);
        JsonRequest jsonRequest = new JsonRequest(StringJson.class);
        jsonRequest.setUrl(ApiUrls.alterPwdUrl(newPwd, EncodeLess.$md5(oldPassword)));
        spiceManager.execute(jsonRequest, new RequestListener<StringJson>() {
            public void onRequestFailure(SpiceException spiceException) {
                toast(getString(R.string.modtify__change_password_faiture_text));
            }

            public void onRequestSuccess(StringJson stringJson) {
                if (ApiUrls.checkSuccess(stringJson, false)) {
                    ToastLess.$(ModfityPasswordActivity.this, getString(R.string.modtify__change_password_success_text));
                    SharedPreferenceLess.$put(BaseApplication.instance, AppSession.getUserId(), newPwd);
                    AppSession.setLoginPwd(newPwd);
                    finish();
                } else {
                    toast(getString(R.string.modtify__change_password_faiture_text));
                }
            }
        });
    }

    @Override
    public void onStart() {
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }
}
