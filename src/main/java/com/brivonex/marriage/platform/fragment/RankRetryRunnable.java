package com.brivonex.marriage.platform.fragment;

import android.view.View;

/**
 * Posted when the board failed to load and nothing is shown: ends the refresh and shows the error
 * view, which a pull to refresh hides again.
 */
class RankRetryRunnable implements Runnable {
    final RankBoyFragment fragment;

    RankRetryRunnable(RankBoyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.ptrFrame.isRefreshing()) {
            fragment.ptrFrame.refreshComplete();
        }
        fragment.errorView.setVisibility(View.VISIBLE);
    }
}
