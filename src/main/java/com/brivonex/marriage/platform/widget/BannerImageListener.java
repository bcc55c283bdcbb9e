/*
 * Turns the first album's loaded image into the banner's front picture: it is crop-scaled to
 * banner size and the loader's bitmap is recycled. Start, failure and cancel do nothing.
 */
package com.brivonex.marriage.platform.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BannerImageListener implements ImageLoadingListener {

    final BannerView banner;

    BannerImageListener(BannerView banner){
        this.banner = banner;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        Bitmap scaledBitmap = banner.centerCropScale(bitmap, BannerView.bannerWidth, BannerView.bannerHeight);
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        banner.currentBitmap = scaledBitmap;
        banner.bitmapOne = scaledBitmap;
        if(banner.headerList.size() == 1){
            banner.nextBitmap = banner.currentBitmap;
        }
        // Restarts the fade: at 258 the front alpha is 254 and the back alpha 2, so this image
        // shows almost fully and then starts fading out.
        banner.frameCounter = 258;
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
