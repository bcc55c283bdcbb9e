/*
 * Shows a notice tab whose child pages sit in a ViewPager, kept in step with two radio buttons for
 * the boy and girl pages, and loads the list those pages show. The fragment fetches the list
 * through a RoboSpice SpiceManager that it starts in onCreate and stops in onDestroy. It never
 * hands data to the pages directly: on success it posts an UpdateNewPersonals event on the default
 * EventBus. It is itself registered on that bus, so an UpdatePersonals event reloads the list and
 * an UpdateNoticeVisitEvent sends visit data to the server.
 */
package com.brivonex.marriage.platform.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.UpdateNewPersonals;
import com.brivonex.marriage.platform.event.UpdateNoticeVisitEvent;
import com.brivonex.marriage.platform.event.UpdatePersonals;
import com.brivonex.marriage.platform.pager.PersonalsPagerAdapter;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.NewPersonalsDataListJson;
import com.brivonex.marriage.platform.webservices.json.NewPersonalsListJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class TabNoticeFragment extends ExtendBaseFragment implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Page indexes used both ways: the boy button shows page 0 and the girl button page 1, and
	 * swiping to those pages checks the same buttons.
	 */
	public final static int TAB_POS_BOY = 0;
	public final static int TAB_POS_GIRL = 1;

	private FragmentPagerAdapter pagerAdapter;

	private ViewPager viewPager;
	RadioButton boyTabBtn;
	RadioButton girlTabBtn;

	private TextView moreView;

	/**
	 * Unusable until start() binds it in onCreate; both network methods below go through it.
	 */
	private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A registration failure is caught and only logged, so the fragment still starts but then
		// gets none of the onEvent calls below.
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Must run before onCreateView, which already executes a request through this manager.
		spiceManager.start(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_tab_notice,
				container, false);
		viewPager = ViewLess.$(contentView, R.id.viewpager);
		boyTabBtn = ViewLess.$(contentView, R.id.notice_boy_btn);
		girlTabBtn = ViewLess.$(contentView, R.id.notice_girl_btn);
		moreView = ViewLess.$(contentView, R.id.more_details);
		boyTabBtn.setOnCheckedChangeListener(this);
		girlTabBtn.setOnCheckedChangeListener(this);

		// The load starts as soon as the view exists; its result arrives later as an event, not
		// through this view.
		requestNetworkData();

		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pagerAdapter = new PersonalsPagerAdapter(getChildFragmentManager());
		viewPager.setOffscreenPageLimit(10);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Mirrors a swipe onto the buttons; the onCheckedChanged that follows asks for the
				// page already shown, which ViewPager ignores, so the two listeners do not loop.
				if (position == TAB_POS_BOY) {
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

		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only shows a toast; no screen is opened.
				ToastLess.$(getActivity(), "查看更多");
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a button also fires this listener; those calls are skipped so only the newly
		// checked button moves the pager.
		if (isChecked) {
			int id = buttonView.getId();
			if (id == R.id.notice_boy_btn) {
				viewPager.setCurrentItem(TAB_POS_BOY);
			} else if (id == R.id.notice_girl_btn) {
				viewPager.setCurrentItem(TAB_POS_GIRL);
			}
		}
	}

	private void requestNetworkData() {

		JsonRequest<NewPersonalsListJson> request = new JsonRequest<NewPersonalsListJson>(
				NewPersonalsListJson.class);
		// The arguments are fixed, so every reload asks for the same list.
		request.setUrl(ApiUrls.getNoticeListUrl(1, "101", 100));

		spiceManager.execute(request,
				new RequestListener<NewPersonalsListJson>() {
					@Override
					public void onRequestFailure(SpiceException arg0) {
						ToastLess.$(getActivity(), "加载征友数据失败");
						arg0.printStackTrace();
					}

					@Override
					public void onRequestSuccess(NewPersonalsListJson json) {
						NewPersonalsDataListJson dataList = ApiUrls
								.getResult(json);
						// A response that ApiUrls.getResult turns into null gets the same toast as
						// a network failure, and no event is posted.
						if (dataList == null) {
							ToastLess.$(getActivity(), "加载征友数据失败");
						} else {
							UpdateNewPersonals personalEvent = new UpdateNewPersonals();
							personalEvent.setPersonalsList(dataList.getData());

							// Whoever is registered for UpdateNewPersonals receives the list; this
							// fragment keeps no copy.
							EventBus.getDefault().post(personalEvent);
						}

					}
				});

	}

	private void updataUserRersonalsData(String type, String ids) {
		JsonRequest<StringJson> request = new JsonRequest<StringJson>(
				StringJson.class);

		HashMap<String, String> params = new HashMap<String, String>();
		// The body has a single data field holding a JSON object built by concatenation, e.g. type
		// "2" and ids "42" give { "type" :"2" ,"ids":"42" }.
		params.put("data", "{ \"type\" :\"" + type + "\" ,\"ids\":\"" + ids
				+ "\" }");
		request.setPostParameters(params);

		request.setUrl(ApiUrls.updatePersonalsUrl());

		// Failures are only logged and success does nothing, so the caller learns nothing about
		// the outcome.
		spiceManager.execute(request, new RequestListener<StringJson>() {
			@Override
			public void onRequestFailure(SpiceException arg0) {
				arg0.printStackTrace();
			}

			@Override
			public void onRequestSuccess(StringJson json) {
				if (json.getCode() == 200) {
					// 更新成功，无放作
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Wrapped like the registration in onCreate, so a bus error cannot keep onDestroy from
		// stopping the spice manager.
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
	}

	/**
	 * EventBus calls this for each posted UpdateNoticeVisitEvent; the type is turned into a string
	 * by concatenation before it goes into the request body.
	 */
	public void onEvent(UpdateNoticeVisitEvent event) {
		updataUserRersonalsData("" + event.getType(), event.getIds());

	}

	/**
	 * Any UpdatePersonals event triggers a full reload, which ends in a fresh UpdateNewPersonals
	 * post or a failure toast.
	 */
	public void onEvent(UpdatePersonals event) {
		requestNetworkData();
	}
}
