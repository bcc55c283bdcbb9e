package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.widget.OnScrollChangedListener;
import com.brivonex.marriage.platform.widget.PositionScrollView;

class ProfileActivity$21 implements OnScrollChangedListener {
    final ProfileActivity this$0;

    ProfileActivity$21(ProfileActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onScrollChanged(PositionScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Uses the container's current scroll offset, not the y parameter.
        this$0.updateTitleStyle(this$0.scrollViewContainer.getScrollY());
    }
}
