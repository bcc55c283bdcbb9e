/*
 * Handles the header's more button by building a one-entry action sheet whose entry leads to
 * ClearActionListener. The sheet is stored in the activity's bottomp field so that listener can
 * dismiss it later.
 */
package com.brivonex.marriage.platform.activity;

import android.view.Gravity;
import android.view.View;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.widget.popup.ActionSheet;
import com.brivonex.marriage.platform.widget.popup.ActionSheetItem;

import java.util.ArrayList;
import java.util.List;

class ClearMenuListener implements View.OnClickListener {

	final MessageNoticesActivity activity;
	
	ClearMenuListener(MessageNoticesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		final List<ActionSheetItem> actions = new ArrayList<ActionSheetItem>();
		actions.add(new ActionSheetItem(activity.getString(R.string.aciton_clear_message_text), new ClearActionListener(this)));
		
		activity.bottomp = new ActionSheet(activity, actions);
		// The sheet is anchored to the header view and pinned to the bottom centre with no offset.
		activity.bottomp.showAtLocation(activity.headerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
