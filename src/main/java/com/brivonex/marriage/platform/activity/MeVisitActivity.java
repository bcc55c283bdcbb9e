/*
 * Shows a FavoriteListFragment with favorite_type 1 inside fragment_container, after checking that
 * a current user can be loaded; if none can, the activity closes at once.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.fragment.FavoriteListFragment;

public class MeVisitActivity extends ExtendBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_visit);
		
		// Returning right after finish skips the header and fragment setup, which would otherwise
		// run on an activity that is closing.
		if (AppSession.loadCurrentUser(true) == null) {
			finish();
			return;
		}
		
		initHeaderView(getTitle().toString(), true);
		
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		final FavoriteListFragment fragment = new FavoriteListFragment();
		
		final Bundle args = new Bundle();
		args.putInt("favorite_type", 1);
		fragment.setArguments(args);
		
		transaction.add(R.id.fragment_container, fragment);
		transaction.commit();
	}
}
