package com.brivonex.marriage.platform.fragment;

/**
 * Starts the nearby list's first pull-to-refresh once its view is laid out.
 */
class AutoRefreshRunnable implements Runnable {

    private final HomeNearbyFragment fragment;

    AutoRefreshRunnable(HomeNearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.ptrFrame.autoRefresh();
    }
}
