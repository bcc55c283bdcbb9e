/*
 * Builds the settings screen. init looks up each row and routes its clicks through the single
 * onClick dispatcher, which logs an analytics event and then opens another activity, checks for an
 * update, clears caches or asks to log out. Update checks run through the activity's SpiceManager,
 * which is started in onStart and asked to stop in onStop. Their callbacks close the shared
 * loading dialog before showing a toast or an update dialog. Tapping the header quickly enough
 * reveals debug rows or logs the channel, using the click counter and timestamp fields, and the
 * sound and reply-row state come from AppSession.
 */
package com.brivonex.marriage.platform.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jayfeng.lesscode.core.$;
import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.UpdateLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppConstants;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.event.LogoutEvent;
import com.brivonex.marriage.platform.helper.CacheCleaner;
import com.brivonex.marriage.platform.model.Update;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.DebugUpdateJson;
import com.brivonex.marriage.platform.webservices.json.UpdateListJson;
import com.brivonex.marriage.platform.widget.CommonDialog;
import com.brivonex.marriage.platform.widget.UpdateDialog;
import com.brivonex.marriage.platform.widget.form.ToggleButton;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

import de.greenrobot.event.EventBus;

public class SettingActivity extends ExtendBaseActivity implements View.OnClickListener {

    private RelativeLayout accountContainer;
    private RelativeLayout aboutContainer;
    private RelativeLayout versionContainer;
    private RelativeLayout userguideContainer;
    private RelativeLayout phoneContainer;
    private RelativeLayout clearContainer;
    private RelativeLayout feedbackContainer;
    private RelativeLayout debugVersionContainer;
    private RelativeLayout debugUserContainer;
    private RelativeLayout shere_container;
    private ToggleButton sound;
    private View replyContainer;
    private View replyDividerView;
    private Button submitBtn;
    

    /**
     * Debug rows stay hidden until the header tap sequence runs while AppConstants.debugMode is
     * set.
     */
    View debugContainer;
    /**
     * Logout confirmation dialog, kept in a field so its button listeners can dismiss it.
     */
    CommonDialog dialog;

    /**
     * Runs the update-check requests through HttpClientSpiceService and follows this activity's
     * start/stop lifecycle below.
     */
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        initHeaderView(getTitle().toString(), true);
        initLoadingDialog();
        init();
    }

    /**
     * Finds every view and registers this activity as the click listener for each row, then
     * restores the sound switch and reply-row visibility from AppSession.
     */
    private void init(){
        debugContainer = ViewLess.$(this, R.id.debug_container);
        accountContainer = ViewLess.$(this, R.id.account_container);
        aboutContainer = ViewLess.$(this, R.id.about_container);
        versionContainer = ViewLess.$(this, R.id.version_container);
        userguideContainer = ViewLess.$(this, R.id.userguide_container);
        phoneContainer = ViewLess.$(this, R.id.phone_container);
        clearContainer = ViewLess.$(this, R.id.clear_container);
        feedbackContainer = ViewLess.$(this, R.id.feedback_container);
        debugVersionContainer = ViewLess.$(this, R.id.debug_version_container);
        debugUserContainer = ViewLess.$(this, R.id.debug_user_container);
        shere_container = ViewLess.$(this, R.id.shere_container);
        sound= ViewLess.$(this, R.id.sound);
        replyContainer = ViewLess.$(this, R.id.reply_container);
        replyDividerView = ViewLess.$(this,R.id.reply_divider);
        submitBtn = ViewLess.$(this, R.id.submit);

        shere_container.setOnClickListener(this);
        accountContainer.setOnClickListener(this);
        aboutContainer.setOnClickListener(this);
        versionContainer.setOnClickListener(this);
        debugVersionContainer.setOnClickListener(this);
        debugUserContainer.setOnClickListener(this);
        phoneContainer.setOnClickListener(this);
        clearContainer.setOnClickListener(this);
        feedbackContainer.setOnClickListener(this);
        replyContainer.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        userguideContainer.setOnClickListener(this);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the very first tap the timestamp is seeded with the current time, so the gap
                // is about 0 and the tap counts as 1 instead of resetting.
                if(headerClickTime == 0){
                    headerClickTime = System.currentTimeMillis();
                }

                long nowTime = System.currentTimeMillis();
                // A gap over 500 ms starts a new burst at 0, so after the first burst 8 quick taps
                // are needed: the first one resets and the next seven raise the count to 7.
                if(nowTime - headerClickTime > 500){ // 重置不算
                    headerClickCount = 0;
                }else{
                    headerClickCount++;
                }
                headerClickTime = nowTime;

                // Fires on the seventh counted tap (count 7 > 6) and again on every further quick
                // tap, since the count is not cleared here.
                if(headerClickCount > 6){
                    if(AppConstants.debugMode){
                        debugContainer.setVisibility(View.VISIBLE);
                    }else {
                        // Outside debug mode this turns on logging through the lesscode $ builder
                        // and shows the channel pair as a toast.
                        $.getInstance().log(true, "debuglog").build();
                        toast(AppConstants.channel + "_" + AppConstants.marketChannel);
                    }
                }
            }
        });

        // The stored value is "1" for on; any other value shows the switch as off.
        if(AppSession.getSoundSetting().equals("1")){
            sound.setToggleOn();
        }else {
            sound.setToggleOff();
        }

        sound.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Persisted as the string "1" or "0", matching the check above.
                int soundState = on ? 1 : 0;
                AppSession.setSoundSetting(soundState + "");
            }
        });

        // The reply row and its divider are hidden when no user is loaded or getSex2 returns "1",
        // and shown otherwise.
        if(AppSession.loadCurrentUser(true) == null || "1".equals(AppSession.getSex2())) {
            replyContainer.setVisibility(View.GONE);
            replyDividerView.setVisibility(View.GONE);
        }else{
            replyContainer.setVisibility(View.VISIBLE);
            replyDividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tap-burst state for the header listener: the number of quick taps and the time of the last
     * tap in milliseconds.
     */
    int headerClickCount = 0;
    long headerClickTime = 0;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.account_container){
        	event("me_setting_item_account");
            Intent intent = new Intent().setClassName(this, getString(R.string.class_account_activity));
            startActivity(intent);
        }else if(id == R.id.about_container){
        	event("me_setting_item_about");
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", ApiUrls.getAboutUrl());
            startActivity(intent);
        }else if(id == R.id.userguide_container){
        	event("me_setting_item_userguide");
        	 Intent intent = new Intent(this, WebViewActivity.class);
             intent.putExtra("url", ApiUrls.getUserGuideUrl());
             startActivity(intent);
        }else if(id == R.id.phone_container){
        	event("me_setting_item_phone");
            // Once the session is initialized, the account screen opens with type 3; otherwise the
            // phone certification screen opens with a title extra.
            if(AppSession.initialized){
                Intent intent = new Intent().setClassName(this, getString(R.string.class_account_activity));
                intent.putExtra("type", 3);
                startActivity(intent);
            }else{
                Intent intent = new Intent().setClassName(this, getString(R.string.class_certification_phone_activity));
                intent.putExtra("title", getStringByIds(R.string.setting_phone_title));
                startActivity(intent);
            }
        }else if(id == R.id.version_container){
        	event("me_setting_item_update");
            requestUpdateData();
        }else if(id == R.id.clear_container){
        	event("me_setting_item_cache");
            clearCache();
        }else if(id == R.id.shere_container){
        	event("me_setting_item_share");
        }else if(id == R.id.feedback_container){
        	event("me_setting_item_feedback");
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", ApiUrls.getFeedbackUrl());
            startActivity(intent);
        }else if(id == R.id.reply_container){
            event("me_setting_item_reply");
            startActivity(new Intent(this, SettingReplyActivity.class));
        }else if(id == R.id.debug_version_container){
            debugCheckUpdate();
        }else if(id == R.id.debug_user_container){
            gotoDebugUserInfo();
        }else if(id == R.id.submit){
        	event("me_setting_exit");
            exitToLogin();
        }
    }


    /**
     * Shows the loading dialog and clears caches on a worker thread so the UI stays responsive,
     * then reports success or failure back on the UI thread.
     */
    public void clearCache(){
        showLoadingDialog(getStringByIds(R.string.doing, R.string.clear_cache));

        new Thread() {
            @Override
            public void run() {
                boolean result = CacheCleaner.clearAllCaches(SettingActivity.this);
                try {
                    // Keeps the dialog up for at least one second even when clearing is instant;
                    // an interruption here reports failure even if clearing succeeded.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    result = false;
                }
                // Copied into a final local so the anonymous Runnable can read it.
                final boolean state = result;
                // Dialogs and toasts must be touched on the main thread, hence runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoadingDialog();
                        if(state){
                            toast(getStringByIds(R.string.clear_cache, R.string.datas, R.string.success));
                        }else{
                            toast(getStringByIds(R.string.clear_cache, R.string.datas, R.string.faiture));
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Builds a two-button confirmation in which the cancel-side button
     * (setCancelText/setCancelListener) carries the logout action and the confirm-side button
     * keeps the user logged in, which is why the event results are tagged "confirm" and "cancel"
     * that way round.
     */
    public void exitToLogin(){
        dialog = new CommonDialog(this);
        dialog.setTitleText(getString(R.string.dialog_exit_login_text));
        dialog.setContentText("妈妈说要相信真爱，确定要退出该账号？");
        dialog.setCancelText("退出");
        dialog.setConfirmText("再考虑下");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	event("me_setting_exit_result", "result", "confirm");
                dialog.dismiss();
                showLoadingDialog(getString(R.string.dialog_exit_account_ing_text)+"..");
                // Subscribers to LogoutEvent on the default EventBus react at once. The login
                // screen opens 2000 ms later, after the loading dialog closes.
                EventBus.getDefault().post(new LogoutEvent());
                // The Handler is created on the main thread inside a click callback, so the
                // delayed Runnable also runs there and may start an activity and finish this one.
                new Handler().postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        cancelLoadingDialog();
                        Intent intent = new Intent().setClassName(SettingActivity.this, getString(R.string.class_login_activity));
                        intent.putExtra("isOtherLogin", false);
                        intent.putExtra("gotoSelectRole", false);
                        startActivity(intent);
                        finish();
                    }
                } , 2000);
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	event("me_setting_exit_result", "result", "cancel");
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        dialog.show();
    }

    /**
     * Asks the server for the update list. RoboSpice delivers both callbacks on the main thread,
     * so they can close dialogs and show toasts directly.
     */
    public void requestUpdateData(){
        showLoadingDialog(getStringByIds(R.string.doing, R.string.check, R.string.updata)+"...");

        JsonRequest<UpdateListJson> request = new JsonRequest<UpdateListJson>(UpdateListJson.class);
        request.setUrl(ApiUrls.checkUpdateUrl());
        spiceManager.execute(request, new RequestListener<UpdateListJson>() {

            @Override
            public void onRequestFailure(SpiceException e) {
                e.printStackTrace();
                toast(getStringByIds(R.string.check_faiture));
                cancelLoadingDialog();
            }

            @Override
            public void onRequestSuccess(UpdateListJson result) {
                cancelLoadingDialog();
                // Only code 200 counts as a valid answer; any other code is reported as a failed
                // check.
                if(200 == result.getCode()){
                    List<Update> updateList = ApiUrls.getListData(result);
                    // A null or empty list means nothing newer is offered.
                    if(updateList == null || updateList.size()==0){
                        toast(getStringByIds(R.string.already_latest_version));
                    }else{
                        // Only the first entry is considered. Its versioncode must be a decimal
                        // integer string, or parseInt throws NumberFormatException.
                        Update update = updateList.get(0);
                        int verCode = Integer.parseInt(update.getVersioncode());
                        final String path = update.getPath();
                        final String intro = update.getIntro();
                        String upgrade = update.getUpgrade();
                        // An upgrade value of "1" marks the update as mandatory; anything else,
                        // including null, makes it optional.
                        boolean force = "1".equals(upgrade);
                        // The dialog appears only when UpdateLess.$hasUpdate accepts verCode;
                        // otherwise the user is told the app is current.
                        if(UpdateLess.$hasUpdate(verCode)){

                            final UpdateDialog updateDialog = new UpdateDialog(SettingActivity.this);
                            updateDialog.setTitleText(getStringByIds(R.string.find_new_version));
                            updateDialog.setLogText(intro);
                            // For a mandatory update the dialog cannot be closed by touching
                            // outside, has no cancel button and swallows the back key by returning
                            // true, which leaves confirm as the only way out.
                            if(force){
                                updateDialog.setCanceledOnTouchOutside(false);
                                updateDialog.hideCancelButton();
                                updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            return true;
                                        } else {
                                            return false;
                                        }
                                    }
                                });
                            }
                            updateDialog.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                	event("me_setting_update_confirm");
                                    // Starts the download of path and dismisses the dialog. The
                                    // cancel event is logged only when the dialog is cancelled,
                                    // not on this dismiss.
                                    UpdateLess.$download(SettingActivity.this, path);
                                    ToastLess.$(SettingActivity.this, getStringByIds(R.string.start_download));
                                    updateDialog.dismiss();
                                }
                            });
                            updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                	event("me_setting_update_cancel");
                                }
                            });
                            updateDialog.show();
                        }else{
                            toast(getStringByIds(R.string.already_latest_version));
                        }
                    }
                }else{
                    toast(getStringByIds(R.string.check_faiture));
                }
            }
        });
    }

    /**
     * Debug-row variant that fetches a fixed debug manifest and passes its version code, name,
     * download link and log to UpdateLess.$check. A false result is reported as already up to
     * date.
     */
    private void debugCheckUpdate(){
        showLoadingDialog(getStringByIds(R.string.doing, R.string.check_updata)+"...");

        JsonRequest<DebugUpdateJson> request = new JsonRequest<DebugUpdateJson>(DebugUpdateJson.class);
        request.setUrl("https://debug-update.example/app/latest.json");
        spiceManager.execute(request, new RequestListener<DebugUpdateJson>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                cancelLoadingDialog();
                ToastLess.$(getApplicationContext(), getStringByIds(R.string.check, R.string.faiture));
                e.printStackTrace();
            }

            @Override
            public void onRequestSuccess(DebugUpdateJson result) {
                cancelLoadingDialog();
                boolean b = UpdateLess.$check(SettingActivity.this,
                        result.getVercode(),
                        result.getVername(),
                        result.getDownload(),
                        result.getLog());
                if(!b){
                    toast(getStringByIds(R.string.already_latest_version));
                }
            }
        });
    }

    private void gotoDebugUserInfo(){
        Intent intent = new Intent(this, DebugUserActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Stops the manager only if onStart managed to start it.
        if(spiceManager.isStarted()){
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        // Started before super.onStart so the manager is ready for any click-triggered request;
        // the matching stop is in onStop.
        spiceManager.start(this);
        super.onStart();
    }
}
