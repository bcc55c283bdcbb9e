/*
 * Shows the boys and girls ranking tabs in a ViewPager whose page is kept in sync with two radio
 * buttons. On creation it loads the current user's ranking entry to fill the "my rank" bar and set
 * its buttons, and it requests the notice list, which it posts on EventBus as UpdateNewPersonals.
 * The seduce button calls loadUserString and, on success, posts UpdatePersonals. This activity
 * also receives that event and reloads both its own entry and the notice list. Requests go through
 * a SpiceManager that is started in onStart and stopped in onStop.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.event.UpdateNewPersonals;
import com.brivonex.marriage.platform.event.UpdatePersonals;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.Personals;
import com.brivonex.marriage.platform.pager.PersonalsPagerAdapter;
import com.brivonex.marriage.platform.request.PersonalsRequests;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.NewPersonalsDataListJson;
import com.brivonex.marriage.platform.webservices.json.NewPersonalsListJson;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

/**
 * 
 * 恋人桌榜单界面
 */
public class PersonalsSortActivity extends ExtendBaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * These are ViewPager page indices, used both when a radio button is checked and when a page
	 * is selected.
	 */
	public static final int TAB_BOYS = 0;
	public static final int TAB_GIRLS = 1;

	RelativeLayout mypersonals;
	RadioButton boys_btn, girls_btn;
	private ViewPager viewPager;
	TextView mysort_title, mysort;
	Button seduce, editmypersonals;
	private ImageView left;
	public SpiceManager spiceManager = new SpiceManager(
			HttpClientSpiceService.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personals_sort);
		mypersonals = (RelativeLayout) ViewLess.$(this, R.id.mypersonals);
		viewPager = (ViewPager) ViewLess.$(this, R.id.viewpager);
		boys_btn = (RadioButton) ViewLess.$(this, R.id.boys_btn);
		girls_btn = (RadioButton) ViewLess.$(this, R.id.girls_btn);
		left = ViewLess.$(this, R.id.left);

		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// One listener serves both buttons. onCheckedChanged ignores unchecks, so switching tabs
		// moves the pager only once, for the newly checked button.
		boys_btn.setOnCheckedChangeListener(this);
		girls_btn.setOnCheckedChangeListener(this);

		initView();

		getMyPersonals();
		
		requestNetworkData();

		EventBus.getDefault().register(this);
	}

	private void initView() {
		viewPager.setAdapter(new PersonalsPagerAdapter(
				getSupportFragmentManager()));
		// Swiping checks the matching radio button, which calls onCheckedChanged and then
		// setCurrentItem with the page that is already shown.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int item) {
				if (item == TAB_BOYS) {
					boys_btn.setChecked(true);
				} else if (item == TAB_GIRLS) {
					girls_btn.setChecked(true);
				}
			}
		});

		editmypersonals = (Button) ViewLess.$(this, R.id.editmypersonals);
		mysort_title = (TextView) ViewLess.$(this, R.id.mysort_title);
		seduce = (Button) ViewLess.$(this, R.id.seduce);
		mysort = (TextView) ViewLess.$(this, R.id.mysort);

	}

	@Override
	public void onStart() {
		spiceManager.start(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		super.onStop();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			int id = buttonView.getId();
			if (id == R.id.boys_btn) {
				viewPager.setCurrentItem(TAB_BOYS);
			} else if (id == R.id.girls_btn) {
				viewPager.setCurrentItem(TAB_GIRLS);
			}
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	private void getMyPersonals () {
		PersonalsRequests.getInstance().loadPersonals(spiceManager, new RequestCallback<Personals>() {
			@Override
			public void onSuccess(Personals result) {
				// A null entry or a null rank number means the user has no published entry. The
				// bar then shows the "not yet" text, hides the rank and the seduce button, and
				// turns the edit button into a publish prompt.
				if (result == null || result.getNumber() == null) {
					mysort.setVisibility(View.GONE);
					mysort_title.setText(getStringByIds(R.string.youhavenot,R.string.personals));
					mysort_title.setTextSize(15);
					mysort_title.setBackgroundDrawable(null);
					mysort_title
							.setTextColor(getResources()
									.getColorStateList(
											R.color.global_primary_text_color));
					seduce.setVisibility(View.GONE);
					editmypersonals.setText(getStringByIds(R.string.immediately,R.string.publish));
				} else {
					// The rank text is a prefix string, then the number, then a suffix string, all
					// built from string resources.
					mysort.setText(getStringByIds(R.string.no_)+result.getNumber()+getStringByIds(R.string.rankings));
					mysort.setVisibility(View.VISIBLE);
					seduce.setVisibility(View.VISIBLE);
					mysort_title.setText(getStringByIds(R.string.mysort));
					mysort_title.setTextSize(10);
					mysort_title
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.find_btn_solid_black));
					mysort_title
						.setTextColor(getResources().getColorStateList(
								R.color.global_primary_text_color_white));
					editmypersonals.setText(getStringByIds(R.string.lookover,R.string.tab_me_text));
				}
				mypersonals.setVisibility(View.VISIBLE);

				cancelLoadingDialog();
				
				// Button listeners are set only after the bar's look is set, and both the success
				// and error paths call this. An error is handled like a missing entry.
				setPersonalsEvent(result);
			}

			@Override
			public void onError(int code, String msg) {
				ToastLess.$(getApplicationContext(), getStringByIds(R.string.load_data_faiture));

				cancelLoadingDialog();
				
				setPersonalsEvent(null);
			}
		});
	}
	
	/**
	 * 设置榜单tab上按钮相关事件
	 */
	final void setPersonalsEvent(Personals result) {
		// 设置按钮事件
		if (result == null || result.getNumber() == null) {
			// 没有恋人或者无编号

			editmypersonals.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 去发布恋人页面
					startActivity(new Intent(PersonalsSortActivity.this,
							MyRankActivity.class));
				}
			});

		} else {
			// 有恋人且有编号
			seduce.setOnClickListener(new View.OnClickListener() {
				// The seduce listener is set only in this branch. In the other branch
				// getMyPersonals has already hidden the button.
				@Override
				public void onClick(View v) {
					// 勾引：刷新榜单
					brushList();
				}
			});

			// The profile screen is opened by a class name taken from a string resource, with the
			// signed-in user's id as user_id.
			editmypersonals.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 查看个人桌面内容
					Intent intent = new Intent().setClassName(getPackageName(),
							getString(R.string.class_profile_activity));
					startActivity(intent.putExtra("user_id", AppSession.getUserId()));
				}
			});

		}
	}

	// 方法：刷新榜单
	final void brushList() {
		// On success, the UpdatePersonals post also reaches this activity's onEvent, which reloads
		// the rank bar and the notice list after the ranking changes.
		PersonalsRequests.getInstance().loadUserString(spiceManager,
				new RequestCallback<OString>() {
					@Override
					public void onSuccess(OString result) {
						// 触发操作，让榜单刷新所有列表。
						EventBus.getDefault().post(new UpdatePersonals());

						ToastLess.$(PersonalsSortActivity.this,getStringByIds(R.string.roblist,R.string.success));
					}

					@Override
					public void onError(int code, String msg) {
						ToastLess.$(getApplicationContext(), getStringByIds(R.string.roblist,R.string.faiture));
					}
				});
	}
	
	private void requestNetworkData() {
		JsonRequest<NewPersonalsListJson> request = new JsonRequest<NewPersonalsListJson>(
				NewPersonalsListJson.class);
		// Fetches the notice list with the fixed arguments 1, "101" and 100 passed to
		// getNoticeListUrl.
		request.setUrl(ApiUrls.getNoticeListUrl(1, "101", 100));
		spiceManager.execute(request,
				new RequestListener<NewPersonalsListJson>() {
					@Override
					public void onRequestFailure(SpiceException e) {
						ToastLess.$(PersonalsSortActivity.this,
								"加载征友数据失败");
						e.printStackTrace();
					}

					@Override
					public void onRequestSuccess(NewPersonalsListJson result) {
						// ApiUrls.getResult unwraps the response. A null result is reported with
						// the same toast as a network failure.
						NewPersonalsDataListJson newPersonalsJson = ApiUrls
								.getResult(result);

						if (newPersonalsJson == null) {
							ToastLess.$(PersonalsSortActivity.this,
									"加载征友数据失败");
						} else {
							UpdateNewPersonals updateNewPersonals = new UpdateNewPersonals();
							updateNewPersonals
									.setPersonalsList( newPersonalsJson
											.getData());
							// The parsed list is delivered only through EventBus, to whatever
							// subscribes to UpdateNewPersonals.
							EventBus.getDefault().post(updateNewPersonals);
						}
					}
				});
	}
	
	/**
	 * Raised by brushList here or by any other poster, and reloads both the user's own entry and
	 * the notice list.
	 */
	public void onEvent(UpdatePersonals event) {
		getMyPersonals();
		requestNetworkData();
	}
}
