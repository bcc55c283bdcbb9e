/*
 * Pull-to-refresh handler for the ranking. Starting a refresh posts an UpdateRank(-1) event, hides
 * the fragment's error view and closes the refresh at once, so the frame doesn't wait for data. A
 * pull is allowed only when the fragment's listView can be pulled down, whatever content view is
 * passed in.
 */
package com.brivonex.marriage.platform.fragment;

import android.view.View;

import com.brivonex.marriage.platform.event.UpdateRank;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class RankRefreshHandler extends PtrDefaultHandler {
    final RankStartRefresher refresher;

    RankRefreshHandler(RankStartRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        EventBus.getDefault().post(new UpdateRank(-1));
        refresher.fragment.errorView.setVisibility(View.GONE);
        if (refresher.fragment.ptrFrame.isRefreshing()) {
            refresher.fragment.ptrFrame.refreshComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, refresher.fragment.listView, header);
    }
}
