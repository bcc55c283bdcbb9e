package com.brivonex.marriage.platform.activity;

class ProfileActivity$26 implements Runnable {
	final ProfileActivity this$0;

	ProfileActivity$26(ProfileActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void run() {
		// The pause control is shown before the playback thread is started.
		this.this$0.audioLoadingView.setVisibility(8);
		this.this$0.audioPlayView.setVisibility(8);
		this.this$0.audioPauseView.setVisibility(0);
		// Playback runs on its own thread.
		new ProfileActivity$26$1(this).start();
	}
}
