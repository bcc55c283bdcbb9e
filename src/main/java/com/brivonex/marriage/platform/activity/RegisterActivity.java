/*
 * Registration screen where the user picks a sex and an age from 18 to 70, then registers with the
 * server. On submit, after a network check, regist registers the user and stores the returned ID,
 * token and user in AppSession. It then loads the registration questions for the chosen sex and
 * wraps each question, with its option list read by reflection from the global dictionary, into a
 * RegisterBoy model. That model is passed to the boy or girl registration activity. The activity
 * stays open until a FinishRegistEvent arrives on EventBus.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.manager.RegisterManager;
import com.brivonex.marriage.platform.manager.RegisterQaManager;
import com.brivonex.marriage.platform.manager.callback.ResultCallback;
import com.brivonex.marriage.platform.event.FinishRegistEvent;
import com.brivonex.marriage.platform.model.Register;
import com.brivonex.marriage.platform.model.RegisterBoy;
import com.brivonex.marriage.platform.model.RegisterBoyQaModel;
import com.brivonex.marriage.platform.model.RegisterQa;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.widget.wheel.WheelView;
import com.brivonex.marriage.platform.widget.wheel.adapter.ArrayWheelAdapter;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends ExtendBaseActivity{
    /**
     * Started in onStart and stopped in onStop, so requests are bound to the time the screen is
     * visible.
     */
    SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
    private WheelView ageWheelView;

    private Button submitBtn;
    private TextView userProtocolPrefixView;
    private TextView userProtocolView;

    private ArrayList<String> arrlist = new ArrayList<String>();


    Button sexManBtn;
    Button sexWomanBtn;

    /**
     * Stays empty until a sex button's listener sets it; regist refuses to submit while it is
     * empty and treats "1" as the boy path.
     */
    String currentSex = "";
    /**
     * Overwritten from the wheel on each submit; 25 matches the wheel's starting index 7.
     */
    private int currentAge = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isNotRegister = getIntent().getBooleanExtra("login", false);

        //已登录跳转
        if (!TextUtils.isEmpty(AppSession.getToken()) || isNotRegister) {
            // The login screen is started, but this activity does not finish and still builds its
            // own layout below it.
            Intent intent = new Intent();
            intent.setClassName(this.getPackageName(), getString(R.string.class_login_activity));
            startActivity(intent);
        }

        setContentView(R.layout.activity_register);
        initCustomHeaderView();
        initLoadingDialog();

        ageWheelView = ViewLess.$(this, R.id.age_wheel);

        sexManBtn = ViewLess.$(this, R.id.sex_man);
        sexWomanBtn = ViewLess.$(this, R.id.sex_woman);
        submitBtn = ViewLess.$(this,R.id.submit);

        userProtocolPrefixView = ViewLess.$(this, R.id.user_protocol_prefix);
        userProtocolView = ViewLess.$(this, R.id.user_protocol);


        // Wheel index i holds age i + 18, for 53 entries in all.
        for (int i = 18 ; i <= 70; i++) {
            arrlist.add(String.valueOf(i) + "");
        }

        ageWheelView.setDrawCenter(false);
        ageWheelView.setHighlightCurrent(true);
        ageWheelView.setVisibleItems(3);
        ageWheelView.setTextColor(0xff424242);
        ageWheelView.setAlphaTextColor(0x88424242);
        ageWheelView.setTextSize(18);
        ageWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, arrlist.toArray(new String[arrlist.size()])));
        // Index 7 shows age 25.
        ageWheelView.setCurrentItem(7);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, isNetworkConnected shows its own toast and nothing is sent.
                if (isNetworkConnected())
                    regist();
            }
        });

        sexManBtn.setOnClickListener(new RegisterSexManListener(this));

        sexWomanBtn.setOnClickListener(new RegisterSexWomanListener(this));

        userProtocolPrefixView.setText(String.format(getString(R.string.register_user_protocol_prefix_text), getString(R.string.app_name)));

        userProtocolView.setOnClickListener(new RegisterProtocolListener(this));



        // Needed for onEvent to receive FinishRegistEvent; it is paired with the unregister call
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initCustomHeaderView() {
        initHeaderView("",false);
        headerView.setTitleColor(getResources().getColor(R.color.global_primary_text_color));
        // Alpha 0 makes the header background fully transparent.
        int transparent = Color.argb(0, 255,255, 255);
        headerView.setBgColor(transparent);
        // 0 is the value of View.VISIBLE.
        headerView.setLeftVisibility(0);
        headerView.setRightButton("", new RegisterHeaderListener(this));
        headerView.getRightTextView().setTextColor(getResources().getColor(R.color.global_primary_text_color));
    }

    final void toastSexTip(){
        Toast toast;
        toast = Toast.makeText(this,"性别设定之后将不可修改！", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, -100);
        toast.show();
    }

    final void regist(){
        // With no sex chosen, only a toast is shown and no request is made.
        if("".equals(currentSex)){
            Toast toast;
            toast = Toast.makeText(this,"", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, -100);
            toast.show();
        }else{
            // Turns the wheel index back into an age, for example index 7 gives 25.
            currentAge = ageWheelView.getCurrentItem()+18;
            showLoadingDialog("");
            RegisterManager.getInstance().register(spiceManager, new ResultCallback<Register>() {

                @Override
                public void onSuccess(Register register) {
                    // The session is stored before the questions load, so it stays set even if
                    // that second request fails.
                    AppSession.setUserId(String.valueOf(register.getId()));
                    AppSession.setToken(register.getToken());
                    AppSession.setCurrentUser(register.getUser());


                    RegisterQaManager.getInstance().loadRegisterQa(spiceManager, new ResultCallback<List<RegisterQa>>() {

                        @Override
                        public void onSuccess(List<RegisterQa> registerQas) {
                            AppSession.markAllRead();

                            RegisterBoy registerBoy = new RegisterBoy();
                            // The counter ends at one per question, plus one on the girl path; 5
                            // questions give 5 for a boy and 6 for a girl.
                            AppSession.loadingCount = 0;
                            AppSession.retryCount = 1;
                            List<RegisterBoyQaModel> list = new ArrayList<RegisterBoyQaModel>();
                            for (RegisterQa registerQa : registerQas){
                                RegisterBoyQaModel registerBoyQaModel = new RegisterBoyQaModel();
                                // The question's type names a getter on the global dictionary, so
                                // a type "height" would read getHeight(); the list is null when no
                                // such getter exists.
                                registerBoyQaModel.setList((List)getFieldValueByName(registerQa.getQa_type(), AppSession.loadGlobalDict(true)));
                                registerBoyQaModel.setTitle(registerQa.getQa_title());
                                registerBoyQaModel.setQa_type(registerQa.getQa_type());
                                list.add(registerBoyQaModel);
                                AppSession.loadingCount++;
                            }
                            registerBoy.setList(list);
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model", registerBoy);
                            intent.putExtras(bundle);
                            // Only "1" goes to the boy screen; any other set value goes to the
                            // girl screen.
                            if("1".equals(currentSex)){
                                intent.setClass(RegisterActivity.this,BoyRegisterActivity.class);
                            }else{
                                AppSession.loadingCount++;
                                intent.setClass(RegisterActivity.this,GirlRegisterActivity.class);
                            }
                            startActivity(intent);

                            // The dialog closes after the next screen starts; this screen stays
                            // behind it until FinishRegistEvent finishes it.
                            cancelLoadingDialog();
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            // A failed question load only dismisses the dialog, and the new token
                            // stays in AppSession.
                            cancelLoadingDialog();
                        }
                    }, currentSex);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Records the failure as an event before showing the server's error.
                    event("regist_age_result", "result", "failure");
                    errorToast(errorCode, errorMsg, "");
                    cancelLoadingDialog();
                }
            }, currentSex, currentAge);
        }
    }

    /**
     * 检测网络是否可用
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // When there is an active network, its availability is returned without a toast; only when
        // there is none does the user see the toast.
        if (ni != null) {
            return ni.isAvailable();
        }

        ToastLess.$(this,"咦？？？断网了，不能愉快地勾搭了");

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        // Started on each onStart because onStop stops it, so it runs again when the screen comes
        // back.
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        if(spiceManager.isStarted()){
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds a getter name from fieldName, so "age" becomes getAge, and calls it on object. Any
     * exception, such as a missing method or an empty or null name, is swallowed and null is
     * returned.
     */
    final Object getFieldValueByName(String fieldName, Object object) {
        Object value = null;
        try {
            String firstLetter = fieldName.substring(0, 1).toUpperCase();
            String getter = "get" + firstLetter + fieldName.substring(1);
            Method method = object.getClass().getMethod(getter);
            value = method.invoke(object);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * EventBus calls this when a FinishRegistEvent is posted, so a later registration step can
     * close this screen.
     */
    public void onEvent(FinishRegistEvent event) {
        finish();
    }
}
