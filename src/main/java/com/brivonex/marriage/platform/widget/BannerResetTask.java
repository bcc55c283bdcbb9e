/*
 * Ends the banner's hold by clearing transitioning, so onDraw advances frameCounter again.
 */
package com.brivonex.marriage.platform.widget;

class BannerResetTask implements Runnable{

    final BannerView banner;

    BannerResetTask(BannerView banner){
        this.banner = banner;
    }

    @Override
    public void run() {
        banner.transitioning = false;
    }
}
