package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.audio.AudioPlayer;

class ProfileActivity$27 implements Runnable {
	final ProfileActivity activity;

	ProfileActivity$27(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Pause first, then show only play, so the next tap takes the resume path.
		AudioPlayer.pause();
		this.activity.audioLoadingView.setVisibility(8);
		this.activity.audioPlayView.setVisibility(0);
		this.activity.audioPauseView.setVisibility(8);
	}
}
