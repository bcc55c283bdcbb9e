package com.brivonex.marriage.platform.activity;

import android.content.Intent;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.widget.swipemenu.OnSwipeMenuItemClickListener;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenu;

import org.litepal.crud.DataSupport;

/**
 * Swipe menu of a notice: index 0 opens a chat with its sender, index 1 deletes it.
 */
class MenuItemClickListener implements OnSwipeMenuItemClickListener {

	final MessageNoticesActivity activity;

	MenuItemClickListener(MessageNoticesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		Message message = activity.listData.get(position);
		if (index == 0) {
			Intent intent = new Intent();
			intent.setClassName(activity.getPackageName(), activity.getString(R.string.class_chat_activity));
			intent.putExtra("user_id", message.getFrom_client_id());
			intent.putExtra("user_name", message.getUser_name());
			intent.putExtra("user_img", message.getImg());
			activity.startActivity(intent);
		} else {
			DataSupport.delete(Message.class, message.getId());
			activity.refreshListView();
		}
		return true;
	}
}
