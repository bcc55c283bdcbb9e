/*
 * Background thread that starts audio. If the player is paused it resumes it; otherwise it plays
 * the activity's audioUrl with a listener that resets the controls when playback completes.
 */
package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.audio.AudioPlayer;

class ProfileActivity$26$1 extends Thread {
	final ProfileActivity$26 task;

	ProfileActivity$26$1(ProfileActivity$26 task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (AudioPlayer.isPaused()) {
			AudioPlayer.resume();
		} else {
			AudioPlayer.play(this.task.activity.audioUrl,
					new ProfileActivity$26$1$1(this));
		}
	}
}
