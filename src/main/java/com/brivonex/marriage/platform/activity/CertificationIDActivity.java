/*
 * Collects a name and an ID-card number, checks them on the client and submits them to the auth
 * endpoint. The click handler stops at the first problem with a toast: empty name, then empty ID,
 * then an ID that AccountValidator.isIdCardValid rejects. A 200 response posts UpdateAuthEvent so
 * the certification list reloads and then closes the screen; failures only show a toast and keep
 * the form.
 */
package com.brivonex.marriage.platform.activity;

import static com.jayfeng.lesscode.core.ViewLess.$;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jayfeng.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.event.UpdateAuthEvent;
import com.brivonex.marriage.platform.helper.AccountValidator;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.widget.form.FormView;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

public class CertificationIDActivity extends ExtendBaseActivity {

	FormView name_edit, id_edit;
	private Button submit_butn;
	private SpiceManager spiceManager = new SpiceManager(
			HttpClientSpiceService.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certification_identity_card);
		initHeaderView("身份认证", true);
		initView();
	}

	private void initView() {
		name_edit = $(this, R.id.name_edit);
		id_edit = $(this, R.id.id_edit);
		submit_butn = $(this, R.id.submit_butn);
		submit_butn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged on every tap, before any validation runs.
				event("me_id_submit");
				if (name_edit.getFormValue() == null
						|| name_edit.getFormValue().toString().trim().length() == 0) {
					ToastLess.$(CertificationIDActivity.this, "请填写姓名");
					return;
				}
				if (id_edit.getFormValue() == null
						|| id_edit.getFormValue().toString().trim().length() == 0) {
					ToastLess.$(CertificationIDActivity.this, "请填写身份证");
					return;
				}
				if (!AccountValidator.isIdCardValid(id_edit.getFormValue()
						.toString().trim())) {
					ToastLess.$(CertificationIDActivity.this, "身份证不合符法");
					return;
				}
				// Both values are trimmed again here, so the server gets the same text that passed
				// validation.
				requestNetworkData(name_edit.getFormValue().toString().trim(),
						id_edit.getFormValue().toString().trim());
			}
		});
	}

	/**
	 * Passes the ID number, the name and an empty third argument to setUserAuthUrl, and logs
	 * me_id_result with success or failure for analytics.
	 */
	final void requestNetworkData(String name, String id) {
		JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);
		request.setUrl(ApiUrls.setUserAuthUrl(id, name, ""));
		spiceManager.execute(request, new RequestListener<StringJson>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
				event("me_id_result", "result", "failure");
				toast("提交数据失败");
				spiceException.printStackTrace();
			}

			@Override
			public void onRequestSuccess(StringJson json) {
				if (json.getCode() == 200) {
					event("me_id_result", "result", "success");
					EventBus.getDefault().post(new UpdateAuthEvent());
					ToastLess.$(CertificationIDActivity.this, "提交成功,等待审核!");
					finish();
				} else {
					event("me_id_result", "result", "failure");
					toast("提交数据失败");
				}
			}
		});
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
