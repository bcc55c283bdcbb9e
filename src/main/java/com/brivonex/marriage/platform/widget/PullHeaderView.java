/*
 * Acts as the pull-down header of a pull-to-refresh frame, showing one status line for loading the
 * previous page. The frame calls the UI callbacks as a pull moves through reset, prepare, begin
 * and complete, and each callback sets a fixed label. Position changes may switch the label to a
 * release prompt.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullHeaderView extends RelativeLayout implements PtrUIHandler {

    private TextView textView;

    public PullHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout to it and returns this view, so the
        // text lookup searches the new children.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_chat_listview_pull_header, this);
        textView = ViewLess.$(view, R.id.text);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        textView.setText("下拉加载上一页");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        textView.setText("下拉加载上一页");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        textView.setText("加载中...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        textView.setText("加载完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
            PtrIndicator ptrIndicator) {
        // Example: with a refresh offset of 100, a move from 95 to 105 crosses it and can show the
        // release prompt. A move back from 105 to 95 leaves the label unchanged.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        // only react when the pull crosses the refresh offset downwards
        if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            // The label also requires a finger still down, status 2 and frame.isPullToRefresh()
            // false; otherwise it keeps its previous text.
            if (isUnderTouch && status == 2) {
                if (!frame.isPullToRefresh()) {
                    textView.setText("松开加载上一页");
                }
            }
        }
    }
}
