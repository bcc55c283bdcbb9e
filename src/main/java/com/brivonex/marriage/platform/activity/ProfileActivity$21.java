/*
 * Scroll listener that, on every change, passes the container's current vertical offset to
 * updateTitleStyle. It reads getScrollY() from scrollViewContainer rather than the y argument.
 */
package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.widget.OnScrollChangedListener;
import com.brivonex.marriage.platform.widget.PositionScrollView;

class ProfileActivity$21 implements OnScrollChangedListener {
    final ProfileActivity activity;

    ProfileActivity$21(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(PositionScrollView scrollView, int x, int y, int oldx, int oldy) {
        activity.updateTitleStyle(activity.scrollViewContainer.getScrollY());
    }
}
