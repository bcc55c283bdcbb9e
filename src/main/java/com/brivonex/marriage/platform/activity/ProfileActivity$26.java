/*
 * Runnable that switches the audio controls to the playing state, leaving only the pause view
 * visible. It then starts ProfileActivity$26$1 on a new thread to begin or resume playback.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

class ProfileActivity$26 implements Runnable {
	final ProfileActivity activity;

	ProfileActivity$26(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.audioLoadingView.setVisibility(View.GONE);
		this.activity.audioPlayView.setVisibility(View.GONE);
		this.activity.audioPauseView.setVisibility(View.VISIBLE);
		new ProfileActivity$26$1(this).start();
	}
}
