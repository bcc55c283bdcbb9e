/*
 * Image load listener for one photo page. It shows the page's progress bar while a load runs and
 * hides it on completion, failure or cancel. On success it also refreshes the zoom attacher so it
 * fits the newly set bitmap.
 */
package com.brivonex.marriage.platform.pager;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoLoadingListener implements ImageLoadingListener {
    /**
     * Stored by the constructor but not read by any callback here.
     */
    final PhotoPagerAdapter adapter;
    final ProgressBar progressBar;
    final PhotoViewAttacher attacher;

    PhotoLoadingListener(PhotoPagerAdapter adapter, ProgressBar progressBar, PhotoViewAttacher attacher) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.attacher = attacher;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (progressBar != null) {
            progressBar.setVisibility(ProgressBar.VISIBLE);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (progressBar != null) {
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (progressBar != null) {
            progressBar.setVisibility(ProgressBar.GONE);
            // PhotoViewAttacher.update recomputes the zoom and fit for the drawable now in the
            // view. It runs only when a progress bar was supplied, because it sits inside the null
            // check.
            attacher.update();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (progressBar != null) {
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }
}
