/*
 * Audio download listener for the profile screen. On start it shows only the loading view. It
 * posts each progress value to the UI thread through ProfileActivity$25$1. When the download
 * finishes it plays the audio, and on error it pauses it.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

import com.brivonex.marriage.platform.audio.AudioDownloadListener;

class ProfileActivity$25 implements AudioDownloadListener {
	final ProfileActivity activity;

	ProfileActivity$25(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		this.activity.audioLoadingView.setVisibility(View.VISIBLE);
		this.activity.audioPlayView.setVisibility(View.GONE);
		this.activity.audioPauseView.setVisibility(View.GONE);
	}

	@Override
	public void onDownloading(int progress) {
		this.activity.runOnUiThread(new ProfileActivity$25$1(this, progress));
	}

	@Override
	public void onFinished() {
		this.activity.playAudio();
	}

	@Override
	public void onError(String message) {
		this.activity.pauseAudio();
	}
}
