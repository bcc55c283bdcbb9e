/*
 * Handles the nickname step of registration, working on a RegisterBoy model passed in the "model"
 * extra. The user types a nickname or generates one from a server word list; on a valid entry it
 * is stored on the model and the model is forwarded to BoyRegisterActivity. Skipping from the
 * header or pressing Back instead submits the answers and nickname already on the model through
 * WebApi.updateUserInfo. On either success or error, the main activity opens. The SpiceManager
 * runs between onStart and onStop, and onStart also reports a task status each time.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.FinishRegistEvent;
import com.brivonex.marriage.platform.model.Nickname;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.RegisterBoy;
import com.brivonex.marriage.platform.model.RegisterBoyQaModel;
import com.brivonex.marriage.platform.request.UpdateTaskRequests;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GirlRegisterActivity extends ExtendBaseActivity {

    /**
     * One SpiceManager per activity, bound to HttpClientSpiceService; submitUserInfo and the task
     * request in onStart both rely on it having been started.
     */
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
    RegisterBoy model;
    EditText nicknameEditText;
    private Button nextBtn;
    private TextView userProtocolPrefixView;
    private TextView userProtocolView;
    private TextView changeNicknameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl_register);
        initLoadingDialog();


        // The step counter is built from AppSession.loadingCount; for example, a loadingCount of 2
        // gives a title ending in "1/3".
        initHeaderView(getResources().getString(R.string.register_perfect_data_text) + "1/" + (AppSession.loadingCount + 1), false);
        headerView.setRightText(getResources().getString(R.string.register_skip_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before the submit starts; gotoMain posts the same event again once the
                // request returns.
                EventBus.getDefault().post(new FinishRegistEvent());
                submitUserInfo();

            }
        });

        nicknameEditText = ViewLess.$(this, R.id.nickname);
        nextBtn = ViewLess.$(this, R.id.next);
        changeNicknameView = ViewLess.$(this, R.id.change_nickname);

        // The next button and submitUserInfo both dereference this model, so the launching screen
        // must supply it.
        model = (RegisterBoy) getIntent().getSerializableExtra("model");


        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event("regist_nickname");

                // The matcher is built from the current text and used with find() as the third
                // check, after the empty and length checks.
                Matcher m = Pattern.compile("").matcher(nicknameEditText.getText().toString());

                if (TextUtils.isEmpty(nicknameEditText.getText())) {
                    ToastLess.$(GirlRegisterActivity.this, getResources().getString(R.string.girl_regist_entry_nick_text));
                } else if (nicknameEditText.getText().length() < 2) {
                    ToastLess.$(GirlRegisterActivity.this, getResources().getString(R.string.toast_nick_tooshor_text));
                } else if (!m.find()) {
                    toast(getString(R.string.toast_only_input_chinese_text));
                } else {
                    // The same model object is forwarded, so the next step receives the nickname
                    // together with any answers already on it.
                    model.setNickname(nicknameEditText.getText().toString().trim());
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", model);
                    intent.putExtras(bundle);
                    intent.setClass(GirlRegisterActivity.this, BoyRegisterActivity.class);
                    startActivity(intent);
                    AppSession.retryCount++;
                    finish();
                }
            }
        });
        userProtocolPrefixView = (TextView) ViewLess.$(this, R.id.user_protocol_prefix);
        userProtocolView = (TextView) ViewLess.$(this, R.id.user_protocol);

        // The prefix string resource is a format string with the app name inserted.
        userProtocolPrefixView.setText(String.format(getString(R.string.register_user_protocol_prefix_text), getString(R.string.app_name)));

        userProtocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GirlRegisterActivity.this, WebViewActivity.class);
                intent.putExtra("url", ApiUrls.getProtocolUrl());
                startActivity(intent);
            }
        });

        changeNicknameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event("regist_nickname_change");
                initNickname();
            }
        });
    }

    /**
     * 初始化昵称
     */
    public void initNickname() {
        try {

            // The word lists arrive as comma-separated strings; any exception here, such as a null
            // dictionary, is caught below and leaves the field unchanged.
            Nickname nickname = AppSession.loadNickname();
            String[] adjectives = nickname.getAdjective().split(",");
            String[] nouns = nickname.getNoun().split(",");

            Random random = new Random();
            // nextInt(n) gives 0 to n-1, and taking the result modulo n-1 keeps the index below
            // n-1; with 5 adjectives, draws 0 to 3 stay as they are and a draw of 4 becomes 0.
            int adjectiveIndex = random.nextInt(adjectives.length) % (adjectives.length - 1);
            int nounIndex = random.nextInt(nouns.length) % (nouns.length - 1);

            String nicknameStr = adjectives[adjectiveIndex] + "" + nouns[nounIndex];
            nicknameEditText.setText(nicknameStr);
            // Moves the cursor to the end of the generated name.
            nicknameEditText.setSelection(nicknameStr.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default Back handling does not finish the
        // activity; the page closes in gotoMain after the request returns.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //返回键时提交资料，请求回调进入首页并关闭本页

            submitUserInfo();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 进入首页
     */
    public void gotoMain() {

        EventBus.getDefault().post(new FinishRegistEvent());
        Intent intent = new Intent();
        // The main activity is addressed by a class name taken from a string resource, with the
        // "main" extra set to 1.
        intent.setClassName(getPackageName(), getString(R.string.class_main_activity));
        intent.putExtra("main", 1);
        startActivity(intent);
        finish();
    }

    /**
     * 提交用户基本信息
     */
    public void submitUserInfo() {

        showLoadingDialog(getResources().getString(R.string.dialog_go_mainpage_ing_text));

        HashMap<String, String> params = new HashMap<>();

        // Answers are copied in list order until the first item with no choice, and later items
        // are dropped even if answered; for choices A, empty, C, only A is sent.
        for (int i = 0; i < model.getList().size(); i++) {

            RegisterBoyQaModel item = model.getList().get(i);

            if (TextUtils.isEmpty(item.getChoice())) {
                break;
            } else {
                params.put(item.getQa_type(), item.getChoice());
            }
        }

        // user_name is sent only when a nickname is already set, so skipping before pressing next
        // leaves it out.
        if (!TextUtils.isEmpty(model.getNickname())) {
            params.put("user_name", model.getNickname());
        }

        WebApi.getInstance().updateUserInfo(spiceManager,
                new RequestCallback<OString>() {

                    @Override
                    public void onSuccess(OString s) {
                        cancelLoadingDialog();
                        gotoMain();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Errors also lead to the main page, so a failed submit never keeps the
                        // user on this screen.
                        cancelLoadingDialog();
                        gotoMain();
                    }
                }, params);
    }

    @Override
    public void onStart() {
        spiceManager.start(this);

        // This runs on every start, so coming back to the screen reports the task status again.
        UpdateTaskRequests.getInstance().requestTaskStatus(spiceManager, "8");
        super.onStart();
    }

    @Override
    public void onStop() {
        if (spiceManager.isStarted()) {
            // Stops only a manager that was started.
            spiceManager.shouldStop();
        }
        super.onStop();
    }
}
