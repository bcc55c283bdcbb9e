/*
 * Runnable that writes a download percentage into the activity's audio loading view; for example,
 * a progress of 42 becomes the text "42%".
 */
package com.brivonex.marriage.platform.activity;

class ProfileActivity$25$1 implements Runnable {
	final ProfileActivity$25 listener;
	final int progress;

	ProfileActivity$25$1(ProfileActivity$25 listener,
			int progress) {
		this.listener = listener;
		this.progress = progress;
	}

	@Override
	public void run() {
		this.listener.activity.audioLoadingView.setText(this.progress + "%");
	}
}
