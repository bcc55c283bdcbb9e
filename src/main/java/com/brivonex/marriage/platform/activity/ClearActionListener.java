/*
 * Handles a tap on the clear entry of the action sheet. It replaces the activity's dialog with a
 * confirmation dialog whose confirm button goes to ClearConfirmListener, closes the sheet, then
 * shows the dialog.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.widget.CommonDialog;

class ClearActionListener implements View.OnClickListener {

	final ClearMenuListener menuListener; 
	
	ClearActionListener(ClearMenuListener menuListener) {
		this.menuListener = menuListener;
	}
	
	@Override
	public void onClick(View v) {
		menuListener.activity.dialog = new CommonDialog(menuListener.activity);
		menuListener.activity.dialog.setTitleText(menuListener.activity.getString(R.string.dialog_clear_message_text));
		menuListener.activity.dialog.setContentText(menuListener.activity.getString(R.string.dialog_clear_message_tip_text));
		menuListener.activity.dialog.setConfirmText(menuListener.activity.getString(R.string.aciton_clear_text));
		menuListener.activity.dialog.setConfirmListener(new ClearConfirmListener(this));
		// The sheet in bottomp was stored by ClearMenuListener before this entry could be tapped,
		// so it is set by the time this runs.
		menuListener.activity.bottomp.dismiss();
		menuListener.activity.dialog.show();
	}
}
