/*
 * Shows gifts in two tabs, a ViewPager of two pages with a radio button for each. Listeners on the
 * radio buttons handle taps, and MePresentPageChangeListener checks the matching button after a
 * swipe, which keeps the buttons and pager in step.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.pager.PresentPagerAdapter;

/*
 * 我的礼物
 */
public class MePresentActivity extends ExtendBaseActivity {
	
	/**
	 * The page index of each tab. MePresentPageChangeListener compares these with the pager
	 * position.
	 */
	public static final int TAB_UNRECIEVE = 0;
	
	public static final int TAB_RECIEVE = 1;

	private ImageView left;
	
	/**
	 * Package-visible so MePresentPageChangeListener can check these buttons.
	 */
	RadioButton unreceive_btn;
	
	RadioButton receive_btn;
	
	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_present);
		
		left = ViewLess.$(this, R.id.left);
		left.setOnClickListener(new MePresentBackClickListener(this));
		
		unreceive_btn = ViewLess.$(this, R.id.unreceive_btn);
		unreceive_btn.setOnCheckedChangeListener(new MePresentUnreceiveCheckedListener(this));
		
		receive_btn = ViewLess.$(this, R.id.receive_btn);
		receive_btn.setOnCheckedChangeListener(new MePresentReceiveCheckedListener(this));
		
		unreceive_btn = ViewLess.$(this, R.id.unreceive_btn);
		
		viewPager = ViewLess.$(this, R.id.viewpager);
		// PresentPagerAdapter supplies the pages whose positions match TAB_UNRECIEVE and
		// TAB_RECIEVE.
		viewPager.setAdapter(new PresentPagerAdapter(getSupportFragmentManager()));
		
		viewPager.setOnPageChangeListener(new MePresentPageChangeListener(this));
	}
}
