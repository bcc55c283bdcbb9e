/*
 * Lets the signed-in user edit their own profile through eighteen FormView fields and save only
 * the fields that changed. onCreate fills the views from the session user, makes this activity
 * each view's change listener, sets the choice lists, then snapshots every view's value as a
 * baseline. onChanged compares each new value with that baseline and collects the differing ones
 * in personChangedResult under server field names. save sends that map through WebApi, and the
 * success callback updates the session, posts events and finishes through checkResultAndFinish,
 * with spiceManager carrying the requests between onStart and onStop.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.UpdateAuthEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.model.Dict;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.request.UpdateTaskRequests;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.widget.HeaderView;
import com.brivonex.marriage.platform.widget.form.FormChangeListener;
import com.brivonex.marriage.platform.widget.form.FormView;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the FormChangeListener for all of its own form views, so every edit arrives in
 * onChanged.
 */
public class MeEditActivity extends ExtendBaseActivity implements
		FormChangeListener {
	/**
	 * Intent extra that turns on detail mode; it is read once in onCreate with a default of false,
	 * so without it initView skips the scroll view and title sizing.
	 */
	public static final String KEY_IS_DETAILS = "is_detail";
	private SpiceManager spiceManager = new SpiceManager(
			HttpClientSpiceService.class);
	private boolean isDetail = false;

	/** 表单控件 */
	private FormView nameView, ageView, signView, addrView, locationView,
			heightView, weightView, bloodView, eduView, jobView, incomeView,
			bodyView, marriageView, houseView, farLoveView, intimacyView,
			parentsLiveView, wantChildView;

	/** 修改结果标记 */
	boolean personUpdateResult = false;
	/**
	 * Set by onChanged when addr differs from its baseline and never reset; it makes the save path
	 * copy the new addr into the session user and request a task update.
	 */
	private boolean addrChange = false;

	/**
	 * Pending edits keyed by the field names the server expects, e.g. moving the age picker from
	 * "25" to "30" stores "age" -> "30". An empty map means there is nothing to save, and entries
	 * are only ever added.
	 */
	private HashMap<String, String> personChangedResult = new HashMap<String, String>();

	/**
	 * Baseline values captured by recordInitData; onChanged compares new input against these to
	 * decide whether a field counts as edited.
	 */
	private String user_name, age, sign, addr, location, height, weight,
			user_blood_type, edu, job, income, body, marriage, house, far_love,
			intimacy, parents_live, want_child;

	/** 详情控件 */
	boolean layoutCallBack = true;
	ScrollView scrollView;
	/**
	 * Spacer whose height is set once in detail mode to the top offset of the content layout.
	 */
	View detailGroupTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_edit);

		// With no current user in the session there is nothing to edit, so the activity closes
		// before any view lookup or request.
		if (AppSession.loadCurrentUser(true) == null) {
			finish();
			return;
		}
		isDetail = getIntent().getBooleanExtra(KEY_IS_DETAILS, false);
		String page_title = getIntent().getStringExtra("page_title");
		// Falls back to the activity's own title when the caller passes no "page_title" extra or
		// an empty one.
		String pageTitle = TextUtils.isEmpty(page_title) ? getTitle()
				.toString() : page_title;

		// 动态设置标题
		initHeaderView(pageTitle, true);
		headerView.setRightButton(getStringByIds(R.string.action_save_text),
				new HeaderView.HeaderViewOnClickListener() {
					@Override
					public void onClick() {
						//保存个人信息
						save();
					}
				});

		// Order matters: views are looked up before they are filled, and listeners are attached
		// only after initPersonData, so the first fill cannot reach onChanged. recordInitData runs
		// last so that the baseline holds the filled values.
		initView();
		initPersonData();
		initListener();
		initDict();
		recordInitData();
		// Runs asynchronously. On success, if nothing has been edited yet, it refills the form from
		// the server copy and records the baseline again.
		refreshUser();
		initLoadingDialog();
		loadingDialog.setMessage(getStringByIds(R.string.dialog_saving_text) + "...");

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		nameView = (FormView) ViewLess.$(this, R.id.name);
		ageView = (FormView) ViewLess.$(this, R.id.age);
		signView = (FormView) ViewLess.$(this, R.id.sign);
		addrView = (FormView) ViewLess.$(this, R.id.addr);
		locationView = (FormView) ViewLess.$(this, R.id.location);
		heightView = (FormView) ViewLess.$(this, R.id.height);
		weightView = (FormView) ViewLess.$(this, R.id.weight);
		bloodView = (FormView) ViewLess.$(this, R.id.user_blood_type);
		eduView = (FormView) ViewLess.$(this, R.id.edu);
		jobView = (FormView) ViewLess.$(this, R.id.job);
		incomeView = (FormView) ViewLess.$(this, R.id.income);
		bodyView = (FormView) ViewLess.$(this, R.id.body);
		marriageView = (FormView) ViewLess.$(this, R.id.marriage);
		houseView = (FormView) ViewLess.$(this, R.id.house);
		farLoveView = (FormView) ViewLess.$(this, R.id.far_love);
		intimacyView = (FormView) ViewLess.$(this, R.id.intimacy);
		parentsLiveView = (FormView) ViewLess.$(this, R.id.parents_live);
		wantChildView = (FormView) ViewLess.$(this, R.id.want_child);

		// 如果是查看详情
		if (isDetail) {
			scrollView = (ScrollView) ViewLess.$(this, R.id.scroll_view);
			detailGroupTitleView = ViewLess.$(this, R.id.detail_group_title);
			// 注册全局布局监听
			scrollView
					.getViewTreeObserver()
					.addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {
									// The listener stays registered and fires on every layout
									// pass; this flag lets only the first pass resize the title
									// view.
									if (layoutCallBack) {
										// 获取第一次正确的top值
										int top = ((LinearLayout) findViewById(R.id.content))
												.getTop();
										// The spacer gets full width and a height equal to the
										// content layout's top, e.g. a top of 240 px gives a 240
										// px tall title view.
										detailGroupTitleView
												.setLayoutParams(new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.MATCH_PARENT,
														top));
										// 仅调用一次
										layoutCallBack = false;
									}
								}
							});
		}
	}

	/**
	 * Because this runs after initPersonData, values set during the first fill are never reported
	 * as edits.
	 */
	private void initListener() {
		nameView.setOnChangedListener(this);
		ageView.setOnChangedListener(this);
		signView.setOnChangedListener(this);
		addrView.setOnChangedListener(this);
		locationView.setOnChangedListener(this);
		heightView.setOnChangedListener(this);
		weightView.setOnChangedListener(this);
		bloodView.setOnChangedListener(this);
		eduView.setOnChangedListener(this);
		jobView.setOnChangedListener(this);
		incomeView.setOnChangedListener(this);
		bodyView.setOnChangedListener(this);
		marriageView.setOnChangedListener(this);
		houseView.setOnChangedListener(this);
		farLoveView.setOnChangedListener(this);
		intimacyView.setOnChangedListener(this);
		parentsLiveView.setOnChangedListener(this);// 此处需要设置父母同住
		wantChildView.setOnChangedListener(this);
	}

	private void initDict() {
		// Supplies the choice lists for the twelve picker fields backed by the global dictionary;
		// age, height and weight get generated lists in initPersonData instead, and name, addr and
		// location get no list here.
		Dict dict = AppSession.loadGlobalDict(true);

		List<String> sign = dict.getSign();
		signView.setSelectItems(sign);

		List<String> user_blood_type = dict.getUser_blood_type();
		bloodView.setSelectItems(user_blood_type);

		List<String> edu = dict.getEdu();
		eduView.setSelectItems(edu);

		List<String> job = dict.getJob();
		jobView.setSelectItems(job);

		List<String> income = dict.getIncome();
		incomeView.setSelectItems(income);

		List<String> body = dict.getBody();
		bodyView.setSelectItems(body);

		List<String> marriage = dict.getMarriage();
		marriageView.setSelectItems(marriage);

		List<String> house = dict.getHouse();
		houseView.setSelectItems(house);

		List<String> far_love = dict.getFar_love();
		farLoveView.setSelectItems(far_love);

		List<String> intimacy = dict.getIntimacy();
		intimacyView.setSelectItems(intimacy);

		List<String> parents_live = dict.getParents_live();
		parentsLiveView.setSelectItems(parents_live);

		List<String> want_child = dict.getWant_child();
		wantChildView.setSelectItems(want_child);

	}

	/**
	 * 初始化person信息填充数据
	 */
	final void initPersonData() {
		// Also called from refreshUser's success callback, so it can run twice; each run rebuilds
		// the numeric lists before setting values.
		User person = AppSession.loadCurrentUser(true);
		if (person != null) {
			nameView.setFormValue(person.getUser_name());
			List<String> ages = new ArrayList<String>();
			// Builds 53 entries from 18 to 70: s = 0 gives "18" and s = 52 gives "70".
			for (int s = 0; s < 53; s++) {
				ages.add("" + (18 + s));
			}
			ageView.setSelectItems(ages);
			List<String> weights = new ArrayList<String>();
			// Builds weights "40" through "150", which is 111 entries.
			for (int s = 40; s < 151; s++) {
				weights.add("" + s);
			}
			weightView.setSelectItems(weights);
			List<String> heights = new ArrayList<String>();
			// Builds heights "150" through "199"; 200 itself is excluded by the < bound.
			for (int s = 150; s < 200; s++) {
				heights.add("" + s);
			}
			heightView.setSelectItems(heights);
			ageView.setFormValue(person.getAge());
			signView.setFormValue(person.getSign());
			addrView.setFormValue(person.getAddr());
			locationView.setFormValue(person.getLocation());

			// An empty or "0" height counts as unset and leaves the view untouched instead of
			// showing 0 as a choice; weight below follows the same rule.
			if (!TextUtils.isEmpty(person.getHeight())
					&& !"0".equals(person.getHeight())) {
				heightView.setFormValue(person.getHeight());
			}
			if (!TextUtils.isEmpty(person.getWeight())
					&& !"0".equals(person.getWeight())) {
				weightView.setFormValue(person.getWeight());
			}
			bloodView.setFormValue(person.getUser_blood_type());
			eduView.setFormValue(person.getEdu());
			jobView.setFormValue(person.getJob());
			incomeView.setFormValue(person.getIncome());
			bodyView.setFormValue(person.getBody());
			marriageView.setFormValue(person.getMarriage());
			houseView.setFormValue(person.getHouse());
			farLoveView.setFormValue(person.getFar_love());
			intimacyView.setFormValue(person.getIntimacy());
			parentsLiveView.setFormValue(person.getParents_live());
			wantChildView.setFormValue(person.getWant_child());
		}
	}

	/**
	 * Must run after the views are filled, since onChanged treats any value that differs from this
	 * snapshot as an edit.
	 */
	final void recordInitData() {
		user_name = nameView.getFormValue();
		age = ageView.getFormValue();
		sign = signView.getFormValue();
		addr = addrView.getFormValue();
		location = locationView.getFormValue();
		height = heightView.getFormValue();
		weight = weightView.getFormValue();
		user_blood_type = bloodView.getFormValue();
		edu = eduView.getFormValue();
		job = jobView.getFormValue();
		income = incomeView.getFormValue();
		body = bodyView.getFormValue();
		marriage = marriageView.getFormValue();
		house = houseView.getFormValue();
		far_love = farLoveView.getFormValue();
		intimacy = intimacyView.getFormValue();
		parents_live = parentsLiveView.getFormValue();
		want_child = wantChildView.getFormValue();
	}

	/**
	 * 保存个人信息
	 */
	final void save() {
		// Nothing differs from the baseline, so only a toast is shown and no request is sent.
		if (personChangedResult.size() == 0) {
			// 提示用户没有修改信息
			String not_edit_data_text = getStringByIds(R.string.toast_not_edit_data_text);
			ToastLess.$(this, not_edit_data_text);

		} else {
			showLoadingDialog();
			if (personChangedResult.size() > 0) {
				// Sends the whole map of changed fields in one request; the loading dialog stays
				// up until one of the callbacks closes it.
				WebApi.getInstance().updateUserInfo(spiceManager,
						new RequestCallback<OString>() {

							@Override
							public void onSuccess(OString result) {
								//动态更改Session中user用户信息
								if (addrChange) {
									// Keeps the cached session user's addr in step with the value
									// just saved, since the server copy is not reloaded here.
									AppSession.loadCurrentUser(true).setAddr(personChangedResult.get("addr"));
								}
								// 发送EventBus 更新用户数据
								EventBus.getDefault().post(new UpdateUserEvent());
								personUpdateResult = true;
								checkResultAndFinish();

							}

							@Override
							public void onError(int statusCode, String message) {
								// On failure the activity stays open with its pending edits, so
								// save can be pressed again.
								cancelLoadingDialog();
								ToastLess.$(MeEditActivity.this, getStringByIds(R.string.updata, R.string.faiture));
							}
						}, personChangedResult);

			} else {
				personUpdateResult = true;
			}

			// While the request is in flight personUpdateResult is still false, so this call
			// returns without finishing; the success callback calls it again once the flag is set.
			checkResultAndFinish();
		}

	}

	/**
	 * The finishing steps run only after a successful update has set personUpdateResult, and the
	 * task update request is sent only when the address changed.
	 */
	final void checkResultAndFinish() {

		if (personUpdateResult) {
			// 更新成功，发送状态事件
			EventBus.getDefault().post(new UpdateAuthEvent());
			ToastLess.$(this, getStringByIds(R.string.updata, R.string.success));
			cancelLoadingDialog();

			//如果家乡改变,请求更新任务
			if (addrChange) {
				UpdateTaskRequests.getInstance().requestUpdateTask(spiceManager, "2");
			}
			finish();
		}
	}

	@Override
	public void onChanged(FormView v, String value) {
		// Each view is matched by id to its server field name. A value equal to the baseline adds
		// nothing, but a key already in the map is not removed, e.g. changing location and then
		// restoring it still leaves "location" queued.
		int viewId = v.getId();
		if (viewId == R.id.name) {
			if (!value.equals(user_name)) {
				personChangedResult.put("user_name", value);
			}

		} else if (viewId == R.id.age) {
			if (!value.equals(age)) {
				personChangedResult.put("age", value);
			}

		} else if (viewId == R.id.sign) {
			if (!value.equals(sign)) {
				personChangedResult.put("sign", value);
			}

		} else if (viewId == R.id.addr) {

			// Besides adding the map entry, marks addrChange so the save path refreshes the
			// session address and requests a task update.
			if (!value.equals(addr)) {
				personChangedResult.put("addr", value);

				addrChange = true;
			}

		} else if (viewId == R.id.location) {

			if (!value.equals(location)) {
				personChangedResult.put("location", value);
			}

		} else if (viewId == R.id.height) {
			if (!value.equals(height)) {
				personChangedResult.put("height", value);
			}
		} else if (viewId == R.id.weight) {
			if (!value.equals(weight)) {
				personChangedResult.put("weight", value);
			}
		} else if (viewId == R.id.user_blood_type) {
			if (!value.equals(user_blood_type)) {
				personChangedResult.put("user_blood_type", value);
			}
		} else if (viewId == R.id.edu) {
			if (!value.equals(edu)) {
				personChangedResult.put("edu", value);
			}
		} else if (viewId == R.id.job) {
			if (!value.equals(job)) {
				personChangedResult.put("job", value);
			}
		} else if (viewId == R.id.income) {
			if (!value.equals(income)) {
				personChangedResult.put("income", value);
			}
		} else if (viewId == R.id.body) {
			if (!value.equals(body)) {
				personChangedResult.put("body", value);
			}
		} else if (viewId == R.id.marriage) {
			if (!value.equals(marriage)) {
				personChangedResult.put("marriage", value);
			}
		} else if (viewId == R.id.house) {
			if (!value.equals(house)) {
				personChangedResult.put("house", value);
			}
		} else if (viewId == R.id.far_love) {
			if (!value.equals(far_love)) {
				personChangedResult.put("far_love", value);
			}
		} else if (viewId == R.id.intimacy) {
			if (!value.equals(intimacy)) {
				personChangedResult.put("intimacy", value);
			}
		} else if (viewId == R.id.parents_live) {
			if (!value.equals(parents_live)) {
				personChangedResult.put("parents_live", value);
			}
		} else if (viewId == R.id.want_child) {
			if (!value.equals(want_child)) {
				personChangedResult.put("want_child", value);
			}
		}
	}

	/**
	 * 动态获取自己资料
	 */
	private void refreshUser() {
		// On success the session user is replaced with the server copy whether or not the form is
		// refilled; a failed load is ignored and the form keeps the cached values.
		WebApi.getInstance().loadUser(spiceManager,
				new RequestCallback<User>() {
					@Override
					public void onSuccess(User v) {
						AppSession.setCurrentUser(v);
						if (personChangedResult.isEmpty()) {
							initPersonData();
							recordInitData();
						}
					}

					@Override
					public void onError(int statusCode, String message) {

					}
				}, AppSession.getUserId());
	}

	@Override
	public void onStart() {
		// The manager runs from onStart to onStop, and onStop asks it to stop only if it was
		// started.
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
