/*
 * Shows a ranking tab of four pages in a ViewPager, kept in step with four radio buttons, and
 * loads the newest personals list for those pages. Pages 0 and 1 are RankBoyFragment instances
 * told the sex through a rank_sex argument, and pages 2 and 3 are RankRichFragment instances told
 * the ranking through rank_type. Loaded data is not passed to the pages; it is posted on the
 * default EventBus as UpdateNewPersonals, with an error flag on failure. The fragment listens on
 * that bus for UpdateRank, which reloads and can switch page, and runs its SpiceManager only
 * between onStart and onStop.
 */
package com.brivonex.marriage.platform.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.jayfeng.lesscode.core.AdapterLess;
import com.jayfeng.lesscode.core.AdapterLess.FragmentPagerCallBack;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.UpdateNewPersonals;
import com.brivonex.marriage.platform.event.UpdateRank;
import com.brivonex.marriage.platform.request.PersonalsRequests;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.NewPersonalsDataJson;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

public class TabRankFragment extends ExtendBaseFragment implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Page indexes shared by onCheckedChanged, onPageSelected and the tag of UpdateRank; they
	 * match the positions handled in getItem.
	 */
	public final static int TAB_POS_BOY = 0;
	public final static int TAB_POS_GIRL = 1;
	public final static int TAB_POS_RICH = 2;
	public final static int TAB_POS_BEAUTY = 3;

	private FragmentPagerAdapter pagerAdapter;

	private ViewPager viewPager;
	RadioButton boyTabBtn;
	RadioButton girlTabBtn;
	RadioButton richTabBtn;
	RadioButton beautyTabBtn;

	private SpiceManager spiceManager = new SpiceManager(
			HttpClientSpiceService.class);
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered from onCreate to onDestroy, so UpdateRank is received even while the fragment
		// is stopped; errors here are not caught.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_tab_rank,
				container, false);

		richTabBtn = ViewLess.$(contentView, R.id.rank_rich_btn);
		beautyTabBtn = ViewLess.$(contentView, R.id.rank_beauty_btn);
		boyTabBtn = ViewLess.$(contentView, R.id.rank_boy_btn);
		girlTabBtn = ViewLess.$(contentView, R.id.rank_girl_btn);
		viewPager = ViewLess.$(contentView, R.id.viewpager);
		// All four buttons share one listener, which moves the pager to the matching page.
		richTabBtn.setOnCheckedChangeListener(this);
		beautyTabBtn.setOnCheckedChangeListener(this);
		boyTabBtn.setOnCheckedChangeListener(this);
		girlTabBtn.setOnCheckedChangeListener(this);

		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The count of 4 must match the four cases in getItem; any other position would yield a
		// null fragment.
		pagerAdapter = AdapterLess.$pager(getChildFragmentManager(), 4,
				new FragmentPagerCallBack() {
					@Override
					public Fragment getItem(int position) {
						Fragment argFragment = null;
						// Rich and beauty rankings share RankRichFragment and differ only in
						// rank_type: 1 for page 2, 2 for page 3.
						if (position == 2) {
							Bundle arg1 = new Bundle();
							arg1.putInt("rank_type", 1);
							argFragment = new RankRichFragment();
							argFragment.setArguments(arg1);
						} else if (position == 3) {
							Bundle arg1 = new Bundle();
							arg1.putInt("rank_type", 2);
							argFragment = new RankRichFragment();
							argFragment.setArguments(arg1);
						} else if (position == 0) {
							Bundle arg1 = new Bundle();
							arg1.putString("rank_sex", "1");
							argFragment = new RankBoyFragment();
							argFragment.setArguments(arg1);
						} else if (position == 1) {
							Bundle arg1 = new Bundle();
							arg1.putString("rank_sex", "0");

							argFragment = new RankBoyFragment();
							argFragment.setArguments(arg1);
						}
						return argFragment;
					}
				});

		// With only four pages, a limit of 10 keeps every page alive once it has been created.
		viewPager.setOffscreenPageLimit(10);
		viewPager.setAdapter(pagerAdapter);
		// Removes any listener already on this pager so only the one below mirrors page changes
		// onto the buttons.
		viewPager.clearOnPageChangeListeners();
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Selecting a page checks its button; the onCheckedChanged that follows asks for
				// the page already shown, which ViewPager ignores, so nothing loops.
				if (position == TAB_POS_RICH) {
					richTabBtn.setChecked(true);
				} else if (position == TAB_POS_BEAUTY) {
					beautyTabBtn.setChecked(true);
				} else if (position == TAB_POS_BOY) {
					boyTabBtn.setChecked(true);
				} else if (position == TAB_POS_GIRL) {
					girlTabBtn.setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// First load of the list; its result reaches the pages only as an UpdateNewPersonals
		// event.
		requestRankBoyAndGirlList();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Skips the call fired when a button is unchecked, so only the newly checked one moves the
		// pager.
		if (isChecked) {
			int id = buttonView.getId();
			if (id == R.id.rank_rich_btn) {
				viewPager.setCurrentItem(TAB_POS_RICH);
			} else if (id == R.id.rank_beauty_btn) {
				viewPager.setCurrentItem(TAB_POS_BEAUTY);
			} else if (id == R.id.rank_boy_btn) {
				viewPager.setCurrentItem(TAB_POS_BOY);
			} else if (id == R.id.rank_girl_btn) {
				viewPager.setCurrentItem(TAB_POS_GIRL);
			}
		}
	}

	public void onEvent(UpdateRank personalEvent) {
		requestRankBoyAndGirlList();
		// A tag of -1 reloads without changing page; any other tag is used as a page index, e.g. 3
		// opens the beauty ranking.
		if (personalEvent.getTag() != -1) {
			viewPager.setCurrentItem(personalEvent.getTag());
		}
	}

	public void requestRankBoyAndGirlList() {
		 PersonalsRequests.getInstance().loadNewPersonalsList(spiceManager,
		 new RequestCallback<NewPersonalsDataJson>() {
		 @Override
		 public void onSuccess(NewPersonalsDataJson dataList) {
		 // Success posts the loaded data, while onError posts an event with no list and only the
		 // error flag set, so listeners can tell the two apart.
		 UpdateNewPersonals personalEvent = new UpdateNewPersonals();
		 personalEvent.setPersonalsList(dataList);
		
		 EventBus.getDefault().post(personalEvent);
		 }
		
		 @Override
		 public void onError(int errCode, String errMsg) {
		 UpdateNewPersonals

		 personalEvent = new UpdateNewPersonals();
		 personalEvent.setError(true);

		 EventBus.getDefault().post(personalEvent);
		 }
		 });

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void onStart() {
		// The manager is bound with the activity on each start and released on each stop, so it is
		// bound only while the fragment is started.
		spiceManager.start(getActivity());
		super.onStart();
	}

	@Override
	public void onStop() {
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		super.onStop();
	}

	
}
