package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.model.Message;

/**
 * A tapped notice is marked read and opens its sender's profile.
 */
class NoticeItemClickListener implements AdapterView.OnItemClickListener {

	final MessageNoticesActivity activity;

	NoticeItemClickListener(MessageNoticesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Message message = activity.listData.get(position);
		activity.updateReadState(message.getMessage_id());
		Intent intent = new Intent();
		intent.setClassName(activity.getPackageName(), activity.getString(R.string.class_profile_activity));
		intent.putExtra("user_id", message.getFrom_client_id());
		intent.putExtra("user_name", message.getUser_name());
		intent.putExtra("user_img", message.getImg());
		activity.startActivity(intent);
	}
}
