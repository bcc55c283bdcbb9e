/*
 * Runs after the delay set in onActivityCreated. It installs a RankRefreshHandler on the
 * fragment's frame, picks by sex the key under which the last refresh time is stored, and starts
 * an automatic refresh; both branches refresh and differ only in that key.
 */
package com.brivonex.marriage.platform.fragment;

class RankStartRefresher implements Runnable {
    final RankBoyFragment fragment;

    RankStartRefresher(final RankBoyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.ptrFrame.setPtrHandler(new RankRefreshHandler(this));
        if (fragment.sex == "1") {
            fragment.ptrFrame.setLastUpdateTimeKey("男生排行榜刷新时间:");
            fragment.ptrFrame.autoRefresh();
        } else {
            fragment.ptrFrame.setLastUpdateTimeKey("女生排行榜刷新时间:");
            fragment.ptrFrame.autoRefresh();
        }

    }
}
