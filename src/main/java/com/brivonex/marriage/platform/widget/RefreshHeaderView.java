/*
 * Header for a pull-to-refresh frame layout. As a PtrUIHandler it receives the frame's reset,
 * prepare, begin and complete callbacks and shows a matching status string; during a pull it
 * switches to the release string when the pull crosses the refresh offset.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class RefreshHeaderView extends RelativeLayout implements PtrUIHandler {

    private TextView statusText;

    public RefreshHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root adds the layout to it and returns it, so the text view
        // is looked up inside this header.
        statusText = ViewLess.$(inflater.inflate(R.layout.widget_listview_pull_header,this),R.id.text);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        statusText.setText(R.string.pull_refresh_pull);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        statusText.setText(R.string.pull_refresh_pull);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        statusText.setText(R.string.pull_refresh_begin);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        statusText.setText(R.string.pull_refresh_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Detects a crossing of the refresh offset by comparing the last and current positions; a
        // position exactly on the offset matches neither branch. Example: with offset 100, last 95
        // and current 105, the pull has crossed the offset.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            // pulled back under the refresh offset: the text is left as it is
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            // 2: prepare status
            if (isUnderTouch && status == 2) {
                // Even when crossing upward while touched, the release text is set only if
                // frame.isPullToRefresh() is false.
                if (!frame.isPullToRefresh()) {
                    statusText.setText(R.string.pull_refresh_release);
                }
            }
        }
    }
}
