/*
 * Background thread that copies the viewed profile's current name and image into locally stored
 * conversation and message rows through LitePal. Only non-empty fields are written, and when both
 * are empty no update runs.
 */
package com.brivonex.marriage.platform.activity;

import android.content.ContentValues;
import android.text.TextUtils;

import com.jayfeng.lesscode.core.LogLess;
import com.brivonex.marriage.platform.model.Conversation;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.common.AppSession;

import org.litepal.crud.DataSupport;

class ProfileActivity$33 extends Thread {
	final ProfileActivity activity;

	ProfileActivity$33(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ContentValues values = new ContentValues();
		if (TextUtils.isEmpty(this.activity.profileUser.getUser_name()) == false)
			values.put("user_name", this.activity.profileUser.getUser_name());
		if (TextUtils.isEmpty(this.activity.profileUser.getImg()) == false)
			values.put("img", this.activity.profileUser.getImg());
		if (values.size() != 0) {
			// Conversation rows are matched on me_user_id as the signed-in user and user_id as the
			// profile's id.
			int convCount = DataSupport.updateAll(Conversation.class, values,
					"me_user_id = ? and user_id = ?",
					new String[] { AppSession.getUserId(),
							this.activity.profileUser.getId() });

			// Messages are matched in both directions between the signed-in user and userId, so
			// rows sent from A to B and from B to A are both updated.
			int msgCount = DataSupport
					.updateAll(Message.class, values,
							"(from_client_id = ? and to_client_id = ?) or (to_client_id = ? and from_client_id = ?)",
							new String[] { AppSession.getUserId(),
									this.activity.userId, AppSession.getUserId(),
									this.activity.userId });

			// The two row counts are only logged; nothing else here reads them.
			LogLess.$d("#########convCount:" + convCount + ", msgCount:"
					+ msgCount);
		}
	}
}
