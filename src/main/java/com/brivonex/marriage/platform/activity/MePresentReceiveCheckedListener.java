package com.brivonex.marriage.platform.activity;

import android.widget.CompoundButton;

/**
 * Checking the received tab shows its page.
 */
class MePresentReceiveCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final MePresentActivity activity;
	MePresentReceiveCheckedListener(MePresentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.viewPager.setCurrentItem(MePresentActivity.TAB_RECIEVE);
		}
	}
}
