/*
 * Completion listener passed to AudioPlayer.play. When playback ends, it posts
 * ProfileActivity$26$1$1$1 to the UI thread, because Android views are changed there.
 */
package com.brivonex.marriage.platform.activity;

import android.media.MediaPlayer;

class ProfileActivity$26$1$1 implements MediaPlayer.OnCompletionListener {
	final ProfileActivity$26$1 playThread;

	ProfileActivity$26$1$1(ProfileActivity$26$1 playThread) {
		this.playThread = playThread;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		this.playThread.task.activity.runOnUiThread(new ProfileActivity$26$1$1$1(this));
	}
}
