package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.audio.AudioDownloadListener;

/**
 * Switches the audio controls through a download; views change only after an event arrives.
 */
class ProfileActivity$25 implements AudioDownloadListener {
	final ProfileActivity this$0;

	ProfileActivity$25(ProfileActivity activity) {
		this.this$0 = activity;
	}

	@Override
	public void onStart() {
		// 0 is View.VISIBLE and 8 is View.GONE, so only the loading label shows.
		this.this$0.audioLoadingView.setVisibility(0);
		this.this$0.audioPlayView.setVisibility(8);
		this.this$0.audioPauseView.setVisibility(8);
	}

	@Override
	public void onDownloading(int progress) {
		// Progress updates reach the views only through runOnUiThread.
		this.this$0.runOnUiThread(new ProfileActivity$25$1(this, progress));
	}

	@Override
	public void onFinished() {
		this.this$0.playAudio();
	}

	@Override
	public void onError(String message) {
		this.this$0.pauseAudio();
	}
}
