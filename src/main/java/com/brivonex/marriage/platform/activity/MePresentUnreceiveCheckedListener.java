package com.brivonex.marriage.platform.activity;

import android.widget.CompoundButton;

/**
 * Checking the unreceived tab shows its page.
 */
class MePresentUnreceiveCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final MePresentActivity activity;
	MePresentUnreceiveCheckedListener(MePresentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.viewPager.setCurrentItem(MePresentActivity.TAB_UNRECIEVE);
		}
	}
}
