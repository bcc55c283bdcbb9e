package com.brivonex.marriage.platform.activity;

/**
 * Back on the UI thread after the clear: reloads the emptied list.
 */
class ClearFinishedRunnable implements Runnable {

	final ClearMessagesThread thread;

	ClearFinishedRunnable(ClearMessagesThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.confirmListener.actionListener.menuListener.activity.refreshListView();
	}
}
