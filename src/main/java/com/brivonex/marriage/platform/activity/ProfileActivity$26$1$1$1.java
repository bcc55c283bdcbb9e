/*
 * Runnable that runs on the UI thread after playback completes and returns the audio controls to
 * their idle state. It reaches the activity through the completion listener, the play thread and
 * the task.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

class ProfileActivity$26$1$1$1 implements Runnable {
	final ProfileActivity$26$1$1 completionListener;

	ProfileActivity$26$1$1$1(ProfileActivity$26$1$1 completionListener) {
		this.completionListener = completionListener;
	}

	@Override
	public void run() {
		// After this, only the play view is visible, so the user can start playback again.
		this.completionListener.playThread.task.activity.audioLoadingView.setVisibility(View.GONE);
		this.completionListener.playThread.task.activity.audioPlayView.setVisibility(View.VISIBLE);
		this.completionListener.playThread.task.activity.audioPauseView.setVisibility(View.GONE);
	}
}
