package com.brivonex.marriage.platform.activity;

import android.view.View;

/**
 * The header's back arrow closes the screen.
 */
class MePresentBackClickListener implements View.OnClickListener {
	final MePresentActivity activity;
	MePresentBackClickListener(MePresentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
