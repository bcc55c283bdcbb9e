/*
 * Adds confirm/cancel dialogs built on CommonDialog to BaseFragment. Each public variant creates a
 * fresh dialog, stores it in the commonDialog field, applies its own texts or input settings, and
 * passes it to showBaseCommonDialog, which sets the title, fills in the listeners and shows it.
 * Any listener passed as null becomes one that only dismisses the dialog, so every button closes
 * it by default. The VIP variant records an analytics event for both buttons and opens the VIP
 * activity on confirm.
 */
package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.widget.CommonDialog;

public class ExtendBaseFragment extends BaseFragment {

	protected CommonDialog commonDialog;
	
	/**
	 * The parameter shadows the field, so the default listeners dismiss the dialog passed in
	 * rather than whatever the field holds later; a null title keeps the dialog's own title.
	 */
	protected void showBaseCommonDialog(final CommonDialog commonDialog, String title,
			OnClickListener confirmListener, OnClickListener cancelListener) {
		if (title != null) {
			commonDialog.setTitleText(title);
		}
		
		if (confirmListener == null) {
			confirmListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					commonDialog.dismiss();
				}
			};
			commonDialog.setConfirmListener(confirmListener);
		} else {
			commonDialog.setConfirmListener(confirmListener);
		}

		if (cancelListener == null) {
			cancelListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					commonDialog.dismiss();
				}
			};
			commonDialog.setCancelListener(cancelListener);
		} else {
			commonDialog.setCancelListener(cancelListener);
		}

		commonDialog.show();
	}

	/**
	 * Null texts leave the dialog's defaults in place. The field is replaced on each call, so only
	 * the latest dialog stays reachable through it.
	 */
	protected void showCommonDialog(String title, String contentText,
			OnClickListener confirmListener, OnClickListener cancelListener, String cancelText, String confirmText) {
		commonDialog = new CommonDialog(getActivity());

		if (contentText != null) {
			commonDialog.setContentText(contentText);
		}

		if (cancelText != null) {
			commonDialog.setCancelText(cancelText);
		}

		if (confirmText != null) {
			commonDialog.setConfirmText(confirmText);
		}

		showBaseCommonDialog(commonDialog, title, confirmListener,
				cancelListener);
	}

	protected void showVipCommonDialog(String contentText, final String eventName) {
		commonDialog = new CommonDialog(getContext());
		commonDialog.configureTypeMessage(1);
		commonDialog.setContentText(contentText);
		// Both listeners read the commonDialog field, so they dismiss whatever dialog the field
		// holds at click time. Event names add a suffix to eventName, e.g. "me_visit" gives
		// "me_visit_vip_dialog_confirm_click".
		showBaseCommonDialog(commonDialog, null, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
				event(eventName + "_vip_dialog_confirm_click");
				Intent intent = new Intent();
				
				// The target class name comes from a string resource and is resolved inside this
				// app's own package.
				intent.setClassName(getActivity().getPackageName(),
						getString(R.string.class_vip_menu_activity));
				intent.putExtra("url", ApiUrls.getPrivilegeInfoUrl(1));
				startActivity(intent);
			}
		}, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
				event(eventName + "_vip_dialog_cancel_click");
			}
		});
		
	}

	/**
	 * inputMaxLength is passed straight to the dialog. Title and listeners follow the same null
	 * rules as the other variants.
	 */
	protected void showEditCommonDialog(String title, String inputText,
			int inputMaxLength, OnClickListener confirmListener,
			OnClickListener cancelListener) {
		commonDialog = new CommonDialog(getActivity());
		commonDialog.setMode(1);

		commonDialog.setInputText(inputText);
		commonDialog.setInputMaxLength(inputMaxLength);

		showBaseCommonDialog(commonDialog, title, confirmListener,
				cancelListener);
	}
}
