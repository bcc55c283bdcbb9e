/*
 * Deletes the current user's like and notice messages off the main thread, then posts
 * ClearFinishedRunnable to the activity's UI thread.
 */
package com.brivonex.marriage.platform.activity;

import com.jayfeng.lesscode.core.LogLess;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.common.AppSession;

import org.litepal.crud.DataSupport;

class ClearMessagesThread extends Thread {

	final ClearConfirmListener confirmListener;
	
	ClearMessagesThread(ClearConfirmListener listener) {
		this.confirmListener = listener;
	}
	
	@Override
	public void run() {
		// Uses the same filter as ListRefreshThread: received by the current user from someone
		// else, media like or notice, and not local. The result is the number of rows removed.
		int deleteCount = DataSupport.deleteAll(Message.class, "from_client_id != ? and to_client_id = ? and (media = ? or media = ?) and local_message != 1", AppSession.getUserId(), AppSession.getUserId(), "like", "notice");
		LogLess.$d("MessageNoticeActivity.delete notice count:" + deleteCount);
		
		confirmListener.actionListener.menuListener.activity.runOnUiThread(new ClearFinishedRunnable(this));
	}
}
