package com.brivonex.marriage.platform.activity;

class ProfileActivity$26 implements Runnable {
	final ProfileActivity activity;

	ProfileActivity$26(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The pause control is shown before the playback thread is started.
		this.activity.audioLoadingView.setVisibility(8);
		this.activity.audioPlayView.setVisibility(8);
		this.activity.audioPauseView.setVisibility(0);
		// Playback runs on its own thread.
		new ProfileActivity$26$1(this).start();
	}
}
