/*
 * Shows two lists of favorites under one header and switches between them with two radio buttons.
 * It leaves at once when no user is signed in. Two list fragments are created, each with a
 * different "favorite_type" argument. Only the first fragment is attached at start. changeFrament
 * hides the visible fragment and then shows or adds the chosen one, so each list is created once
 * and keeps its state while hidden.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.fragment.FavoriteListFragment;
import com.brivonex.marriage.platform.common.AppSession;

/*
 * 我收藏的
 */
public class MeFavoriteActivity extends ExtendBaseActivity {
	
	private ImageView left;
	
	RadioButton favorited_btn;
	
	RadioButton favorite_btn;
	
	private static final String TAB_FAVORITED = "favorited";
	
	private static final String TAB_FAVORITE = "favorite";
	
	private FragmentManager fragmentManager;
	
	private Fragment currentFragment;
	
	/**
	 * Both are created in onCreate; currentFragment always points at one of them.
	 */
	Fragment favoritedFragment,favoriteFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_favorite);
		
		 // finish() only schedules closing, so onCreate returns right after it.
		 if(AppSession.loadCurrentUser(true) == null){
			 finish();
			 return;
		 }
		 
		left = ViewLess.$(this, R.id.left);
		left.setOnClickListener(new MeFavoriteBackClickListener(this));
		
		favorited_btn = ViewLess.$(this, R.id.favorited_btn);
		favorited_btn.setOnCheckedChangeListener(new MeFavoritedCheckedListener(this));
		
		favorite_btn = ViewLess.$(this, R.id.favorite_btn);
		favorite_btn.setOnCheckedChangeListener(new MeFavoriteCheckedListener(this));
		
		fragmentManager = getSupportFragmentManager();
		
		// favoritedFragment starts as currentFragment because initFragment attaches it first.
		currentFragment = favoritedFragment = new FavoriteListFragment();
		
		favoriteFragment = new FavoriteListFragment();
		
		// Each fragment gets its own Bundle: favoritedFragment gets type 2 and favoriteFragment
		// gets type 0.
		Bundle args = new Bundle();
		args.putInt("favorite_type", 2);
		favoritedFragment.setArguments(args);
		
		Bundle favorite_args = new Bundle();
		favorite_args.putInt("favorite_type", 0);
		favoriteFragment.setArguments(favorite_args);
		
		initFragment();
	}
	
	/**
	 * Does not call super, so no view or fragment state is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	private void initFragment(){
		fragmentManager.beginTransaction()
				.add(R.id.fragments, favoritedFragment, TAB_FAVORITED)
				.commit();
	}
	
	/**
	 * Does nothing when the chosen fragment is already visible. The tag is used only when the
	 * fragment is added for the first time; later switches just show it.
	 */
	public void changeFrament(Fragment fragment,String tag){
		if(fragment != currentFragment){
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// A fragment not yet added is added on top of the hidden one, so both stay in the
			// container and only visibility changes.
			if (!fragment.isAdded()) {
				ft.hide(currentFragment)
						.add(R.id.fragments, fragment, tag).commit();
			} else {
				ft.hide(currentFragment).show(fragment).commit();
			}
			currentFragment = fragment;
		}
	}
}
