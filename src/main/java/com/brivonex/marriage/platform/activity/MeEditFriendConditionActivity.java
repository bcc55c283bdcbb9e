/*
 * Lets the signed-in user edit five partner criteria (address, age, height, education and income)
 * and save only those that differ from what was loaded. The current criteria are fetched
 * asynchronously from WebApi and shown unless they are empty or equal to VALUE_NONE. Each load
 * outcome snapshots a baseline that onChanged compares against, collecting differences in
 * friendChangedResult. save sends that map through updateUserInfoByFilter and finishes through
 * checkResultAndFinish on success, with spiceManager carrying the requests between onStart and
 * onStop.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.UpdateAuthEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.model.Dict;
import com.brivonex.marriage.platform.model.FriendCondition;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.widget.HeaderView;
import com.brivonex.marriage.platform.widget.form.FormChangeListener;
import com.brivonex.marriage.platform.widget.form.FormView;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 修改交友条件
 */
public class MeEditFriendConditionActivity extends ExtendBaseActivity
		implements FormChangeListener {

	private SpiceManager spiceManager = new SpiceManager(
			HttpClientSpiceService.class);

	/**
	 * 交友条件
	 */
	FormView friendAddrView, friendAgeView, friendHeightView,
			friendEduView, friendIncomeView;


	/**
	 * Text from R.string.non_exclusive; a loaded criterion equal to it is not written into its
	 * view. onCreate assigns it before initFriendData starts the request whose callback reads it.
	 */
	String VALUE_NONE;
	/**
	 * 修改结果标记
	 */
	
	boolean friendUpdateResult = false;

	/**
	 * Edited criteria keyed as "age", "addr", "height", "edu" and "income", not the friend_ names
	 * used when loading; save checks the age and addr keys to reset paging.
	 */
	private HashMap<String, String> friendChangedResult = new HashMap<String, String>();

	private String friend_addr, friend_age, friend_height, friend_edu,
			friend_income;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_edit_friend_condition);
		if (AppSession.loadCurrentUser(true) == null) {
			finish();
			return;
		}

		VALUE_NONE = getStringByIds(R.string.non_exclusive);
		String page_title = getIntent().getStringExtra("page_title");
		String pageTitle = TextUtils.isEmpty(page_title) ? getTitle()
				.toString() : page_title;
		initHeaderView(pageTitle, true);// 动态设置标题
		headerView.setRightButton(getStringByIds(R.string.action_save_text),
				new HeaderView.HeaderViewOnClickListener() {
					@Override
					public void onClick() {
						//保存条件
						save();
					}
				});
		initView();
		initFriendData();
		initListener();
		initDict();
		// Runs here on the not-yet-loaded views and again when initFriendData's request returns,
		// so the baseline ends up matching whatever the load filled in.
		recordInitData();
		refreshUser();
		initLoadingDialog();
		loadingDialog.setMessage(getStringByIds(R.string.dialog_saving_text) + "...");
	}


	private void initView() {
		friendAddrView=(FormView)ViewLess.$(this, R.id.friend_addr);
		friendAgeView=(FormView)ViewLess.$(this, R.id.friend_age);
		friendHeightView=(FormView)ViewLess.$(this, R.id.friend_height);
		friendEduView=(FormView)ViewLess.$(this, R.id.friend_edu);
		friendIncomeView=(FormView)ViewLess.$(this, R.id.friend_income);
	}

	private void initListener() {
		friendAddrView.setOnChangedListener(this);
		friendAgeView.setOnChangedListener(this);
		friendHeightView.setOnChangedListener(this);
		friendEduView.setOnChangedListener(this);
		friendIncomeView.setOnChangedListener(this);
	}

	private void initDict() {
		// Only education and income get dictionary choices; the address, age and height views get
		// no list here.
		Dict dict = AppSession.loadGlobalDict(true);

		List<String> edu = dict.getEdu();
		List<String> income = dict.getIncome();
		friendIncomeView.setSelectItems(income);
		friendEduView.setSelectItems(edu);
	}
	
	private void initFriendData() {
		WebApi.getInstance().loadFriendCondition(spiceManager,
				new RequestCallback<FriendCondition>() {
					@Override
					public void onSuccess(FriendCondition v) {
						String friend_age = v.getFriend_age();
						String friend_addr = v.getFriend_addr();
						String friend_height = v.getFriend_height();
						String friend_edu = v.getFriend_edu();
						String friend_income = v.getFriend_income();

						// A missing criterion or one equal to VALUE_NONE leaves its view
						// untouched, e.g. a friend_age equal to VALUE_NONE keeps the age view at
						// its default.
						if (!TextUtils.isEmpty(friend_age) && !VALUE_NONE.equals(friend_age)) {
							friendAgeView.setFormValue(friend_age);
						}

						if (!TextUtils.isEmpty(friend_addr) && !VALUE_NONE.equals(friend_addr)) {
							friendAddrView.setFormValue(friend_addr);
						}

						if (!TextUtils.isEmpty(friend_height) && !VALUE_NONE.equals(friend_height)) {
							friendHeightView.setFormValue(friend_height);

						}

						if (!TextUtils.isEmpty(friend_edu) && !VALUE_NONE.equals(friend_edu)) {
							friendEduView.setFormValue(friend_edu);
						}

						if (!TextUtils.isEmpty(friend_income) && !VALUE_NONE.equals(friend_income)) {
							friendIncomeView.setFormValue(friend_income);
						}
						// Takes the baseline again after the fill so that the loaded values do not
						// count as edits.
						recordInitData();
					}

					@Override
					public void onError(int statusCode, String message) {
						// Only status 1 shows the server message, and both outcomes still record
						// the baseline.
						if (statusCode == 1) {
							toast(message);
						}
						recordInitData();
					}
				}, AppSession.getUserId());
	}

	final void recordInitData() {
		friend_addr = friendAddrView.getFormValue();
		friend_age = friendAgeView.getFormValue();
		friend_height = friendHeightView.getFormValue();
		friend_edu = friendEduView.getFormValue();
		friend_income = friendIncomeView.getFormValue();
	}

	/**
	 * 保存交友条件
	 */
	final void save() {
		//判断值是否有过修改
		if (friendChangedResult.size() == 0) {
			String not_edit_data_text = getStringByIds(R.string.toast_not_edit_data_text);
			ToastLess.$(this, not_edit_data_text);

		} else {
			showLoadingDialog();
			//年龄或地区改变时复位推荐分页起始号
			if (friendChangedResult.containsKey("age")||friendChangedResult.containsKey("addr")) {
				AppSession.setRecommendPageStart(1);
			}
			if (friendChangedResult.size() > 0) {
				WebApi.getInstance().updateUserInfoByFilter(spiceManager,
						new RequestCallback<OString>() {
							@Override
							public void onSuccess(OString v) {
								friendUpdateResult = true;
								//通知更新用户信息
								EventBus.getDefault().post(new UpdateUserEvent());
								checkResultAndFinish();
							}

							@Override
							public void onError(int statusCode, String message) {
								cancelLoadingDialog();
								// Failure keeps the activity open with its pending edits;
								// errorToast gets the status, the message and a fallback failure
								// text.
								errorToast(statusCode,message,getString(R.string.toast_update_failure_text));
							}
						}, friendChangedResult);
			} else {
				friendUpdateResult = true;
			}
			// Returns without finishing while friendUpdateResult is false; the success callback
			// calls it again after setting the flag.
			checkResultAndFinish();
		}
	}

	final void checkResultAndFinish() {
		if (friendUpdateResult ) {
			// 更新成功，发送状态事件
			EventBus.getDefault().post(new UpdateAuthEvent());
			ToastLess.$(this, getStringByIds(R.string.updata, R.string.success));
			cancelLoadingDialog();
			finish();
		}
	}

	@Override
	public void onChanged(FormView v, String value) {
		int viewId = v.getId();
		if (viewId == R.id.friend_age) {
			// A value equal to the baseline adds nothing, and an existing entry is never removed.
			if (!value.equals(friend_age)) {
				friendChangedResult.put("age", value);
			}
		} else if (viewId == R.id.friend_addr) {
			if (!value.equals(friend_addr)) {
				friendChangedResult.put("addr", value);
			}
		} else if (viewId == R.id.friend_height) {
			if (!value.equals(friend_height)) {
				friendChangedResult.put("height", value);
			}
		} else if (viewId == R.id.friend_edu) {
			if (!value.equals(friend_edu)) {
				friendChangedResult.put("edu", value);
			}
		}  else if (viewId == R.id.friend_income) {
			if (!value.equals(friend_income)) {
				friendChangedResult.put("income", value);
			}
		} 
	}

	/**
	 * 动态获取自己资料
	 */
	private void refreshUser() {
		// On success, replaces the session user and snapshots the views again, taking whatever
		// they hold at that moment as the new baseline; errors are ignored.
		WebApi.getInstance().loadUser(spiceManager,
				new RequestCallback<User>() {
					@Override
					public void onSuccess(User v) {
						AppSession.setCurrentUser(v);
						recordInitData();
					}

					@Override
					public void onError(int statusCode, String message) {

					}
				}, AppSession.getUserId());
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
}
