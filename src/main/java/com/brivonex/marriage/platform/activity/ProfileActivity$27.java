package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.audio.AudioPlayer;

class ProfileActivity$27 implements Runnable {
	final ProfileActivity this$0;

	ProfileActivity$27(ProfileActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void run() {
		// Pause first, then show only play, so the next tap takes the resume path.
		AudioPlayer.pause();
		this.this$0.audioLoadingView.setVisibility(8);
		this.this$0.audioPlayView.setVisibility(0);
		this.this$0.audioPauseView.setVisibility(8);
	}
}
