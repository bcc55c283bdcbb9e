package com.brivonex.marriage.platform.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads the second header image: the scaled copy becomes bitmapTwo and the next layer of the
 * crossfade.
 */
class BannerImageTwoListener implements ImageLoadingListener {

    final BannerView banner;

    BannerImageTwoListener(BannerView banner){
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
        banner.bitmapTwo = scaledBitmap;
        banner.nextBitmap = scaledBitmap;
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
