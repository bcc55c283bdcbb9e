/*
 * Screen for binding an account name and password, or for showing the account or phone number
 * already bound, chosen by the integer "type" intent extra (the code handles 0, 1 and 3). On
 * create it wires the views and, except for type 3, fetches the current binding so that a user who
 * already has a user name sees it read-only with a link to the password screen. Type 3 fetches the
 * binding on each resume instead. All requests go through one SpiceManager that is started in
 * onStart and told to stop in onStop.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.EncodeLess;
import com.jayfeng.lesscode.core.SharedPreferenceLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.BaseApplication;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.helper.AccountValidator;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.webservices.json.UserBindJson;
import com.brivonex.marriage.platform.widget.EyeEditTexvView;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class AccountActivity extends ExtendBaseActivity {

    ScrollView scrollView;
    EditText accountEditView;

    EyeEditTexvView passwordEditView;

    EditText rePasswordEditView;

    TextView myAccountView;

    RelativeLayout passwordContainer;

    RelativeLayout rePasswordContainer;

    RelativeLayout modtifyContainer;

    Button submitView;

    LinearLayout acountTipView;

    /**
     * Shared by checkData, requestUserBindkData and requestNetworkData; each start in onStart is
     * paired with shouldStop in onStop.
     */
    private SpiceManager spiceManager  = new SpiceManager(HttpClientSpiceService.class);
    private TextView accountTitleView;
    private TextView moreTitleView;

    /**
     * Mode from the intent, 0 when the extra is missing. 0 shows the bind form and submits it, 1
     * makes the submit button open the password change screen, and 3 shows the bound phone number.
     */
    int type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account);
        // Read before initView because initView already branches on type.
        type  = getIntent().getIntExtra("type",0);
        initView();
        // Type 3 makes no request here because onResume, which always follows onCreate, makes it.
        if(type == 3){
            initHeaderView(getResources().getString(R.string.account_bind_phone_title),true);
        }else{
            initHeaderView(getResources().getString(R.string.account_account_possword_title),true);
            requestUserBindkData();
        }

    }

    private void initView() {
        scrollView = ViewLess.$(this, R.id.scrollView);
        accountEditView = ViewLess.$(this, R.id.account_edit);
        passwordEditView = ViewLess.$(this, R.id.password_edit);
        rePasswordEditView = ViewLess.$(this, R.id.repassword_edit);
        myAccountView = ViewLess.$(this, R.id.myaccount_texv);

        passwordContainer = ViewLess.$(this, R.id.password_container);
        rePasswordContainer = ViewLess.$(this, R.id.repassword_container);
        modtifyContainer = ViewLess.$(this, R.id.modtify_container);
        submitView = ViewLess.$(this, R.id.submit_butn);
        acountTipView = ViewLess.$(this,R.id.acount_tip);
        accountTitleView = ViewLess.$(this,R.id.account_title);
        moreTitleView = ViewLess.$(this,R.id.more_title);

        // Type 3 hides the entry fields and the submit button and shows only the read-only row.
        // Other types start with the form visible and that row hidden, which requestUserBindkData
        // may swap later.
        if(type == 3){
            accountTitleView.setText(this.getResources().getString(R.string.account_already_bindphone_title));
            moreTitleView.setText(this.getResources().getString(R.string.account_again_bindphone_title));
            passwordContainer.setVisibility(View.GONE);
            rePasswordContainer.setVisibility(View.GONE);
            accountEditView.setVisibility(View.GONE);
            submitView.setEnabled(true);
            modtifyContainer.setVisibility(View.VISIBLE);
            submitView.setVisibility(View.GONE);
        }else{
            modtifyContainer.setVisibility(View.GONE);
        }

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and stop at the first failure with a toast, so a
                // blank account reports "empty" rather than "too short". The trimmed account must
                // pass AccountValidator and be 6 to 16 characters; for example, a 5-character name
                // that passes the rule check is rejected as too short. The password must be 6 to
                // 16 characters and equal the repeat field.
                if(type == 0){
                    event("me_setting_account_submit");
                    if (accountEditView.getText().toString().trim().length() == 0) {
                        ToastLess.$(AccountActivity.this, getResources().getString(R.string.account_please_write_account_text));
                        return;
                    }
                    if(!AccountValidator.isValidAccount(accountEditView.getText().toString().trim())){
                        ToastLess.$(AccountActivity.this, getResources().getString(R.string.account_account_rule_text));
                        return;
                    }
                    if (accountEditView.getText().toString().trim().length() < 6) {
                        ToastLess.$(AccountActivity.this, getResources().getString(R.string.account_account_tooshort_text));
                        return;
                    }
                    if (accountEditView.getText().toString().trim().length() > 16) {
                        ToastLess.$(AccountActivity.this, getResources().getString(R.string.account_account_toolong_text));
                        return;
                    }
                    if (passwordEditView.getText().toString().trim().length() == 0) {
                        ToastLess.$(AccountActivity.this, getResources().getString(R.string.account_please_write_password_text));
                        return;
                    }
                    if (passwordEditView.getText().toString().trim().length() < 6) {
                        ToastLess.$(AccountActivity.this, getResources().getString(R.string.account_password_tooshort_text));
                        return;
                    }
                    if (passwordEditView.getText().toString().trim().length() > 16) {
                        ToastLess.$(AccountActivity.this, getResources().getString(R.string.account_password_toolong_text));
                        return;
                    }

                    // Both sides are trimmed, so passwords that differ only in leading or trailing
                    // spaces count as equal.
                    if (!passwordEditView.getText().toString().trim().equals(rePasswordEditView.getText().toString().trim())) {
                        ToastLess.$(AccountActivity.this, getResources().getString(R.string.account_password_inconsistent_text));
                        return;
                    }

                    requestNetworkData(accountEditView.getText().toString().trim(),passwordEditView.getText().toString().trim());
                }else if(type == 1){
                    startActivity(new Intent(AccountActivity.this,ModfityPasswordActivity.class));
                }

            }
        });

        // When the account field loses focus, the same account checks as on submit run, and only a
        // value that passes all of them reaches checkData for a server-side check.
        accountEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean focus) {
                if (!focus) {
                    if (accountEditView.getText().toString().trim().length() == 0) {
                        ToastLess.$(AccountActivity.this, getResources().getString(R.string.account_please_write_account_text));
                        return;
                    }
                    if(!AccountValidator.isValidAccount(accountEditView.getText().toString().trim())){
                        ToastLess.$(AccountActivity.this, getResources().getString(R.string.account_account_rule_text));
                        return;
                    }
                    if (accountEditView.getText().toString().trim().length() < 6) {
                        ToastLess.$(AccountActivity.this, getResources().getString(R.string.account_account_tooshort_text));
                        return;
                    }
                    if (accountEditView.getText().toString().trim().length() > 16) {
                        ToastLess.$(AccountActivity.this, getResources().getString(R.string.account_account_toolong_text));
                        return;
                    }
                    checkData(accountEditView.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Asks the server about the user name, with a fixed second argument of "0". A successful check
     * hides the tip view and enables submit; any other response shows the tip and disables submit,
     * so a rejected name blocks submission until a later check passes. A network failure is only
     * logged and leaves the button as it was.
     */
    final void checkData(String uname) {
        JsonRequest jsonRequest = new JsonRequest(StringJson.class);
        jsonRequest.setUrl(ApiUrls.getUserNameUrl(uname, "0"));
        spiceManager.execute(jsonRequest, new RequestListener<StringJson>() {
            public void onRequestFailure(SpiceException spiceException) {
                spiceException.printStackTrace();
             }

            public void onRequestSuccess(final StringJson stringJson) {
                if(ApiUrls.checkSuccess(stringJson,false,true)){
                    acountTipView.setVisibility(View.GONE);
                    submitView.setEnabled(true);
                }else{
                    acountTipView.setVisibility(View.VISIBLE);
                    submitView.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume lets the shown phone number change after returning from the
        // screen that the row click opens.
        if(type == 3){
            requestUserBindkData();
        }
    }

    /**
     * Fetches the current binding. The scroll view is made visible on both failure and success, so
     * the screen appears even when the request fails.
     */
    private void requestUserBindkData() {
        JsonRequest jsonRequest = new JsonRequest(UserBindJson.class);
        jsonRequest.setUrl(ApiUrls.getUserBindInfoUrl());
        spiceManager.execute(jsonRequest, new RequestListener<UserBindJson>() {
            public void onRequestFailure(SpiceException spiceException) {
                scrollView.setVisibility(View.VISIBLE);
                event("me_setting_account_result", "result", "failure");
                if(type == 3){
                    toast(getResources().getString(R.string.account_bind_phone_failure_text));
                }
                spiceException.printStackTrace();
             }

            public void onRequestSuccess(final UserBindJson userBindJson) {
                scrollView.setVisibility(View.VISIBLE);
                if(ApiUrls.checkSuccess(userBindJson)){
                    event("me_setting_account_result", "result", "success");
                    // Type 3 shows the phone number and makes the row open this same activity
                    // again with type 1.
                    if(type == 3){
                        myAccountView.setText(userBindJson.getResult().getPhone());
                        modtifyContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(AccountActivity.this,AccountActivity.class);
                                i.putExtra("type",1);
                                startActivity(i);
                            }
                        });
                    }else{
                        // A non-empty user name means an account is already bound, so the form is
                        // hidden and the row opens the password change screen. An empty name
                        // leaves the bind form in place.
                        if(!TextUtils.isEmpty(userBindJson.getResult().getUser_name())){
                            passwordContainer.setVisibility(View.GONE);
                            rePasswordContainer.setVisibility(View.GONE);
                            accountEditView.setVisibility(View.GONE);
                            submitView.setEnabled(true);
                            modtifyContainer.setVisibility(View.VISIBLE);
                            submitView.setVisibility(View.GONE);
                            submitView.setText(getResources().getString(R.string.account_change_password_text));
                            myAccountView.setText(userBindJson.getResult().getUser_name());
                            modtifyContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(AccountActivity.this,ModfityPasswordActivity.class));
                                }
                            });
                        }
                    }
               }else{
                    // A response that fails checkSuccess shows the "not bound phone" toast in
                    // every mode.
                    event("me_setting_account_result", "result", "failure");
                    ToastLess.$(AccountActivity.this, getResources().getString(R.string.account_not_bind_phone_text));
                }
            }
        });
    }

    /**
     * Sends the user name together with the MD5 digest of the password in the bind URL, not the
     * password as typed.
     */
    final void requestNetworkData(final String userName, final String password) {
        JsonRequest jsonRequest = new JsonRequest(StringJson.class);
        jsonRequest.setUrl(ApiUrls.bindAccountUrl(userName, EncodeLess.$md5(password)));
        spiceManager.execute(jsonRequest, new RequestListener<StringJson>() {
            public void onRequestFailure(SpiceException spiceException) {
                event("me_setting_account_result", "result", "failure");
                toast(getResources().getString(R.string.account_bind_failure_text));
                spiceException.printStackTrace();
             }

            public void onRequestSuccess(final StringJson stringJson) {
                if (ApiUrls.checkSuccess(stringJson)) {
                    event("me_setting_account_result", "result", "success");
                    ToastLess.$(AccountActivity.this, getResources().getString(R.string.account_save_success_text));
                    // On success the same digest is stored under two preference keys, the current
                    // user id and the new user name. It also becomes the session login password,
                    // with the user id as the login id, and then the screen closes.
                    SharedPreferenceLess.$put(BaseApplication.instance, AppSession.getUserId(), EncodeLess.$md5(password));
                    SharedPreferenceLess.$put(BaseApplication.instance, userName, EncodeLess.$md5(password));
                    AppSession.setLoginId(AppSession.getUserId());
                    AppSession.setLoginPwd(EncodeLess.$md5(password));
                    finish();
                } else {
                    event("me_setting_account_result", "result", "failure");
                    ToastLess.$(AccountActivity.this, getResources().getString(R.string.account_save_failure_text));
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
        // The isStarted guard skips shouldStop when the manager is not running.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

}
