package com.brivonex.marriage.platform.activity;

import android.widget.CompoundButton;

/**
 * "My favorites" tab: shows its list when checked.
 */
class MeFavoriteCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final MeFavoriteActivity activity;

    MeFavoriteCheckedListener(MeFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.changeFrament(activity.favoriteFragment, "favorite");
        }
    }
}
