package com.brivonex.marriage.platform.activity;

import android.view.View;

/**
 * Confirms the clear: closes the dialog and deletes the listed notices off the UI thread.
 */
class ClearConfirmListener implements View.OnClickListener {

	final ClearActionListener actionListener;

	ClearConfirmListener(ClearActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public void onClick(View v) {
		actionListener.menuListener.activity.dialog.dismiss();
		new ClearMessagesThread(this).start();
	}
}
