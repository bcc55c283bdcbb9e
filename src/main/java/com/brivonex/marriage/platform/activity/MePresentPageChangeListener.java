package com.brivonex.marriage.platform.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the gift screen's radio buttons in step with swipes by checking the button for the
 * selected page.
 */
class MePresentPageChangeListener implements ViewPager.OnPageChangeListener{
	final MePresentActivity activity;
	MePresentPageChangeListener(MePresentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPageScrollStateChanged(int state) { }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

	@Override
	public void onPageSelected(int position) {
		// Positions other than the two tab constants leave the buttons unchanged.
		if (position == MePresentActivity.TAB_UNRECIEVE) {
			activity.unreceive_btn.setChecked(true);
		} else if (position == MePresentActivity.TAB_RECIEVE) {
			activity.receive_btn.setChecked(true);
		}
	}
}
