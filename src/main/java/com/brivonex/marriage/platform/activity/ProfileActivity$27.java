/*
 * Runnable that pauses the shared AudioPlayer and then resets the audio controls to idle, hiding
 * the loading and pause views and showing only the play view.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

import com.brivonex.marriage.platform.audio.AudioPlayer;

class ProfileActivity$27 implements Runnable {
	final ProfileActivity activity;

	ProfileActivity$27(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AudioPlayer.pause();
		this.activity.audioLoadingView.setVisibility(View.GONE);
		this.activity.audioPlayView.setVisibility(View.VISIBLE);
		this.activity.audioPauseView.setVisibility(View.GONE);
	}
}
