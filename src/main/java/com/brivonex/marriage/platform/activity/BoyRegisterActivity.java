/*
 * Shows one registration question per instance of this screen: it reads a serialized RegisterBoy
 * from the "model" extra, shows the question at the model's index, and adds one button per answer.
 * A tap stores the choice, then either starts a new instance with the index advanced or, after the
 * last question, submits the answers or opens RegisterAudioActivity, depending on
 * AppSession.getSex2(). The skip button and the Back key both submit the answers given so far. The
 * request callback then posts FinishRegistEvent and opens the main screen, on success and on error
 * alike. AppSession.retryCount is shared across instances as the step counter.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.FinishRegistEvent;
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
import java.util.List;

/**
 * 男士注册
 *
 */
public class BoyRegisterActivity extends ExtendBaseActivity {

    /**
     * Passed between instances through the "model" extra; it carries the question list, the
     * current index and an optional nickname, and choices are written into it as they are made.
     */
    RegisterBoy model;

    private RoundedImageView imageView;

    private TextView titleQuestion;
    private LinearLayout layout;

    private List<String> list;
    /**
     * Both avatar arrays are indexed by model.getIndex() modulo their length, so index 4 picks
     * entry 4 % 3 = 1.
     */
    int[] imgBoy = {R.mipmap.avatar_2, R.mipmap.avatar_4, R.mipmap.avatar_6};
    int[] imgGril = {R.mipmap.avatar_1, R.mipmap.avatar_3, R.mipmap.avatar_5};

    private LinearLayout user_protocol_content;
    private TextView userProtocolPrefixView;
    private TextView userProtocolView;

    /**
     * Started in onStart and stopped in onStop; the task-status and user-update requests go
     * through it.
     */
    private SpiceManager spiceManager =new SpiceManager(HttpClientSpiceService.class);

    /**
     * Copied from the model in onCreate; the answer buttons' click listener reads it to know which
     * question was answered.
     */
    int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boy_register);
        // The model is dereferenced below without a null check, so every caller must supply the
        // "model" extra.
        model = (RegisterBoy) getIntent().getSerializableExtra("model");

        // no current user, close
        if (null == AppSession.loadCurrentUser(true)) {
            finish();
            // Returning stops the rest of setup from running on an activity that is already
            // finishing.
            return;
        }

        initLoadingDialog();

        // The title reads step/total: total is loadingCount when the nickname is empty, otherwise
        // loadingCount + 1. For example, retryCount 2, loadingCount 5 and a nickname give "2/6".
        initHeaderView(getString(R.string.register_perfect_data_text)+AppSession.retryCount+"/"+(TextUtils.isEmpty(model.getNickname())?AppSession.loadingCount:(AppSession.loadingCount+1)), false);
        headerView.setRightButton(getString(R.string.register_skip_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping submits only the answers given so far; see the loop in submitUserInfo.
                submitUserInfo();
            }
        });
        titleQuestion = (TextView) ViewLess.$(this, R.id.register_boy_question_title);
        layout = (LinearLayout) ViewLess.$(this, R.id.register_boy_layout);
        imageView = (RoundedImageView) ViewLess.$(this, R.id.imageView);
        user_protocol_content= (LinearLayout) ViewLess.$(this,R.id.user_protocol_content);
        // An empty nickname selects the imgGril set, any other nickname the imgBoy set.
        if (TextUtils.isEmpty(model.getNickname())) {
            imageView.setImageResource(imgGril[model.getIndex() % imgGril.length]);
        } else {
            imageView.setImageResource(imgBoy[model.getIndex() % imgBoy.length]);
        }
        //设置问题
        currentIndex = model.getIndex();
        // The model's index must be a valid position in its question list, or get throws here.
        titleQuestion.setText(model.getList().get(currentIndex).getTitle());
        list = model.getList().get(currentIndex).getList();
        //设置屏幕显示
        final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // With a null answer list no buttons are added, and the user can only skip or press Back;
        // param is the shared full-width, 1-pixel divider layout.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                final Button button = new Button(this);
                button.setBackgroundResource(R.drawable.list_item); //设置按钮背景
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DisplayLess.$dp2px(45));
                button.setLayoutParams(buttonParams);  //设置布局
                button.setTextSize(16);
                button.setTextColor(getResources().getColor(R.color.global_primary_color));
                button.setText(list.get(i));

                // A divider goes before every button except the first, so n answers produce n - 1
                // dividers.
                if (i != 0) {
                    View view = new View(BoyRegisterActivity.this);
                    view.setBackgroundColor(0xFFe0e0e0);
                    view.setLayoutParams(param);
                    layout.addView(view);
                }
                layout.addView(button);

                //设置按钮的点击监听
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored choice is the button's displayed text, so it is exactly the
                        // answer string from the list.
                        model.getList().get(currentIndex).setChoice(button.getText().toString());
                        // With 3 questions, index 1 gives 2 < 3 and a new screen for index 2;
                        // index 2 gives 3 < 3, false, and the final branch runs.
                        if (currentIndex + 1 < model.getList().size()) {
                            model.setIndex(currentIndex + 1);
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model", model);
                            intent.putExtras(bundle);
                            intent.setClass(BoyRegisterActivity.this, BoyRegisterActivity.class);
                            BoyRegisterActivity.this.startActivity(intent);
                            // Incremented so the next screen's title and its protocol check see
                            // the advanced step.
                            AppSession.retryCount++;
                            // Finishing keeps a single question screen on the back stack.
                            BoyRegisterActivity.this.finish();
                        } else {
                            // When getSex2() is "1", the answers are submitted at once and the
                            // audio step is not shown.
                            if ("1".equals(AppSession.getSex2())) {
                                submitUserInfo();
                            } else {
                                final Intent intent = new Intent(BoyRegisterActivity.this, RegisterAudioActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("model", model);
                                intent.putExtras(bundle);
                                BoyRegisterActivity.this.startActivity(intent);
                                AppSession.retryCount++;
                                BoyRegisterActivity.this.finish();
                            }
                        }
                    }
                });
            }
        }
        userProtocolPrefixView = (TextView) ViewLess.$(this, R.id.user_protocol_prefix);
        userProtocolView = (TextView) ViewLess.$(this, R.id.user_protocol);

        userProtocolPrefixView.setText(String.format(getString(R.string.register_user_protocol_prefix_text),getString(R.string.app_name)));

        userProtocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //show protocol
                Intent intent = new Intent(BoyRegisterActivity.this, WebViewActivity.class);
                intent.putExtra("url", ApiUrls.getProtocolUrl());
                startActivity(intent);
            }
        });

        // The protocol line shows only for a current user whose sex is "1", and only while
        // retryCount is 1.
        if (AppSession.getCurrentUser()!=null && "1".equals(AppSession.getCurrentUser().getSex())) {
            if (AppSession.retryCount==1) {
                user_protocol_content.setVisibility(View.VISIBLE);
            } else {
                user_protocol_content.setVisibility(View.GONE);
            }
        } else {
            user_protocol_content.setVisibility(View.GONE);
        }



    }


    @Override
    protected void onStart() {
        spiceManager.start(this);
        // The spice manager must be started before this request is issued through it.
        UpdateTaskRequests.getInstance().requestTaskStatus(spiceManager, "8");
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The started check keeps shouldStop from being called on a manager that never started.
        if(spiceManager.isStarted()){
            spiceManager.shouldStop();
        }
        super.onStop();
    }
    //跳转到主页
    public void gotoMain() {
        EventBus.getDefault().post(new FinishRegistEvent() );
        Intent intent = new Intent();
        // The main activity is found by a class name held in a string resource, with extra "main"
        // set to 1.
        intent.setClassName(getPackageName(), getString(R.string.class_main_activity));
        intent.putExtra("main", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back submits whatever has been answered so far, and the request callback closes
            // this screen.
            submitUserInfo();
            // Returning true consumes the key, so the default Back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //提交用户信息
    public void submitUserInfo() {
        showLoadingDialog(getResources().getString(R.string.dialog_go_mainpage_ing_text));
        // Keyed by each question's qa_type; if two questions share a qa_type, the later choice
        // overwrites the earlier one.
        HashMap<String, String> param = new HashMap<String, String>();

        // Stops at the first unanswered question: if questions 0 and 2 are answered but 1 is not,
        // only question 0 is sent.
        for (int i = 0; i < model.getList().size(); i++) {
            RegisterBoyQaModel m = model.getList().get(i);
            if (TextUtils.isEmpty(m.getChoice())) {
                break;
            }
            param.put(m.getQa_type(), m.getChoice());
        }
        // user_name is sent only when a nickname was given.
        if (!TextUtils.isEmpty(model.getNickname())) {
            param.put("user_name", model.getNickname());
        }
        // Both callbacks go to the main screen, so a failed update still ends registration.
        WebApi.getInstance().updateUserInfo(spiceManager, new RequestCallback<OString>() {
            @Override
            public void onSuccess(OString message) {
                cancelLoadingDialog();
                gotoMain();
            }

            @Override
            public void onError(int code, String msg) {
                cancelLoadingDialog();
                gotoMain();
            }
        }, param);


    }
}
