/*
 * Lets the user crop a square region of a chosen image and upload it as the new avatar. onCreate
 * reads the image path and the caller kind from the intent and shows a bitmap built from that
 * path. Confirming clips the view to a file path and hands it to MediaUploader, whose callbacks
 * report a token stage, an upload stage and a server update stage. Only the final update success
 * notifies listeners, returns RESULT_OK and closes the screen. Every failure stage logs, records
 * an analytics event and dismisses the loading dialog, leaving the user here to retry.
 */
package com.brivonex.marriage.platform.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.LogLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.audio.AudioPlayer;
import com.brivonex.marriage.platform.upload.AvatarUploadListener;
import com.brivonex.marriage.platform.upload.MediaUploader;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.helper.ImageScaler;
import com.brivonex.marriage.platform.request.UpdateTaskRequests;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.widget.clipimage.ClipSquareImageView;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

public class AvatarClipActivity extends ExtendBaseActivity {


    ClipSquareImageView clipSquareImageView;
    private Button confirmButton;
    private Button cancelButton;
    private String imagePath;
    private Bitmap thumbnailBitmap;
    /**
     * Intent extra keys. PATH holds the source image path, and FROM holds FROM_MAIN or FROM_CHAT,
     * which only changes the success toast.
     */
    public static final String PATH      = "path";
    public static final String FROM      = "from";
    int from                             = FROM_MAIN;
    public static final int FROM_MAIN    = 0;
    public static final int FROM_CHAT    = 1;
    SpiceManager spiceManager            = new SpiceManager(HttpClientSpiceService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_clip);
        // Must run before uploadAvatar, which uses loadingDialog directly without a null check.
        initLoadingDialog();
        imagePath = getIntent().getStringExtra(PATH);
        from = getIntent().getIntExtra(FROM, FROM_MAIN);
        clipSquareImageView = ViewLess.$(this, R.id.clipImageView);
        confirmButton = ViewLess.$(this, R.id.confirm);
        cancelButton = ViewLess.$(this, R.id.cancel);

        // Kept in a field so onDestroy can recycle it; 300 dp is converted to pixels for the
        // current screen density.
        thumbnailBitmap = ImageScaler.getThumbnail(imagePath, DisplayLess.$dp2px(300));
        clipSquareImageView.setImageBitmap(thumbnailBitmap);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String  avatarPath = clipSquareImageView.clip();
                uploadAvatar(avatarPath);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    final void uploadAvatar(String avatarPath) {
        /**
         * 1.get the token
         * 2.upload the image
         * 3.update to server
         */
        loadingDialog.setCancelable(false);
        // Made non-cancelable just before, so the dialog stays up until a failure callback or the
        // final success dismisses it.
        loadingDialog.show();
        MediaUploader.uploadImage(spiceManager, avatarPath, new AvatarUploadListener() {
            @Override
            public void onTokenSuccess() {
                // Token and image-upload successes only log; the flow continues inside
                // MediaUploader.
                LogLess.$d("token success");

            }

            @Override
            public void onTokenFailure() {
                event("avatar_upload_day_result", "result", "failure");
                LogLess.$e("token failure");
                cancelLoadingDialog();
            }

            @Override
            public void onImageUploadSuccess() {
                LogLess.$d("image upload success");
            }

            @Override
            public void onImageUploadFailure() {
                event("avatar_upload_day_result", "result", "failure");
                LogLess.$e("image upload failure");
                cancelLoadingDialog();
            }

            @Override
            public void onImageUpdateSuccess() {
                event("avatar_upload_day_result", "result", "success");
                LogLess.$d("image update success");
                cancelLoadingDialog();
                if (from == FROM_CHAT) {
                    toast(getString(R.string.toast_upload_head_success_go_text));
                } else if (from == FROM_MAIN) {
                    toast(getString(R.string.toast_upload_head_success_text));
                }
                // Subscribers to UpdateUserEvent are told the user changed, and the caller gets
                // RESULT_OK with no data intent.
                EventBus.getDefault().post(new UpdateUserEvent());
                UpdateTaskRequests.getInstance().requestUpdateTask(spiceManager,"1");
                AvatarClipActivity.this.setResult(Activity.RESULT_OK, null);
                finish();
            }

            @Override
            public void onImageUpdateFaulure(String errorInfo) {
                event("avatar_upload_day_result", "result", "failure");
                cancelLoadingDialog();
                LogLess.$e("image update failure:" + errorInfo);
            }
        }, true);
    }

    @Override
    protected void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        // Also stops any audio playback when this screen is no longer visible.
        AudioPlayer.stop();
        super.onStop();
    }

    @Override
    protected void onStart() {
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixels once the view is torn down; the null and isRecycled checks
        // skip a bitmap that was never built or is already freed.
        if (thumbnailBitmap != null && !thumbnailBitmap.isRecycled()) {
            thumbnailBitmap.recycle();
        }
    }
}
