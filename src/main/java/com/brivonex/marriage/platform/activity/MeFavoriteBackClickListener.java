package com.brivonex.marriage.platform.activity;

import android.view.View;

/**
 * Back arrow of the favorites screen: closes it.
 */
class MeFavoriteBackClickListener implements View.OnClickListener {

    final MeFavoriteActivity activity;

    MeFavoriteBackClickListener(MeFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
