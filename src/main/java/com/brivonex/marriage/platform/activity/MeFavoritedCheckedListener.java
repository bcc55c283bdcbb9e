package com.brivonex.marriage.platform.activity;

import android.widget.CompoundButton;

/**
 * "Who favorited me" tab: shows its list when checked.
 */
class MeFavoritedCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final MeFavoriteActivity activity;

    MeFavoritedCheckedListener(MeFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.changeFrament(activity.favoritedFragment, "favorited");
        }
    }
}
