package com.brivonex.marriage.platform.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads the third header image: the scaled copy becomes bitmapThree, which the
 * crossfade cycles in after the second.
 */
class BannerImageThreeListener implements ImageLoadingListener {

    final BannerView banner;

    BannerImageThreeListener(BannerView banner){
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
        banner.bitmapThree = scaledBitmap;
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
