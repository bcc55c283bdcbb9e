package com.brivonex.marriage.platform.activity;

/**
 * Runs on the UI thread; progress 42 is shown as "42%".
 */
class ProfileActivity$25$1 implements Runnable {
	final ProfileActivity$25 this$1;
	final int val$progress;

	ProfileActivity$25$1(ProfileActivity$25 listener,
			int progress) {
		this.this$1 = listener;
		this.val$progress = progress;
	}

	@Override
	public void run() {
		this.this$1.this$0.audioLoadingView.setText(this.val$progress + "%");
	}
}
