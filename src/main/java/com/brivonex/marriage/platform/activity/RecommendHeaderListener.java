package com.brivonex.marriage.platform.activity;

import android.view.View;

/**
 * The header's right button skips the greeting.
 */
class RecommendHeaderListener implements View.OnClickListener {

    final RecommendActivity activity;

    RecommendHeaderListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
