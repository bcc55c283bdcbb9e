/*
 * Shows a burn-after-reading image message. It first preloads the thumbnail, from the local file
 * if there is one and otherwise from the server, then shows the price, the read state and a buy or
 * hint action. While the image may be viewed (paid or free and unread, or sent by the current
 * user), pressing the screen shows it full screen and starts a 30-second countdown. Lifting the
 * finger schedules destruction a second later, and the countdown reaching zero destroys it too.
 * Destruction sets local_burn_read in the LitePal store, reloads the message, posts it on EventBus
 * and closes. A successful purchase sets local_burn_paid and posts the message and an
 * UpdateUserEvent.
 */
package com.brivonex.marriage.platform.activity;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.LogLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.request.BurnImageRequests;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.widget.CommonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import org.litepal.crud.DataSupport;

/**
 * 阅后即焚图片查看
 *
 */
public class BurnImageViewActivity extends ExtendBaseActivity {


    /**
     * Taken from the "burn_message" extra; it is replaced by the reloaded database row after each
     * update, so its flags follow the stored state.
     */
    Message message;
    private ImageView imgView;
    TextView downloadStatusView;
    TextView timeView;

    TextView buyView;
    private View contentContainer;

    private ViewGroup fullView;

    private SpiceManager spiceManager =new SpiceManager(HttpClientSpiceService.class);

    /**
     * Makes sure the countdown runnable is posted only once, however many times the screen is
     * pressed; otherwise several chains would each take a second off per second.
     */
    private boolean hasTouchDown=false;

    /**
     * Seconds left; each countdown tick shows the current value and then decrements it.
     */
    int countTime=30;

    /**
     * Holds the delayed destruction after a release; touchTimeHandler holds the countdown ticks.
     */
    private Handler closeHandler = new Handler();
    Handler touchTimeHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_burn_image_view);
        message = (Message) getIntent().getSerializableExtra("burn_message");
        initLoadingDialog();

        initHeaderView(getTitle().toString(), true);
        initView();


    }

    private void initView() {
        fullView = (ViewGroup) ViewLess.$(this, R.id.fullview);
        imgView = (ImageView) ViewLess.$(this, R.id.img);
        downloadStatusView = (TextView) ViewLess.$(this, R.id.download_status);

        buyView = (TextView) ViewLess.$(this, R.id.buy);
        timeView = (TextView) ViewLess.$(this, R.id.time);
        contentContainer = ViewLess.$(this, R.id.content_container);
        fullView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A second finger going down or up also ends the view, just like the last finger
                // lifting; ACTION_CANCEL does nothing.
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startTouchDown();
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP:
                        endTouchUp();
                        break;
                    case MotionEvent.ACTION_CANCEL:

                        break;

                }

                // Returning true consumes ACTION_DOWN, so the later events of the gesture,
                // including the release, reach this listener.
                return true;

            }


        });

        loadBurnImageToCache();
    }

    //下载阅后即焚图片到本地缓存
    private void loadBurnImageToCache() {
        // The thumbnail is requested 100dp wide; a stored local path takes its place.
        String thumbnailUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + message.getAlt(), DisplayLess.$dp2px(100));

        if (!TextUtils.isEmpty(message.getLocal_img())) {
            thumbnailUrl = "file://" + message.getLocal_img();
        }

        // Loads without a target view, only to fill the loader's cache; the buy area and tip
        // appear only after it succeeds.
        ImageLoader.getInstance().loadImage(thumbnailUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                downloadStatusView.setText("");
                buyView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap view1) {
                buyView.setVisibility(View.VISIBLE);
                refreshMessageState();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }
    //开始阅后即焚 计时
    final void startTouchDown() {
        // The image can be shown only if it is paid or free and not yet read, or sent by the
        // current user.
        if (((message.getLocal_burn_paid() == 1 || message.getPrice() == 0) && message.getLocal_burn_read() == 0) || AppSession.getUserId().equals(message.getFrom_client_id()) ) {
            // The only place the countdown is started; later presses just show the image again.
            if (!hasTouchDown) {
                hasTouchDown = true;
                touchTimeHandler.post(touchTimeRunnable);

            }
            imgView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
            fullView.setBackgroundColor(getResources().getColor(R.color.global_img_bg_color));



            // Builds the same URL as loadBurnImageToCache.
            String imageUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + message.getAlt(), DisplayLess.$dp2px(100));

            if (!TextUtils.isEmpty(message.getLocal_img())) {
                imageUrl = "file://" + message.getLocal_img();
            }
            ImageLoader.getInstance().displayImage(imageUrl, imgView, AppSession.getEmptyImageOptions());
        }

    }
    //结束阅后即焚图的放大显示
    final void endTouchUp(){
        if (((message.getLocal_burn_paid() == 1 || message.getPrice() == 0) && message.getLocal_burn_read() == 0) || AppSession.getUserId().equals(message.getFrom_client_id()) ) {
            // Each qualifying release schedules destruction one second later; a later press does
            // not remove it.
            closeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeToDestroyImg();
                }
            }, 1000);
        }
    }

    private Runnable touchTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting at 30, the ticks show 30s, 29s and so on down to 1s; the tick after that
            // finds 0 and destroys the image, about 30 seconds after the first press.
            if (countTime <= 0) {
                timeToDestroyImg();
            } else {
                timeView.setText((countTime--) + "s\n" + getString(R.string.burn_imageview_ing_destroy_text));
                touchTimeHandler.postDelayed(touchTimeRunnable, 1000);
            }
        }
    };

    //阅后即焚
    final void timeToDestroyImg() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("local_burn_read", 1);
        // update returns the number of rows changed; if none changed, the rest is skipped and the
        // screen stays as it is.
        int result = DataSupport.update(Message.class, contentValues, message.getId());
        LogLess.$d("update local_burn_read result:" + result);
        if (result > 0) {
            imgView.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.GONE);
            headerView.setVisibility(View.VISIBLE);
            fullView.setBackgroundColor(getResources().getColor(R.color.global_content_bg_color));

            //update message status
            message = DataSupport.find(Message.class, message.getId());
            EventBus.getDefault().post(message);


            refreshMessageState();
            // Pending ticks and delayed destructions are cleared before finishing, so
            // timeToDestroyImg does not run again.
            closeHandler.removeCallbacksAndMessages(null);
            touchTimeHandler.removeCallbacksAndMessages(null);

            finish();
        }
    }

    //根据阅后即焚图的阅读状态刷新 界面信息
    final void refreshMessageState() {
        // The formatted tip must contain the price followed by the gold text: for price 20 the
        // span starts where "20" + gold text begins and ends after its length.
        String fstr = String.format(getString(R.string.burn_imageview_tip_text), message.getPrice());
        int indexNumber = fstr.indexOf(message.getPrice() + getString(R.string.burn_imageview_gold_text));
        int end = indexNumber + (message.getPrice() + getString(R.string.burn_imageview_gold_text)).length();

        SpannableString wordtoSpan = new SpannableString(fstr);
        wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.global_primary_color)), indexNumber, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        downloadStatusView.setText(wordtoSpan);
        // A read image shows only the destroyed text, with no action.
        if (message.getLocal_burn_read() == 1) {
            downloadStatusView.setVisibility(View.INVISIBLE);
            buyView.setText(getString(R.string.burn_imageview_content_destroy_text));
            buyView.setOnClickListener(null);
        } else {
            // An image that is unpaid and priced, and not sent by the current user, offers
            // purchase; the other unread cases show the success tip and the press hint.
            if ((message.getLocal_burn_paid() != 1 && message.getPrice() != 0) && !AppSession.getUserId().equals(message.getFrom_client_id()) ) {
                buyView.setText(getString(R.string.action_click_buy_text));
                buyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showBuyDialog();
                    }
                });
            } else {
                downloadStatusView.setText(getString(R.string.burn_imageview_success_tip_text));
                buyView.setText(getString(R.string.burn_imageview_long_click_text));

                buyView.setOnClickListener(null);
            }
        }

    }

    //购买阅后即焚图
    final void showBuyDialog() {

        showLoadingDialog(getString(R.string.dialog_buy_ing_text));

        // The purchase sends the sender's id, the price and the image's alt value.
        BurnImageRequests.getInstance().buyBurnImage(spiceManager, new RequestCallback<OString>() {
            @Override
            public void onSuccess(OString response) {
                cancelLoadingDialog();
                toast(getString(R.string.toast_buy_success_text));
                //update message status
                ContentValues contentValues = new ContentValues();
                contentValues.put("local_burn_paid", 1);
                int result = DataSupport.update(Message.class, contentValues, message.getId());
                LogLess.$d("update local_burn_paid result:" + result);
                message = DataSupport.find(Message.class, message.getId());
                EventBus.getDefault().post(message);
                EventBus.getDefault().post(new UpdateUserEvent());

                refreshMessageState();

            }

            @Override
            public void onError(int code, String msg) {
                cancelLoadingDialog();
                // Error code 3 shows the not-enough-gold dialog; other codes go to errorToast.
                if(code== 3){
                    showMoneyNotEnough();
                }else{
                    errorToast(code,msg);
                }
            }
        }, message.getFrom_client_id(), message.getPrice(), message.getAlt());


    }


    //显示金币不足提示信息
    final void showMoneyNotEnough() {

        showGoldCommonDialog(getString(R.string.dialog_gold_tip_text),"");

    }
    @Override
    public void onBackPressed() {

        // && binds tighter than ||, so Back exits at once when the image cannot be viewed yet or
        // has already been read; a viewable, unread image asks for confirmation first.
        if ((message.getLocal_burn_paid() != 1 && message.getPrice() != 0) && !AppSession.getUserId().equals(message.getFrom_client_id()) || message.getLocal_burn_read() != 0) {
            super.onBackPressed();
        } else {
            final CommonDialog sd = new CommonDialog(this);
            sd.setTitleText(getString(R.string.dialog_important_tip_text));
            sd.setContentText(getString(R.string.dialog_image_obtain_success_text));
            sd.setConfirmText(getString(R.string.dialog_scan_image_text));
            sd.setCancelText(getString(R.string.dialog_exit_text));
            sd.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming only closes the dialog, so the user stays and can still view the
                    // image.
                    sd.dismiss();
                }
            });
            sd.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the superclass directly so this override's dialog is not shown again.
                    BurnImageViewActivity.super.onBackPressed();
                }
            });
            sd.show();

        }

    }
    @Override
    protected void onStart() {
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        if(spiceManager.isStarted()){
            spiceManager.shouldStop();
        }
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending ticks and delayed destructions so none run after the activity is gone.
        closeHandler.removeCallbacksAndMessages(null);
        touchTimeHandler.removeCallbacksAndMessages(null);
    }
}
