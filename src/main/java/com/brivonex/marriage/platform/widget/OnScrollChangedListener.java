package com.brivonex.marriage.platform.widget;

/**
 * Told of every scroll of a PositionScrollView.
 */
public interface OnScrollChangedListener {

    void onScrollChanged(PositionScrollView scrollView, int x, int y, int oldx, int oldy);
}
