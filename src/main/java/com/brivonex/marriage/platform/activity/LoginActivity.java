package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.FinishRegistEvent;
import com.brivonex.marriage.platform.model.Login;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

/**
 * 账号密码登录：登录成功进入首页
 */
public class LoginActivity extends ExtendBaseActivity {

    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    private EditText userNameEditText;
    private EditText passwordEditText;
    private Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initHeaderView(getString(R.string.title_activity_login), true);
        initLoadingDialog();

        userNameEditText = ViewLess.$(this, R.id.user_name);
        passwordEditText = ViewLess.$(this, R.id.password);
        loginBtn = ViewLess.$(this, R.id.login);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = userNameEditText.getText().toString().trim();
                String password = passwordEditText.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    ToastLess.$(LoginActivity.this, getString(R.string.account_please_write_account_text));
                } else if (TextUtils.isEmpty(password)) {
                    ToastLess.$(LoginActivity.this, getString(R.string.toast_password_empty_text));
                } else {
                    login(userName, password);
                }
            }
        });
    }

    private void login(String userName, String password) {
        showLoadingDialog(getString(R.string.dialog_login_ing_text));
        // 密码在WebApi中做md5
        WebApi.getInstance().login(spiceManager, new RequestCallback<Login>() {
            @Override
            public void onSuccess(Login login) {
                cancelLoadingDialog();
                gotoMain();
            }

            @Override
            public void onError(int code, String msg) {
                cancelLoadingDialog();
                errorToast(code, msg);
            }
        }, userName, password);
    }

    /**
     * 进入首页，关闭注册页面
     */
    private void gotoMain() {
        EventBus.getDefault().post(new FinishRegistEvent());
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), getString(R.string.class_main_activity));
        startActivity(intent);
        finish();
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
