package com.brivonex.marriage.platform.activity;

class ProfileActivity$26$1$1$1 implements Runnable {
	final ProfileActivity$26$1$1 this$3;

	ProfileActivity$26$1$1$1(ProfileActivity$26$1$1 completionListener) {
		this.this$3 = completionListener;
	}

	@Override
	public void run() {
		// Playback ended: hide the loading label and pause control, and show play so the track can
		// start again.
		this.this$3.this$2.this$1.this$0.audioLoadingView.setVisibility(8);
		this.this$3.this$2.this$1.this$0.audioPlayView.setVisibility(0);
		this.this$3.this$2.this$1.this$0.audioPauseView.setVisibility(8);
	}
}
