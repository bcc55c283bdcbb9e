/*
 * Handles the server reply to a favorite or unfavorite request for the viewed profile. On code 200
 * the favorite tab button is restyled to match the requested state. Any other code, or a transport
 * failure, leaves the button as it was and shows a failure toast. Every path closes the loading
 * dialog.
 */
package com.brivonex.marriage.platform.activity;

import com.jayfeng.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Result of a favorite toggle; favorite is the state that was requested.
 */
class ProfileActivity$28 implements RequestListener<StringJson> {
	final ProfileActivity activity;
	/**
	 * The requested state, captured when the listener is built; the button's text and icon are
	 * chosen from it only after the server confirms with code 200.
	 */
	final boolean favorite;

	ProfileActivity$28(ProfileActivity activity, boolean favorite) {
		this.activity = activity;
		this.favorite = favorite;
	}

	@Override
	public void onRequestFailure(SpiceException e) {
		this.activity.cancelLoadingDialog();
		// getStringByIds builds the failure text from the favorite label and failure string ids;
		// the same text is used for non-200 replies.
		ToastLess.$(this.activity.getApplicationContext(),
				this.activity.getStringByIds(new int[] {
						R.string.profile_tab_favorite_text, R.string.faiture }));
		e.printStackTrace();
	}

	@Override
	public void onRequestSuccess(StringJson json) {
		if (json.getCode() == 200) {
			// true shows the already_favorite text with the pressed icon; false restores the plain
			// favorite label with the normal icon.
			if (this.favorite) {
				this.activity.tabFavoriteBtn.setText(this.activity
						.getStringByIds(new int[] { R.string.already_favorite }));
				// The drawable goes in the top slot; the left, right and bottom slots are set to
				// null.
				this.activity.tabFavoriteBtn.setCompoundDrawablesWithIntrinsicBounds(
						null, this.activity.getResources().getDrawable(
								R.mipmap.tab_btn_favorite_pressed), null, null);
			} else {
				this.activity.tabFavoriteBtn.setText(this.activity
						.getStringByIds(new int[] { R.string.profile_tab_favorite_text }));
				this.activity.tabFavoriteBtn.setCompoundDrawablesWithIntrinsicBounds(
						null, this.activity.getResources().getDrawable(
								R.mipmap.tab_btn_favorite_normal), null, null);
			}
			this.activity.cancelLoadingDialog();
		} else {
			this.activity.cancelLoadingDialog();
			ToastLess.$(this.activity.getApplicationContext(),
					this.activity.getStringByIds(new int[] {
							R.string.profile_tab_favorite_text, R.string.faiture }));
		}
	}

}
