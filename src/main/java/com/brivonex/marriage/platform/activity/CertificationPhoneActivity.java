package com.brivonex.marriage.platform.activity;

import static com.jayfeng.lesscode.core.ViewLess.$;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jayfeng.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.event.UpdateAuthEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

/**
 * 手机认证：先向手机号发送验证码(getMobileAuth)，再提交验证码绑定(setUserMobileAuth)
 */
public class CertificationPhoneActivity extends ExtendBaseActivity {

	private EditText phone_edit, code_edit;
	private Button send_code_butn, submit_butn;
	private SpiceManager spiceManager = new SpiceManager(
			HttpClientSpiceService.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certification_phone);
		String title = getIntent().getStringExtra("title");
		initHeaderView(TextUtils.isEmpty(title) ? getString(R.string.title_activity_phone_certification) : title, true);
		phone_edit = $(this, R.id.phone_edit);
		code_edit = $(this, R.id.code_edit);
		send_code_butn = $(this, R.id.send_code_butn);
		submit_butn = $(this, R.id.submit_butn);
		send_code_butn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phone_edit.getText().toString().trim();
				if (phone.length() == 0) {
					ToastLess.$(CertificationPhoneActivity.this, "请填写手机号");
					return;
				}
				request(ApiUrls.getMobileAuthUrl(phone), false);
			}
		});
		submit_butn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = code_edit.getText().toString().trim();
				if (code.length() == 0) {
					ToastLess.$(CertificationPhoneActivity.this, "请填写验证码");
					return;
				}
				request(ApiUrls.setMobileAuthUrl(code), true);
			}
		});
	}

	final void request(String url, final boolean bind) {
		JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);
		request.setUrl(url);
		spiceManager.execute(request, new RequestListener<StringJson>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
				toast("提交数据失败");
				spiceException.printStackTrace();
			}

			@Override
			public void onRequestSuccess(StringJson json) {
				if (json.getCode() != 200) {
					toast(json.getMessage());
				} else if (bind) {
					EventBus.getDefault().post(new UpdateAuthEvent());
					EventBus.getDefault().post(new UpdateUserEvent());
					ToastLess.$(CertificationPhoneActivity.this, "手机认证成功");
					finish();
				} else {
					ToastLess.$(CertificationPhoneActivity.this, "验证码已发送");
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
