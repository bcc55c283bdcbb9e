package com.brivonex.marriage.platform.fragment;

import android.view.View;

/**
 * After a failed load of the nearby list: shows its error view, from which a pull retries.
 */
class RetryRunnable implements Runnable {

    private final HomeNearbyFragment fragment;

    RetryRunnable(HomeNearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.errorView.setVisibility(View.VISIBLE);
    }
}
