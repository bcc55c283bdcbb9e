/*
 * Forwards a tap on any zoomable photo page as an empty message with what = 0 to the adapter's
 * handler, which leaves its handling to the handler's owner.
 */
package com.brivonex.marriage.platform.pager;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

class PhotoTapListener implements OnViewTapListener {

    final PhotoPagerAdapter adapter;

    PhotoTapListener(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        adapter.handler.sendEmptyMessage(0);
    }
}
