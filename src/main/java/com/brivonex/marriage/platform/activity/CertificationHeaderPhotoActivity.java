/*
 * Lets the user pick one photo for avatar certification and submits it in three chained steps. The
 * picker result triggers a request for a Qiniu upload token, and the token is used to upload the
 * file under a key built from the user id. The resulting key is then sent to the auth endpoint,
 * carried between the upload callback and submitData in imgkey. The submit button stays disabled
 * from the tap until a failure re-enables it or success finishes the screen, and one loading
 * dialog spans the token, upload and submit steps.
 */
package com.brivonex.marriage.platform.activity;

import static com.jayfeng.lesscode.core.ViewLess.$;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jayfeng.lesscode.core.LogLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.event.UpdateAuthEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.request.UpdateTaskRequests;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class CertificationHeaderPhotoActivity extends ExtendBaseActivity {

	/**
	 * Request code passed to startActivityForResult when opening the image picker.
	 */
	private static final int ALBUM_REQUEST_CODE = 8333;
	private ImageView headerphoto_imgv;
	/**
	 * Key of the uploaded file; set in the upload completion handler just before submitData reads
	 * it.
	 */
	String imgkey;
	private String selectedPaths;
	SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

	Button submit_butn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cercification_headerphoto);
		initLoadingDialog();
		initHeaderView(getString(R.string.title_activity_header_certification),
				true);
		initView();
	}

	private void initView() {
		headerphoto_imgv = $(this, R.id.headerphoto_imgv);
		submit_butn = $(this, R.id.submit_butn);
		submit_butn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled so a second tap cannot open another picker; the failure callbacks and a
				// non-OK picker result turn it back on.
				submit_butn.setEnabled(false);
				// pick the photo to upload, handled in onActivityResult
				Intent intent = new Intent(
						CertificationHeaderPhotoActivity.this,
						MultiImageSelectorActivity.class);
				startActivityForResult(intent, ALBUM_REQUEST_CODE);
			}
		});
	}

	/**
	 * Final step: sends only the uploaded image key to setUserAuthUrl, with empty strings for its
	 * first two arguments.
	 */
	final void submitData() {
		JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);
		request.setUrl(ApiUrls.setUserAuthUrl("", "", imgkey));
		spiceManager.execute(request, new RequestListener<StringJson>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
				ToastLess.$(
						CertificationHeaderPhotoActivity.this,
						getResources().getString(
								R.string.toast_submit_failure_text));

				spiceException.printStackTrace();
				cancelLoadingDialog();
				submit_butn.setEnabled(true);
			}

			@Override
			public void onRequestSuccess(StringJson json) {
				// Dismissed first because the dialog has been open since the token request, and it
				// must close whatever code comes back.
				cancelLoadingDialog();
				// On code 200 it posts UpdateAuthEvent and UpdateUserEvent so subscribers reload,
				// asks UpdateTaskRequests to run its request for task id "6", returns RESULT_OK
				// and closes. Any other code keeps the screen open with the button re-enabled.
				if (json.getCode() == 200) {
					EventBus.getDefault().post(new UpdateAuthEvent());
					EventBus.getDefault().post(new UpdateUserEvent());
					LogLess.$d("CertificationHeaderPhotoActivity---UpdateUserEvent");
					UpdateTaskRequests.getInstance().requestUpdateTask(
							spiceManager,
							"6");
					ToastLess.$(
							CertificationHeaderPhotoActivity.this,
							getResources()
									.getString(
											R.string.toast_upload_imag_reviewging_text));
					setResult(RESULT_OK);
					finish();
				} else {
					ToastLess.$(
							CertificationHeaderPhotoActivity.this,
							getResources().getString(
									R.string.toast_submit_failure_text));
					submit_butn.setEnabled(true);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		// A non-OK result, such as backing out of the picker, only re-enables the button.
		if (resultCode == RESULT_OK) {
			ArrayList<String> mResults = data
					.getStringArrayListExtra("select_result");
			// Only the first selected path is used.
			selectedPaths = mResults.get(0);
			if (selectedPaths != null && selectedPaths.length() > 1) {
				ImageLoader.getInstance().displayImage(
						"file://" + selectedPaths, headerphoto_imgv);
				requestTokenAndUpload(selectedPaths);
			}
		} else {
			submit_butn.setEnabled(true);
		}
	}

	/**
	 * Gets an upload token from the server, then uploads picPath with Qiniu's UploadManager and,
	 * on success, hands over to submitData with the loading dialog still open. A failed token
	 * request, a response that checkSuccess rejects, or a failed upload each close the dialog,
	 * show a toast and re-enable the button.
	 */
	private void requestTokenAndUpload(final String picPath) {
		showLoadingDialog(getResources().getString(
				R.string.dialog_upload_imag_ing_text));
		JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);
		request.setUrl(ApiUrls.getQiniuUploadTokenUrl("muai-image"));
		spiceManager.execute(request, new RequestListener<StringJson>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
				spiceException.printStackTrace();
				cancelLoadingDialog();
				toast(getResources().getString(R.string.toast_submit_failure_text));
				submit_butn.setEnabled(true);
			}

			@Override
			public void onRequestSuccess(StringJson jsonStr) {
				if (ApiUrls.checkSuccess(jsonStr)) {
					String token = jsonStr.getResult().getSuccess();
					UploadManager uploadManager = new UploadManager();
					// The object key comes from AppSession.buildFileName with the current user id.
					String key = AppSession.buildFileName(AppSession
							.getUserId());
					uploadManager.put(picPath, key, token,
							new UpCompletionHandler() {
								@Override
								public void complete(String key,
										ResponseInfo info, JSONObject response) {
									if (info.isOK()) {
										// Stores the key passed to complete, which shadows the
										// local key built above.
										imgkey = key;
										String domainBucket = ApiUrls.imageBaseUrl;
										// The full image URL is built only for the log line;
										// submitData sends just the key.
										String url = domainBucket + key;
										LogLess.$d("upload image:" + url);
										submitData();
									} else {
										cancelLoadingDialog();
										submit_butn.setEnabled(true);
										ToastLess.$(CertificationHeaderPhotoActivity.this,
												getResources()
														.getString(
																R.string.upload_imag_failure));
									}
								}
							}, null);
				} else {
					cancelLoadingDialog();
					toast(getResources().getString(R.string.toast_submit_failure_text));
					submit_butn.setEnabled(true);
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
