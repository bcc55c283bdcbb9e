/*
 * Shows the user's certification status and lets them start each check. On creation it fetches the
 * auth list through RoboSpice and restyles the phone, avatar and profile rows from the result.
 * Tapping a row's button opens the ID, phone, avatar or profile-edit screen. The SpiceManager
 * follows the start/stop cycle in onStart and onStop. The EventBus subscription lasts from
 * onCreate to onDestroy, so every UpdateAuthEvent triggers a fresh fetch.
 */
package com.brivonex.marriage.platform.activity;

import static com.jayfeng.lesscode.core.ViewLess.$;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.event.UpdateAuthEvent;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.CertificationJson;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

public class CertificationActivity extends ExtendBaseActivity implements
		View.OnClickListener {

	/**
	 * Runs this screen's requests on HttpClientSpiceService; it is started in onStart and stopped
	 * in onStop.
	 */
	private SpiceManager spiceManager = new SpiceManager(
			HttpClientSpiceService.class);

	private Button identity_card_certification, phone_certification,
			avatar_certification, pp_certification;

	/**
	 * credit_level_ratingBar takes the server's credit level; the phone, image and info bars are
	 * only written with fixed values in the passed branches of setDataView.
	 */
	private RatingBar credit_level_ratingBar, info_ratingBar,
			idcard_pass_ratingBar, phone_pass_ratingBar, img_pass_ratingBar;

	private ImageView identity_card_imgv, phone_imgv, avatar_imgv, pp_imgv;

	/**
	 * Shared by every branch of onClick; each branch overwrites it before calling startActivity.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification);
		initHeaderView(
				getResources().getString(R.string.integrity_certification),
				true);
		// Registering here and unregistering in onDestroy keeps this screen subscribed while the
		// certification screens it launches are on top, so the UpdateAuthEvent they post reaches
		// it.
		EventBus.getDefault().register(this);
		initLoadingDialog();
		initView();
		setEvent();
		requestNetworkData();
	}

	private void initView() {
		identity_card_certification = $(this, R.id.identity_card_certification);
		phone_certification = $(this, R.id.phone_certification);
		avatar_certification = $(this, R.id.avatar_certification);
		pp_certification = $(this, R.id.pp_certification);
		credit_level_ratingBar = $(this, R.id.credit_level_ratingBar);
		info_ratingBar = $(this, R.id.info_ratingBar);
		idcard_pass_ratingBar = $(this, R.id.idcard_pass_ratingBar);
		phone_pass_ratingBar = $(this, R.id.phone_pass_ratingBar);
		img_pass_ratingBar = $(this, R.id.img_pass_ratingBar);
		identity_card_imgv = $(this, R.id.identity_card_imgv);
		phone_imgv = $(this, R.id.phone_imgv);
		avatar_imgv = $(this, R.id.avatar_imgv);
		pp_imgv = $(this, R.id.pp_imgv);
	}

	/**
	 * greenrobot EventBus calls onEvent methods of registered subscribers, matched on the
	 * parameter type. The event's contents are not read; it only triggers a reload so that
	 * statuses changed on another screen show up here.
	 */
	public void onEvent(UpdateAuthEvent UpdateAuthEvent) {
		requestNetworkData();
	}

	@Override
	public void onStart() {
		spiceManager.start(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		// shouldStop runs only when the manager reports it was started, pairing with start in
		// onStart.
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		super.onStop();
	}

	private void setEvent() {
		identity_card_certification.setOnClickListener(this);
		phone_certification.setOnClickListener(this);
		avatar_certification.setOnClickListener(this);
		pp_certification.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.identity_card_certification) {
			event("me_credit_item_id");
			intent = new Intent(CertificationActivity.this,
					CertificationIDActivity.class);
			startActivity(intent);
		} else if (id == R.id.phone_certification) {
			event("me_credit_item_phone");
			intent = new Intent(CertificationActivity.this,
					CertificationPhoneActivity.class);
			startActivity(intent);
		} else if (id == R.id.avatar_certification) {
			intent = new Intent(CertificationActivity.this,
					CertificationHeaderPhotoActivity.class);
			startActivity(intent);
		} else if (id == R.id.pp_certification) {
			// The profile screen is opened by a class name read from a string resource inside this
			// package, not by a class literal.
			event("me_credit_item_person");
			intent = new Intent();
			intent.setClassName(this.getPackageName(),
					getString(R.string.class_me_edit_activity));
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Shows the loading dialog, then fetches the auth list. Both callbacks dismiss the dialog, but
	 * only a response with code 200 reaches setDataView, so any other code leaves the current rows
	 * as they are.
	 */
	private void requestNetworkData() {
		showLoadingDialog(getResources().getString(R.string.loading));
		JsonRequest<CertificationJson> request = new JsonRequest<>(
				CertificationJson.class);
		request.setUrl(ApiUrls.getUserAuthListUrl());
		spiceManager.execute(request,
				new RequestListener<CertificationJson>() {
					@Override
					public void onRequestFailure(SpiceException spiceException) {
						toast(getResources().getString(
								R.string.load_data_faiture));
						spiceException.printStackTrace();
						cancelLoadingDialog();
					}

					@Override
					public void onRequestSuccess(CertificationJson json) {
						if (json.getCode() == 200) {
							setDataView(json);
						}
						cancelLoadingDialog();
					}
				});
	}

	/**
	 * For phone_pass and img_pass, 0 gives a white, enabled certify button on bg_btn with the "no"
	 * icon. A value of 2 gives a grey, disabled in-progress label on a transparent background. Any
	 * other value gives the grey already-certified label, the passed icon and a fixed rating on
	 * that row's bar.
	 */
	public void setDataView(CertificationJson mData) {
		credit_level_ratingBar.setRating(mData.getResult().getCredit_level());
		if (mData.getResult().getPhone_pass() == 0) {
			phone_certification.setText(getResources().getString(
					R.string.certification));
			phone_certification.setTextColor(0xFFFFFFFF);
			phone_certification.setBackgroundResource(R.drawable.bg_btn);
			phone_certification.setEnabled(true);
			phone_imgv.setImageResource(R.mipmap.me_ic_cxlist_phone_no);
		} else if (mData.getResult().getPhone_pass() == 2) {
			phone_certification.setText(getResources().getString(
					R.string.certificationing));
			phone_certification.setTextColor(0xFF9E9E9E);
			phone_certification.setEnabled(false);
			phone_certification.setBackgroundResource(R.drawable.trans);
			phone_imgv.setImageResource(R.mipmap.me_ic_cxlist_phone_no);
		} else {
			phone_certification.setEnabled(false);
			phone_certification.setBackgroundResource(R.drawable.trans);
			phone_certification.setText(getResources().getString(
					R.string.already_certification));
			// Phone fills one star, while the avatar and profile rows below fill two.
			phone_pass_ratingBar.setRating(1);
			phone_certification.setTextColor(0xFF9E9E9E);
			phone_imgv.setImageResource(R.mipmap.me_ic_cxlist_phone);
		}

		if (mData.getResult().getImg_pass() == 0) {
			avatar_certification.setText(getResources().getString(
					R.string.certification));
			avatar_certification.setTextColor(0xFFFFFFFF);
			avatar_certification.setBackgroundResource(R.drawable.bg_btn);
			avatar_imgv.setImageResource(R.mipmap.me_ic_cxlist_status_no);
			avatar_certification.setEnabled(true);
		} else if (mData.getResult().getImg_pass() == 2) {
			avatar_certification.setText(getResources().getString(
					R.string.certificationing));
			avatar_certification.setTextColor(0xFF9E9E9E);
			avatar_certification.setBackgroundResource(R.drawable.trans);
			avatar_certification.setEnabled(false);
			avatar_imgv.setImageResource(R.mipmap.me_ic_cxlist_status_no);
		} else {
			img_pass_ratingBar.setRating(2);
			avatar_certification.setText(getResources().getString(
					R.string.already_certification));
			avatar_certification.setTextColor(0xFF9E9E9E);
			avatar_certification.setBackgroundResource(R.drawable.trans);
			avatar_certification.setEnabled(false);
			avatar_imgv.setImageResource(R.mipmap.me_ic_cxlist_status);
		}

		// Profile threshold: info 79 shows the enabled improve button, while 80 or more shows the
		// grey already-improved label and two stars on info_ratingBar.
		if (mData.getResult().getInfo() < 80) {
			pp_certification.setTextColor(0xFFFFFFFF);
			pp_certification
					.setText(getResources().getString(R.string.improve));
			pp_certification.setBackgroundResource(R.drawable.bg_btn);
			pp_certification.setEnabled(true);
			pp_imgv.setImageResource(R.mipmap.me_ic_cxlist_pp_no);
		} else {
			info_ratingBar.setRating(2);
			pp_certification.setText(getResources().getString(
					R.string.already_improve));
			pp_certification.setTextColor(0xFF9E9E9E);
			pp_certification.setBackgroundResource(R.drawable.trans);
			pp_certification.setEnabled(false);
			pp_imgv.setImageResource(R.mipmap.me_ic_cxlist_pp);
		}
	}
}
