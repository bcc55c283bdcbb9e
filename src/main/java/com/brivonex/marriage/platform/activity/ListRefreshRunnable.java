package com.brivonex.marriage.platform.activity;

import android.view.View;

import com.brivonex.marriage.platform.model.Message;

import java.util.List;

/**
 * Shows the loaded notices on the UI thread.
 */
class ListRefreshRunnable implements Runnable {

	final ListRefreshThread thread;
	final List<Message> messages;

	ListRefreshRunnable(ListRefreshThread thread, List<Message> messages) {
		this.thread = thread;
		this.messages = messages;
	}

	@Override
	public void run() {
		MessageNoticesActivity activity = thread.activity;
		activity.listData.clear();
		activity.listData.addAll(messages);
		activity.loadingView.setVisibility(View.GONE);
		activity.emptyView.checkEmpty(messages.isEmpty());
		activity.adapter.notifyDataSetChanged();
	}
}
