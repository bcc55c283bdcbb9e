package com.brivonex.marriage.platform.activity;

import android.view.View;

/**
 * Go greets the users still selected.
 */
class RecommendGoListener implements View.OnClickListener {

    final RecommendActivity activity;

    RecommendGoListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pushAllMsg();
    }
}
