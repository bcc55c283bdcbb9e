/*
 * Loads the notice list from the local database off the main thread and hands the result to
 * ListRefreshRunnable on the activity's UI thread.
 */
package com.brivonex.marriage.platform.activity;

import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.common.AppSession;

import java.util.List;

import org.litepal.crud.DataSupport;

class ListRefreshThread extends Thread {

	final MessageNoticesActivity activity;
	
	ListRefreshThread(MessageNoticesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Sorted newest first. The where clause matches the one in ClearMessagesThread, so a clear
		// deletes exactly the rows listed here.
		List<Message> messages = DataSupport.where("from_client_id != ? and to_client_id = ? and (media = ? or media = ?) and local_message != 1", AppSession.getUserId(), AppSession.getUserId(), "like", "notice").order("time desc").find(Message.class);
		activity.runOnUiThread(new ListRefreshRunnable(this, messages));
	}
}
