/*
 * Shows one image full screen with pinch and zoom. It reads the image address from the "image"
 * extra and asks ApiUrls for a version sized to the screen width. Universal Image Loader then
 * loads that version into the ImageView while a progress bar is shown. A PhotoViewAttacher wraps
 * the same ImageView for zooming, and when the bitmap arrives the listener calls update() on it so
 * the zoom state is recomputed for the new image.
 */
package com.brivonex.marriage.platform.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FullScreenImageViewActivity extends ExtendBaseActivity {

    private ImageView imageView;
    private String imageUrl;
    PhotoViewAttacher mAttacher;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullscreen_image_view);

        imageUrl = getIntent().getStringExtra("image");


        imageView = ViewLess.$(this, R.id.image);
        progressBar = ViewLess.$(this,R.id.progress);

        // The requested width is the display width in pixels from DisplayLess, so the loaded image
        // matches the screen width.
        String thumbUrl = ApiUrls.getThumbnailUrl(imageUrl, DisplayLess.$width(this));
        ImageLoader.getInstance().displayImage(thumbUrl, imageView, AppSession.getEmptyImageOptions(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (progressBar != null){
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (progressBar != null){
                            progressBar.setVisibility(View.GONE);
                            // The failure toast sits inside the null check, so it appears only
                            // when the progress bar was found in the layout.
                            toast(getResources().getString(R.string.toast_imag_load_failure_text));

                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (progressBar != null){

                            // mAttacher is assigned only after displayImage returns, so a load
                            // that completes before that assignment finds it null and skips
                            // update().
                            if (mAttacher != null) {
                                mAttacher.update();
                            }
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (progressBar != null){
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });

        // The attacher is created after the load has started and takes over the ImageView's touch
        // handling and scaling for zoom.
        mAttacher = new PhotoViewAttacher(imageView);

    }
}
