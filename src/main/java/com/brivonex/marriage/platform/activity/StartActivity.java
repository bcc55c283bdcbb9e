/*
 * Runs the launch screen: it shows a cached or default background image, loads the dictionary and
 * start-image data in parallel, then checks the login and moves to the main, login or guide
 * screen. Both request callbacks post an empty message to the shared handler, and the handler
 * starts the login check once both load flags are set. The waiting methods reschedule themselves
 * on that handler until at least two seconds have passed since startTime. The handler's pending
 * work is cleared in onDestroy.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.jayfeng.lesscode.core.AppLess;
import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.NetworkLess;
import com.jayfeng.lesscode.core.SharedPreferenceLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.model.Dict;
import com.brivonex.marriage.platform.model.Login;
import com.brivonex.marriage.platform.model.Start;
import com.brivonex.marriage.platform.request.ApiRequests;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppConstants;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.widget.LoadingDotsView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

public class StartActivity extends ExtendBaseActivity {

    /**
     * Minimum time the launch screen stays visible: 2 * 1000 * 1 = 2000 ms.
     */
    private final static int WAITING_TIME_MIN = 2 * 1000 * 1;

    /**
     * Requests are handed to this manager in initAppData before start is called. On the offline
     * path it is never started, which is why onDestroy checks isStarted.
     */
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);// 访问网络对象
    /**
     * Set in onCreate before any request is made. Both waiting methods measure elapsed time
     * against it.
     */
    private long startTime = 0L;
    private LinearLayout loadingContent;
    private ImageView bgView;
    private Start localStart;

    /**
     * Both load flags become true on success and on error alike, so a failed request never keeps
     * the app stuck on this screen.
     */
    boolean isDictLoaded = false;
    boolean isStartLoaded = false;
    /**
     * Both request callbacks post a message, and either one may arrive last. This flag makes sure
     * validation runs only once.
     */
    boolean userValidateStarted = false;
    /**
     * Read from the launch intent and passed on unchanged to the main activity in
     * gotoMainActivity.
     */
    private boolean toConversation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // When the guide list is empty, the current version name is stored under the guide key.
        if (AppSession.getUserGuideList().length == 0) {
            // 保持第一次进入的版本号
            SharedPreferenceLess.$put(this, AppSession.userGuideKey, AppLess.$vername());
        }

        toConversation = getIntent().getBooleanExtra("to_conversation", false);

        loadingContent = ViewLess.$(this, R.id.loadingContent);
        startTime = System.currentTimeMillis();
        // 启动界面，背景图片在加载的时候就启动
        showStartBg();
        // 根据屏幕宽度设置类型
        AppSession.setUserType(DisplayLess.$width(this));
        // 再获取网络状态
        ApiUrls.networkType = NetworkLess.$type();
        // When offline, the app goes straight to the login route with no minimum wait, and no data
        // requests are made.
        if (!NetworkLess.$online()) {
            ToastLess.$(this, getStringByIds(R.string.net_not_work));
            gotoLoginActivity();

        } else {
            initAppData();
            // 开启服务
            spiceManager.start(this);

            // 显示加载过程
            LoadingDotsView ldv = new LoadingDotsView(this);
            ldv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            loadingContent.addView(ldv);
        }
    }

    private void showStartBg() {

        bgView = ViewLess.$(this, R.id.start_bg);

        // Uses the last locally stored start record. The remote image is used only when crash
        // reporting is enabled and such a record exists.
        localStart = DataSupport.findLast(Start.class);
        if (AppConstants.crashReportEnabled == true && localStart != null) {
            final String imageUrl = ApiUrls.getThumbnailUrl(
                    ApiUrls.manageBaseUrl + localStart.getImg(),
                    DisplayLess.$width(this));
            // Looks up where the disk cache would keep the thumbnail URL, sized to the screen
            // width. If the file exists, it is decoded synchronously on this thread.
            File file = new File(ImageLoader.getInstance().getDiskCache()
                    .get(imageUrl).getPath());
            if (file.exists()) {
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
                        "file://" + file.getAbsolutePath());
                bgView.setImageBitmap(bitmap);
            } else {
                // 加载默认图片，然后异步加载启动图片
                bgView.setImageResource(R.mipmap.default_start_bg);
                // Fetches the image off the main thread while the default image is shown. The
                // fetched image is not displayed now; the fetch only fills the cache.
                new Thread() {

                    @Override
                    public void run() {
                        ImageLoader.getInstance().loadImageSync(imageUrl);
                    }

                }.start();
            }

        } else {
            // 加载默认图片
            bgView.setImageResource(R.mipmap.default_start_bg);
        }
    }

    private void initAppData() {
        initDict();

        initStart();

        // 初始化umeng
        MobclickAgent.setDebugMode(AppConstants.debugMode);

        // 初始化百度统计
        StatService.setDebugOn(AppConstants.debugMode);
        StatService.setAppChannel(StartActivity.this,
                AppConstants.marketChannel, true);
    }

    /**
     * 获取服务器字典信息。
     */
    private void initDict() {

        // Success and error are handled the same way: set the flag and post an empty message so
        // the handler can check whether both loads have finished.
        ApiRequests.getInstance().loadDict(spiceManager,
                new RequestCallback<Dict>() {

                    @Override
                    public void onSuccess(Dict obj) {
                        isDictLoaded = true;
                        handler.sendMessage(handler.obtainMessage());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        isDictLoaded = true;
                        handler.sendMessage(handler.obtainMessage());
                    }
                });
    }

    /**
     * 获取启动图片。
     */
    private void initStart() {

        ApiRequests.getInstance().loadStart(spiceManager,
                new RequestCallback<List<Start>>() {

                    @Override
                    public void onSuccess(List<Start> obj) {
                        isStartLoaded = true;
                        handler.sendMessage(handler.obtainMessage());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        isStartLoaded = true;
                        handler.sendMessage(handler.obtainMessage());
                    }
                });
    }

    /*
     * 登录验证
     */
    final void validataUser() {

        // On success the app still waits for the minimum time before leaving. On failure it goes
        // to the login route at once, skipping that wait.
        WebApi.getInstance().login(spiceManager, new RequestCallback<Login>() {

            @Override
            public void onSuccess(Login obj) {
                waitingToNextActivity();
            }

            @Override
            public void onError(int code, String msg) {
                // 登录失败就直接跳到登录界面
                gotoLoginActivity();
            }
        }, null, null);
    }

    final void waitingToLoginActivity() {

        // Example: if 500 ms have passed, the method reposts itself after 1500 ms. It then
        // rechecks the time, which by then has usually reached 2000 ms, and navigates.
        long spendTime = System.currentTimeMillis() - startTime;
        if (spendTime >= WAITING_TIME_MIN) {
            gotoLoginActivity();
        } else {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    waitingToLoginActivity();
                }
            }, WAITING_TIME_MIN - spendTime);

        }
    }

    final void waitingToNextActivity() {

        // 等待加载进度和等待时间
        long spendTime = System.currentTimeMillis() - startTime;
        // Same self-rescheduling wait as waitingToLoginActivity, but it ends in gotoNextActivity.
        if (spendTime >= WAITING_TIME_MIN) {

            gotoNextActivity();
        } else {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    waitingToNextActivity();
                }
            }, WAITING_TIME_MIN - spendTime);

        }
    }

    /**
     * 如果加载完成，转入主界面
     */
    final void gotoNextActivity() {

        // Network and login state are checked again here because they may have changed during the
        // wait.
        if (NetworkLess.$online() && AppSession.isLoggedIn()) {
            gotoMainActivity();
        } else {
            gotoLoginActivity();

        }
    }

    private void gotoMainActivity() {
        Intent intent;

        // The guide screen gets user_guide = 1 on this route and 0 on the login route, so it can
        // tell which screen to continue to.
        if (AppSession.isGuideNeeded()) {
            intent = new Intent(StartActivity.this, UserGuideActivity.class);
            intent.putExtra("user_guide", 1);
        } else {
            intent = new Intent();
            // The main activity class is looked up by a name stored in a string resource instead
            // of a class literal.
            intent.setClassName(getPackageName(),
                    getString(R.string.class_main_activity));

            intent.putExtra("to_conversation", toConversation);
            // NEW_TASK combined with CLEAR_TOP removes any existing instance of the main activity
            // above the target, so it is not stacked twice.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        // Finishing here keeps the launch screen off the back stack. gotoLoginActivity does the
        // same.
        StartActivity.this.finish();
    }

    final void gotoLoginActivity() {
        Intent intent;

        if (AppSession.isGuideNeeded()) {
            intent = new Intent(StartActivity.this, UserGuideActivity.class);
            intent.putExtra("user_guide", 0);
        } else {
            intent = new Intent();

            intent.setClassName(getPackageName(),
                    getString(R.string.class_regist_activity));
        }
        startActivity(intent);
        StartActivity.this.finish();
    }

    @Override
    protected void onDestroy() {

        // The manager is only started on the online path, so stopping it is skipped otherwise.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }

        // Drops pending delayed waits and messages so that no navigation fires after this activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. That is
     * the main thread, so handleMessage and the navigation it triggers run there.
     */
    Handler handler = new Handler() {

        // Each message from either request may be the last one. The check below proceeds only when
        // both flags are true and validation has not yet started.
        public void handleMessage(Message msg) {

            // 后台加载完了数字字典和启动图片，就开始验证用户
            if (isDictLoaded && isStartLoaded && userValidateStarted == false) {

                // 防止多次验证
                userValidateStarted = true;
                // Validation over the network is attempted only when online and logged in.
                // Otherwise the app waits out the minimum time and then goes to the login route.
                if (NetworkLess.$online() && AppSession.isLoggedIn()) {
                    // 验证用户
                    validataUser();
                } else {
                    // 没有网络或者没有登录，等待后跳到登录界面
                    waitingToLoginActivity();
                }
            }
        }
    };
}
