/*
 * Shows one member's profile page, either the signed-in user's own (isMe) or another member's
 * whose id, name, avatar, age, height and address arrive as intent extras. onCreate renders those
 * basics at once, then fires requests through the single spiceManager for full user info, favorite
 * state, blacklist, favorite count and a visit record; the result listeners fill the sections.
 * Changes made on other screens come back as EventBus events handled by the onEvent methods, which
 * update shared fields such as isBlack, profileUser and the favorite button text. Own-profile mode
 * adds edit entry points and photo, audio and video upload; other-profile mode shows chat,
 * greeting, favorite and gift tabs plus a blacklist and report sheet.
 */
package com.brivonex.marriage.platform.activity;

import static com.jayfeng.lesscode.core.ViewLess.$;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.LogLess;
import com.jayfeng.lesscode.core.NetworkLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.BlackUserEvent;
import com.brivonex.marriage.platform.event.UpdateAudioEvent;
import com.brivonex.marriage.platform.event.UpdateFavoriteEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.event.UpdateVideoEvent;
import com.brivonex.marriage.platform.audio.AudioPlayer;
import com.brivonex.marriage.platform.audio.FileDownloader;
import com.brivonex.marriage.platform.model.Album;
import com.brivonex.marriage.platform.model.Black;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.model.Present;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.upload.BatchUploadCallback;
import com.brivonex.marriage.platform.upload.GreetingText;
import com.brivonex.marriage.platform.upload.HelloReceiveManager;
import com.brivonex.marriage.platform.upload.ImageUploadListener;
import com.brivonex.marriage.platform.upload.MediaUploader;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.BlackListJson;
import com.brivonex.marriage.platform.webservices.json.FavoriteCountJson;
import com.brivonex.marriage.platform.webservices.json.FavoriteListJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.websocket.SocketManager;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import com.brivonex.marriage.platform.widget.BannerView;
import com.brivonex.marriage.platform.widget.PhotoItem;
import com.brivonex.marriage.platform.widget.OnScrollChangedListener;
import com.brivonex.marriage.platform.widget.PositionScrollView;
import com.brivonex.marriage.platform.widget.PresentItem;
import com.brivonex.marriage.platform.widget.ProfeilFlowLayout;
import com.brivonex.marriage.platform.widget.popup.ActionSheet;
import com.brivonex.marriage.platform.widget.popup.ActionSheetItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.json.JSONArray;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener so the tab buttons and the audio play and pause buttons all
 * route into one onClick that branches on the view id.
 */
public class ProfileActivity extends ExtendBaseActivity implements View.OnClickListener {

	/**
	 * Full-width comma plus a space, used both to join profile fields into one string (getValue,
	 * formatFriendcondition) and to split such strings back into pieces (stringsToList).
	 */
	private static final String SPLIT_USERINFO = "， ";
	/**
	 * Passed to startActivityForResult when the multi-image selector is opened from the upload
	 * sheet.
	 */
	private static final int ALBUM_REQUEST_CODE = 8333;

	/**
	 * One request manager for the whole activity: started in onStart and stopped in onStop, and
	 * every web call in this class runs through it.
	 */
	private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

	private Button tabChatBtn, tabHelloBtn, tabPresentBtn;
	private LinearLayout detailContainer, userPhotoView, userPhotosContainer, userPresentContainer, userPresent;
	LinearLayout friendContainer, weixinContainer, certificationContainer, vedioCertificationContainer;
	ProfeilFlowLayout personContentView, friendContentView;
	private LinearLayout tabsContainer;
	TextView nameView, ageView, heightView, addrView, weixinNumView, weixinNumHideView;
	private TextView friendTitleView, personTitleView;
	private TextView detailArrowView, presentArrowView;
	TextView personArrowView, friendArrowView, certificationArrowView, vedioCertificationArrowView, weixinArrowView;
	private RelativeLayout meImgContainer, imgView;

	LinearLayout personContainer;

	ImageView vipView, hotView, meImgView, vedioPlayView, vedioView;
	private ImageView meImgCameraView;

	PositionScrollView scrollViewContainer;
	private BannerView profileHeaderView;

	TextView personNoContentView, friendNoContentView, lastLoginTimeView, inviteImageView, vedioLenghtContainer;

	private ImageView leftView, rightImageView;

	/**
	 * Pixel width requested for the avatar thumbnail; 0 (no extra given, or own profile) makes
	 * showDefaultView fall back to AppSession.thumbnailWidth.
	 */
	private int userThumbnailImgWidth = 0;

	/**
	 * Whether the viewed member is on the viewer's blacklist; changed only by the BlackUserEvent
	 * handler, and read when greeting and when building the more-actions sheet.
	 */
	boolean isBlack = false;
	
	/**
	 * Compared against AppSession.getFavNum() in favorite() to decide whether adding another
	 * favorite needs a VIP upgrade.
	 */
	int favoriteCount = 0;
	
	View authMarkContainer;
	ImageView authMarkPhoneView, authMarkIdView, authMarkVideoView;

	/**
	 * True when the page shows the signed-in user's own profile; decided once in onCreate and
	 * never changed.
	 */
	boolean isMe = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		// Without a session user nothing below can work, so the activity closes before touching
		// any view or starting any request.
		if (AppSession.loadCurrentUser(true) == null) {
			finish();
			return;
		}

		userId = getIntent().getStringExtra("user_id");
		// A missing user_id extra means the user opened their own profile, so the null case counts
		// as isMe.
		isMe = userId == null ? true : AppSession.getUserId().equals(userId);
		fromChat = getIntent().getBooleanExtra("fromChat", false);

		// Views must be bound here because both branches below already set text, visibility and
		// layout params on them.
		initView();

		if (!isMe) {
			userName = getIntent().getStringExtra("user_name");
			userImg = getIntent().getStringExtra("user_img");
			userAge = getIntent().getStringExtra("user_age");
			userHeight = getIntent().getStringExtra("user_height");
			userAddr = getIntent().getStringExtra("user_addr");
			userThumbnailImgWidth = getIntent().getIntExtra("user_img_width", 0);

			initHeaderView(userName, true);
			// Another member's page is styled by the opposite of the viewer's sex, on the
			// assumption the viewed member has that sex.
			initSexBg(AppSession.getOppositeSex());
			meImgCameraView.setVisibility(View.GONE);
		} else {
			if (AppSession.loadCurrentUser(true) != null) {
				userId = AppSession.loadCurrentUser(true).getId();
				userName = AppSession.loadCurrentUser(true).getUser_name();
				userImg = AppSession.loadCurrentUser(true).getImg();
				userAge = AppSession.loadCurrentUser(true).getAge();
				userHeight = AppSession.loadCurrentUser(true).getHeight();
				userAddr = AppSession.loadCurrentUser(true).getAddr();
			}

			// Own-profile mode swaps in fixed titles and hides the bottom tabs, since chatting
			// with or favoriting oneself makes no sense.
			initHeaderView("我的资料", true);
			initSexBg(AppSession.getCurrentUser().getSex());

			personTitleView.setText("我的资料");
			friendTitleView.setText("我想找");
			present_title.setText("我的礼物");

			// Only the owner gets the add button; it opens the upload sheet built in initAddPhoto.
			addPhotoView.setVisibility(View.VISIBLE);
			addPhotoView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					initAddPhoto();
				}
			});

			tabsContainer.setVisibility(View.GONE);
			detailArrowView.setVisibility(View.VISIBLE);

			// own profile has no bottom tabs, so the scroll view fills the screen
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
			params.setMargins(0, 0, 0, 0);
			scrollViewContainer.setLayoutParams(params);
		}

		// Set up before the requests below, because their listeners show and cancel this dialog.
		initLoadingDialog();

		// These two header views must be fetched before updateTitleStyle(0), which sets their
		// images; with height 0 the header starts fully transparent with white icons.
		leftView = headerView.getLeftView();
		rightImageView = headerView.getRightImageView();
		updateTitleStyle(0);

		// Registered before the requests start so events posted by their handlers reach this
		// activity; unregistered in onDestroy.
		EventBus.getDefault().register(this);

		// Renders the intent extras at once so the page is not blank while initUserInfo fetches
		// the full profile.
		showDefaultView();
		initListener();
		initUserInfo();
		initFavorite();
		initBlackUser();
		initFavoriteCount();
		visit();
	}

	/**
	 * Each of age, height and address is shown only when present. Height must also parse to an
	 * integer above 1: "170" shows "170cm", while "0" or "1" stays hidden. The avatar url is
	 * ApiUrls.imageBaseUrl plus userImg, turned into a thumbnail url for userThumbnailImgWidth,
	 * with placeholder options chosen by sex (own sex2 for the owner, otherwise the opposite sex).
	 */
	private void showDefaultView() {
		nameView.setText(userName);

		if (!TextUtils.isEmpty(userAge)) {
			ageView.setText(" " + userAge + "岁");
			ageView.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(userHeight) && Integer.valueOf(userHeight) > 1) {
			heightView.setText(userHeight + "cm");
			heightView.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(userAddr)) {
			addrView.setText(userAddr);
			addrView.setVisibility(View.VISIBLE);
		}

		if (userThumbnailImgWidth <= 0)
			userThumbnailImgWidth = AppSession.thumbnailWidth;

		String oppositeSex = AppSession.getOppositeSex();
		String sex = isMe ? AppSession.getSex2() : oppositeSex;
		String img = ApiUrls.imageBaseUrl + userImg;
		ImageLoader.getInstance().displayImage(ApiUrls.getThumbnailUrl(img, userThumbnailImgWidth), meImgView, AppSession.getAvatarOptionsBySex(sex));
	}
	
	public void onClick(View v) {

		int id = v.getId();
		// Chat passes the member's id, name and avatar; the hot flag is added only once
		// profileUser has loaded.
		if (id == R.id.profile_tab_chat) {

			event("profile_tab_chat");
			
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("user_id", userId);
			intent.putExtra("user_name", userName);
			intent.putExtra("user_img", userImg);
			if (profileUser != null)
				intent.putExtra("user_hot", "1".equals(profileUser.getHot()));
			startActivity(intent);
		} else if (id == R.id.profile_tab_hello) {
			
			event("profile_tab_gouda");
			
			// A blacklisted member cannot be greeted; only a tip is toasted and nothing is sent.
			if (isBlack)
				toast(getStringByIds(R.string.toast_black_tip_text));
			else {
				// A member flagged hot ("1") can be greeted only by holders of privilege 4; others
				// see the VIP dialog with source 1 (PAY_TYPE_CONTACT) and the method returns
				// before sending.
				if (profileUser != null && "1".equals(profileUser.getHot())) {
					if (!AppSession.hasPrivilege(4)) {
						showOpenVipDialog("TA的今日热度已满，赶快升级VIP，热度满了也能随时勾搭！", 1);
						return;
					}
				}
				String txt = GreetingText.getGreeting();
				String media = "like";
				String type = "message";

				// The greeting goes out as a socket message of media "like" carrying a greeting
				// text and the target's id, name and avatar.
				Message m = new Message();
				m.setType(type);
				m.setMedia(media);
				m.setContent(txt);
				m.setTo_client_id(userId);
				m.setImg(userImg);
				m.setUser_name(userName);
				m.setLocal_show_time(1);

				SocketManager.send(m);
				// Recording the greeting lets onResume keep the button in its sent state on later
				// visits.
				HelloReceiveManager.addHello(userId);
				
				// Disabled so the same greeting cannot be sent twice from this screen.
				tabHelloBtn.setEnabled(false);
				tabHelloBtn.setText(getStringByIds(R.string.already_hook));
				tabHelloBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_btn_like_pressed), null, null);
				
			}

		} else if (id == R.id.profile_tab_favorite) {
			
			// The current state is read from the button text: when it shows the plain favorite
			// label the tap adds a favorite, otherwise it removes one. UpdateFavoriteEvent keeps
			// that text in step with the server.
			boolean faved = true;
			if(getStringByIds(R.string.profile_tab_favorite_text).equals(tabFavoriteBtn.getText().toString())){
				event("profile_tab_favorite");
			}else{
				event("profile_tab_unfavorite");
				faved = false;
			}
			favorite(faved);
		} else if (id == R.id.profile_tab_present) {
			event("profile_tab_present");
			Intent intent = new Intent();
			intent.setClassName(this.getPackageName(), getString(R.string.class_present_mall_activity));
			intent.putExtra("user_id", userId);
			intent.putExtra("user_img", userImg);
			intent.putExtra("user_name", userName);
			startActivity(intent);
		} else if (id == R.id.audio_play){
			
			if(isMe)
				event("profile_me_play_audio");
			else
				event("profile_play_audio");
			
			// Nothing happens without an audio url; a file already cached by FileDownloader plays
			// at once, otherwise it is downloaded first.
			if(!TextUtils.isEmpty(audioUrl)){
				if(FileDownloader.getCachedFile(audioUrl) != null)
					playAudio();
				else
					downloadAudio();
			}
			
		}else if (id == R.id.audio_pause){
			
			if(isMe)
				event("profile_me_pause_audio");
			else
				event("profile_pause_audio");
			
			pauseAudio();
			
		}

	}

	private void downloadAudio(){
		
		// Downloads audioUrl through FileDownloader with a ProfileActivity$25 listener bound to
		// this activity.
		FileDownloader.download(audioUrl, new ProfileActivity$25(this));
		
	}
	
	/**
	 * Wrapped in runOnUiThread so it may be called from any thread, not only the main one.
	 */
	final void playAudio(){
		runOnUiThread(new ProfileActivity$26(this));
	}
	
	/**
	 * Shows the play button again, hides pause and pauses the shared AudioPlayer; posted to the UI
	 * thread because it changes views and is also called from onStop.
	 */
	final void pauseAudio(){

		runOnUiThread(new Runnable() {
			
			public void run() {
				audioPlayView.setVisibility(View.VISIBLE);
				audioPauseView.setVisibility(View.GONE);
				AudioPlayer.pause();				
			}
		});
		
	}
	
	/**
	 * Source codes for showOpenVipDialog; each maps to a tag string passed to showVipCommonDialog,
	 * and any other value shows no dialog.
	 */
	public static final int PAY_TYPE_FAVORITE = 0;
	public static final int PAY_TYPE_CONTACT = 1;
	final void showOpenVipDialog(String msg, int source){
		
		if(source == PAY_TYPE_FAVORITE)
			showVipCommonDialog(msg, "profile_favorite");
		else if(source == PAY_TYPE_CONTACT)
			showVipCommonDialog(msg, "profile_contact");
	}
	
	/**
	 * Offline only toasts. Adding is blocked with the VIP dialog when all hold: favoriteCount
	 * exceeds AppSession.getFavNum(), privilege 19 is absent and the viewer's sex2 is "1". With a
	 * limit of 20, a count of 21 is blocked and 20 is allowed. Otherwise the add or remove request
	 * is sent, and on code 200 a toast plus UpdateFavoriteEvent follow; a null body just closes
	 * the dialog.
	 */
	private void favorite(final boolean faved) {

		if (!NetworkLess.$online())
			ToastLess.$(this, getStringByIds(R.string.net_not_work));
		else {
			if(faved && favoriteCount > AppSession.getFavNum() 
					&& !AppSession.hasPrivilege(19) 
					&& "1".equals(AppSession.getSex2())
					){
				showOpenVipDialog(getStringByIds(R.string.favorite_already_full),  PAY_TYPE_FAVORITE);
				return;
			}
			showLoadingDialog(getStringByIds(R.string.dialog_submiting_text) + "...");
			JsonRequest<StringJson> req = new JsonRequest<StringJson>(StringJson.class);
			req.setUrl(ApiUrls.setVisitUrl(AppSession.getUserId(), userId, faved));
			spiceManager.execute(req, new RequestListener<StringJson>() {

				public void onRequestFailure(SpiceException arg0) {
					cancelLoadingDialog();
					toast(getStringByIds(R.string.net_not_work));
				}

				public void onRequestSuccess(StringJson arg0) {
					cancelLoadingDialog();
					if (arg0 == null)
						return;

					if (arg0.getCode() != 200) {
						toast(arg0.getMessage());
						return;
					}

					if (faved)
						toast(getStringByIds(R.string.add_favorite_successful_text));
					else
						toast(getStringByIds(R.string.cancel_favorite_successful_text));

					// Posted as an event instead of changing the button directly, so this
					// activity's own handler and any other registered screen update the same way.
					EventBus.getDefault().post(new UpdateFavoriteEvent(faved));
				}
			});
		}

	}

	/**
	 * Records a visit to another member's profile. It is skipped offline, when either id is empty,
	 * or on one's own profile, and its result is ignored.
	 */
	private void visit() {

		if(!NetworkLess.$online())
			return;
		if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(AppSession.getUserId()) || userId.equals(AppSession.getUserId()))
			return;
		
		JsonRequest<StringJson> req = new JsonRequest<StringJson>(StringJson.class);
		req.setUrl(ApiUrls.setVisitConfirmUrl(userId, AppSession.getUserId()));
		spiceManager.execute(req, new RequestListener<StringJson>() {

			public void onRequestFailure(SpiceException arg0) {
			}

			public void onRequestSuccess(StringJson arg0) {
			}
			
		});
	}

	/**
	 * On code 200 a BlackUserEvent(true) is posted, which sets isBlack here and tells other
	 * screens, and the profile is closed; any other code toasts the server message.
	 */
	final void addToBlackList() {

		if (!NetworkLess.$online())
			ToastLess.$(this, getStringByIds(R.string.net_not_work));
		else {
			JsonRequest<StringJson> req = new JsonRequest<StringJson>(StringJson.class);
			req.setUrl(ApiUrls.setBlackUserUrl(AppSession.getUserId(), userId, AppSession.getCurrentUser().getUser_name(), AppSession.getCurrentUser().getImg()));
			spiceManager.execute(req, new RequestListener<StringJson>() {

				public void onRequestFailure(SpiceException arg0) {
					cancelLoadingDialog();
					toast(getStringByIds(R.string.net_not_work));
				}

				public void onRequestSuccess(StringJson arg0) {
					cancelLoadingDialog();
					if (arg0 != null) {
						if (arg0.getCode() == 200) {
							EventBus.getDefault().post(new BlackUserEvent(true, userId));
							finish();
							toast(getStringByIds(R.string.add_black_list_successful_text));
						} else {
							toast(arg0.getMessage());
						}
					}
				}
			});

		}
	}

	/**
	 * Unlike adding, removal keeps the page open; the posted BlackUserEvent(false) resets isBlack
	 * so the next action sheet offers blacklisting again.
	 */
	final void deleteFromBlackList() {

		if (!NetworkLess.$online())
			ToastLess.$(this, getStringByIds(R.string.net_not_work));
		else {
			JsonRequest<StringJson> req = new JsonRequest<StringJson>(StringJson.class);
			req.setUrl(ApiUrls.deleteBlackUserUrl(AppSession.getUserId(), userId));
			spiceManager.execute(req, new RequestListener<StringJson>() {

				public void onRequestFailure(SpiceException arg0) {
					cancelLoadingDialog();
					toast(getStringByIds(R.string.net_not_work));
				}

				public void onRequestSuccess(StringJson arg0) {
					cancelLoadingDialog();
					if (arg0 != null) {
						if (arg0.getCode() == 200) {
							EventBus.getDefault().post(new BlackUserEvent(false, userId));

							toast(getStringByIds(R.string.remove_black_list_successful_text));
						} else {
							toast(arg0.getMessage());
						}
					}
				}
			});

		}
	}

	/**
	 * Returns null for null input; otherwise splits on SPLIT_USERINFO and drops empty pieces, so
	 * "A， B， " gives [A, B]. The separator holds no regex metacharacters, so split treats it
	 * literally.
	 */
	public List<String> stringsToList(String str) {
		List<String> list = null;
		if (str != null) {
			list = new ArrayList<String>();
			String[] items = str.split(SPLIT_USERINFO);
			for (String body : items) {
				if (!TextUtils.isEmpty(body))
					list.add(body);
			}
		}
		return list;
	}

	/**
	 * Binds every view field by id; it must run before any method that reads these fields,
	 * including showDefaultView and initListener.
	 */
	private void initView() {

		vedioLenghtContainer = $(this, R.id.vedio_lenght);
		personNoContentView = $(this, R.id.person_no_content);
		friendNoContentView = $(this, R.id.friend_no_content);
		inviteImageView = $(this, R.id.invite_image);

		meImgContainer = $(this, R.id.me_img_container);

		vedioImgContainer = $(this, R.id.vedio_img_container);

		lastLoginTimeView = $(this, R.id.last_login_time);
		vipView = $(this, R.id.vip);
		hotView = $(this, R.id.hot);

		meImgView = $(this, R.id.me_img);
		meImgCameraView = $(this, R.id.me_img_camera);

		scrollViewContainer = $(this, R.id.scrollview_container);
		imgView = $(this, R.id.img);
		audioLoadingView = $(this, R.id.audio_loading);
		audioPlayView = $(this, R.id.audio_play);
		audioPauseView = $(this, R.id.audio_pause);
		vedioPlayView = $(this, R.id.vedio_play);
		vedioView = $(this, R.id.vedio_img);

		nameView = $(this, R.id.name);

		tabChatBtn = $(this, R.id.profile_tab_chat);
		tabHelloBtn = $(this, R.id.profile_tab_hello);
		tabFavoriteBtn = $(this, R.id.profile_tab_favorite);
		tabPresentBtn = $(this, R.id.profile_tab_present);
		tabsContainer = $(this, R.id.tabs);

		detailContainer = $(this, R.id.detail_container);
		userPhotoView = $(this, R.id.user_photos);
		userPhotosContainer = $(this, R.id.user_photos_container);
		addPhotoView = $(this, R.id.add_photo);

		ageView = $(this, R.id.age);
		heightView = $(this, R.id.height);
		addrView = $(this, R.id.addr);

		personTitleView = $(this, R.id.person_title);
		friendTitleView = $(this, R.id.friend_title);
		present_title = $(this, R.id.present_title);

		presentArrowView = $(this, R.id.present_arrow);
		personArrowView = $(this, R.id.person_arrow);
		friendArrowView = $(this, R.id.friend_arrow);
		certificationArrowView = $(this, R.id.certification_arrow);
		vedioCertificationArrowView = $(this, R.id.vedio_certification_arrow);
		weixinArrowView = $(this, R.id.weixin_arrow);
		detailArrowView = $(this, R.id.detail_arrow);

		personContentView = $(this, R.id.person_content);
		friendContentView = $(this, R.id.friend_content);

		userPresentContainer = $(this, R.id.user_present_container);
		friendContainer = $(this, R.id.friend_container_parent);
		userPresent = $(this, R.id.user_present);

		weixinContainer = $(this, R.id.weixin_container);
		certificationContainer = $(this, R.id.certification_container_parent);
		vedioCertificationContainer = $(this, R.id.vedio_certification_container_parent);
		weixinNumView = $(this, R.id.weixin_num);
		weixinNumHideView = $(this, R.id.weixin_num_hide);

		noPresentTitleView = $(this, R.id.no_present_title);

		personContainer = $(this, R.id.person);

		authMarkContainer = $(this, R.id.auth_mark_container);
		authMarkPhoneView = $(this, R.id.auth_mark_phone);
		authMarkIdView = $(this, R.id.auth_mark_id);
		authMarkVideoView = $(this, R.id.auth_mark_video);
		
	}

	/**
	 * Appends each wanted-partner criterion that is neither empty nor the literal 不限, each
	 * followed by the separator. Address "X", age 不限 and height "170" give "X， 170， ", trailing
	 * separator included; an empty result means no criteria.
	 */
	final String formatFriendcondition(User user) {
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(user.getFriend_addr()) && !"不限".equals(user.getFriend_addr())) {
			builder.append(user.getFriend_addr());
			builder.append(SPLIT_USERINFO);
		}
		if (!TextUtils.isEmpty(user.getFriend_age()) && !"不限".equals(user.getFriend_age())) {
			builder.append(user.getFriend_age());
			builder.append(SPLIT_USERINFO);
		}
		if (!TextUtils.isEmpty(user.getFriend_height()) && !"不限".equals(user.getFriend_height())) {
			builder.append(user.getFriend_height());
			builder.append(SPLIT_USERINFO);
		}
		if ( !TextUtils.isEmpty(user.getFriend_edu()) && !"不限".equals(user.getFriend_edu())) {
			builder.append(user.getFriend_edu());
			builder.append(SPLIT_USERINFO);
		}
		if (!TextUtils.isEmpty(user.getFriend_income()) && !"不限".equals(user.getFriend_income())) {
			builder.append(user.getFriend_income());
			builder.append(SPLIT_USERINFO);
		}
		return builder.toString();
	}

	/**
	 * Parallel lists built in initUserPhoto: index i holds the url and the id of the same album
	 * entry, so they must be filled and read in the same order.
	 */
	ArrayList<String> albumUrlList;
	ArrayList<String> albumListIds;

	/**
	 * With no photos, another member's photo section is hidden while the owner keeps it for the
	 * add button, and the header gets a placeholder background. Otherwise the id and url lists are
	 * rebuilt, a banner is added to the header, up to six thumbnails are shown, and from six
	 * photos on a trailing "more" tile is added.
	 */
	final void initUserPhoto(List<Album> infoList) {

		if (infoList == null || infoList.size() == 0) {

			if (!isMe)
				userPhotosContainer.setVisibility(View.GONE);

			imgView.setBackgroundResource(R.mipmap.person_im_nophotobg);
			return;
		}

		albumUrlList = new ArrayList<String>();
		albumListIds = new ArrayList<String>();

		for (int i = 0; i < infoList.size(); i++) {
			albumUrlList.add(infoList.get(i).getImg_url());
			albumListIds.add(infoList.get(i).getId());
		}

		imgView.setOnClickListener(new ProfileActivity$9(this));

		profileHeaderView = new BannerView(this);
		imgView.addView(profileHeaderView);

		userPhotoView.removeAllViews();

		// Caps the row at six: nine albums show six thumbnails, and exactly six also show six,
		// since the more tile below is added whenever the cap is reached.
		int lenght = infoList.size();
		if (lenght >= 6)
			lenght = 6;
		else
			lenght = infoList.size();

		for (int i = 0; i < lenght; i++) {

			PhotoItem item = new PhotoItem(this);
			userPhotoView.addView(item.getView());

			item.loadPhoto(infoList.get(i).getImg_url());

			// A final copy of the loop index, so each thumbnail's listener keeps its own position.
			final int index = i;

			item.getView().setOnClickListener(new ProfileActivity$10(this, index));
		}

		if (lenght >= 6) {

			PhotoItem item = new PhotoItem(this);
			userPhotoView.addView(item.getView());
			item.setPhotoResource(R.mipmap.im_nextphoto);
			item.getView().setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// On another member's page the more tile just scrolls to the photo section; on
					// one's own page it hands the tap to a ProfileActivity$11 handler.
					if(!NetworkLess.$online()){
						ToastLess.$(ProfileActivity.this, getStringByIds(R.string.net_not_work));
						return;
					}
					if (isMe) {

						new ProfileActivity$11(ProfileActivity.this).onClick(v);

					} else
						scrollViewContainer.smoothScrollTo(0, userPhotosContainer.getTop());
				}
			});

		}

		// Must run after profileHeaderView is created above, since startHeader calls it directly.
		startHeader(infoList);
	}

	String audioUrl;
	TextView audioLoadingView;
	ImageView audioPlayView, audioPauseView;

	private void startHeader(List<Album> list) {

		profileHeaderView.setHeaderList(list);
		profileHeaderView.loadHeaderImages();
	}

	private ImageView addPhotoView;

	Button tabFavoriteBtn;

	ActionSheet bottomp;

	ActionSheet addPhotomp;

	/**
	 * Rebuilt on every tap, so the first item reflects isBlack at that moment: the
	 * cancel-blacklist label when blacklisted, otherwise blacklist. Each item first dismisses the
	 * sheet; bottomp is assigned before any item can be tapped.
	 */
	final void initHeaderMoreList() {

		ArrayList<ActionSheetItem> list = new ArrayList<ActionSheetItem>();

		if (isBlack)
			list.add(new ActionSheetItem( getStringByIds(R.string.cancel) + getStringByIds(R.string.action_black), new ActionSheetItem.ActionSheetItemClickListener() {

				public void onClick() {
					bottomp.dismiss();
					deleteFromBlackList();
				}
			}));
		else
			list.add(new ActionSheetItem(getStringByIds(R.string.action_black), new ActionSheetItem.ActionSheetItemClickListener() {

				public void onClick() {
					bottomp.dismiss();
					addToBlackList();
				}
			}));

		list.add(new ActionSheetItem(getStringByIds(R.string.action_report), new ActionSheetItem.ActionSheetItemClickListener() {

			public void onClick() {
				bottomp.dismiss();
				Intent intent = new Intent();
				intent.setClassName(getPackageName(), getString(R.string.class_report_activity));
				intent.putExtra("user_id", userId);
				startActivity(intent);
			}
		}));

		bottomp = new ActionSheet(this, list);
		bottomp.showAtLocation(headerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Own-profile upload sheet: photos go through the multi-image selector and come back in
	 * onActivityResult, audio opens the recorder screen, and video is handled by a
	 * ProfileActivity$7 listener.
	 */
	final void initAddPhoto() {

		ArrayList<ActionSheetItem> list = new ArrayList<ActionSheetItem>();

		list.add(new ActionSheetItem("上传照片", new ActionSheetItem.ActionSheetItemClickListener() {

			public void onClick() {

				addPhotomp.dismiss();

				Intent intent = new Intent(ProfileActivity.this, MultiImageSelectorActivity.class);
				startActivityForResult(intent, ALBUM_REQUEST_CODE);
			}
		}));
		list.add(new ActionSheetItem("上传语音", new ActionSheetItem.ActionSheetItemClickListener() {

			public void onClick() {

				addPhotomp.dismiss();

				Intent intent = new Intent();
				intent.setClassName(ProfileActivity.this.getPackageName(), getString(R.string.class_recorder_audio_activity));
				startActivity(intent);
			}
		}));
		list.add(new ActionSheetItem("上传视频", new ProfileActivity$7(this)));

		addPhotomp = new ActionSheet(this, list);
		addPhotomp.showAtLocation(headerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	User profileUser;
	ArrayList<String> selectedPaths;

	/**
	 * Loads the full profile of userId through WebApi with a ProfileActivity$13 listener; offline
	 * only toasts. Also called again by the update events below.
	 */
	final void initUserInfo() {

		if (!NetworkLess.$online()) {
			ToastLess.$(this, getStringByIds(R.string.net_not_work));
		} else {
			WebApi.getInstance().loadUserById(spiceManager, new ProfileActivity$13(this), userId);
		}

	}

	/**
	 * Returns now minus one to three whole minutes: 1 + Math.random() * 3 lies in [1, 4), and the
	 * int cast gives 1, 2 or 3; 0.7 gives 3.1, so 3, which is 180000 ms earlier.
	 */
	final long randomTime() {
		int time = (int) (1 + Math.random() * 3);
		return System.currentTimeMillis() - time * 60 * 1000;
	}

	/**
	 * Sends only the wechat key, and only when the input is non-empty and differs from the loaded
	 * value; profileUser must be non-null, which the dialog's caller checks.
	 */
	final void saveWeixin(String weixin) {
		if (!TextUtils.isEmpty(weixin) && !weixin.equals(profileUser.getWechat())) {
			showLoadingDialog();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("wechat", weixin);
			WebApi.getInstance().updateUserInfo(spiceManager, new ProfileActivity$14(this), params);
		}
	}

	/**
	 * Maps the header image bottom, in pixels, to the header alpha. At or above roundHeight (320dp
	 * in px) the header is opaque with a title. Below 100 raw pixels it is transparent with no
	 * title. Between, alpha grows linearly: at density 2, roundHeight is 640 and a height of 320
	 * gives 320 * 255 / 640 = 127.
	 */
	final void updateTitleStyle(int height) {
		int roundHeight = 320;
		roundHeight = DisplayLess.$dp2px(roundHeight);
		int alpha = 255;
		if (height >= roundHeight) {
			if (isMe)
				headerView.setTitle("我的资料");
			else {
				headerView.setTitle(userName);
			}

			alpha = 255;
		} else {
			if (height < 100) {
				headerView.setTitle("");
				alpha = 0;
			} else {
				alpha = (int) (height * 255 / (roundHeight));

				if (isMe)
					headerView.setTitle("我的资料");
				else
					headerView.setTitle(userName);
			}

		}

		// Alpha 0 swaps in white icons over a shadow image, since dark icons would vanish on the
		// photo; any other alpha uses dark icons on white of that alpha.
		int color = Color.argb(alpha, 0xFF, 0xFF, 0xFF);
		if (alpha == 0) {

			rightImageView.setImageResource(R.mipmap.nav_btn_more_white_normal);
			leftView.setImageResource(R.mipmap.nav_btn_return_white_normal);
			headerView.setBgImage(R.mipmap.find_im_cardavatar_shadow_12);
		} else {
			rightImageView.setImageResource(R.mipmap.nav_btn_more_normal);
			leftView.setImageResource(R.mipmap.nav_btn_return_normal);
			headerView.setBgColor(color);
		}

		headerView.setHeaderAlpha(alpha);
	}

	boolean fromChat = false;

	private String userAge;

	private String userHeight;

	private String userAddr;

	String userName;

	String userId;

	private TextView present_title;

	String userImg;

	private TextView noPresentTitleView;

	/**
	 * Only "0" picks the female icon and colors; every other value, null included, gets the male
	 * style.
	 */
	final void initSexBg(String sex) {
		Resources resources = getResources();
		if ("0".equals(sex)) {
			Drawable drawable = resources.getDrawable(R.mipmap.person_ic_female);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			ageView.setBackgroundResource(R.drawable.profile_age);
			ageView.setCompoundDrawables(drawable, null, null, null);
			heightView.setBackgroundResource(R.drawable.profile_height);
			addrView.setBackgroundResource(R.drawable.profile_height);
			heightView.setTextColor(getResources().getColor(R.color.global_primary_color_pressed));
			addrView.setTextColor(getResources().getColor(R.color.global_primary_color_pressed));
		} else {
			Drawable drawable = resources.getDrawable(R.mipmap.person_ic_male);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			ageView.setBackgroundResource(R.drawable.profile_age_man);
			ageView.setCompoundDrawables(drawable, null, null, null);
			heightView.setBackgroundResource(R.drawable.profile_height_man);
			addrView.setBackgroundResource(R.drawable.profile_height_man);
			heightView.setTextColor(getResources().getColor(R.color.profile_userinfo));
			addrView.setTextColor(getResources().getColor(R.color.profile_userinfo));
		}
	}

	/**
	 * Empty or null gives "", so absent fields add neither text nor a separator.
	 */
	private String getValue(String str) {
		return TextUtils.isEmpty(str) ? "" : str + SPLIT_USERINFO;
	}

	/**
	 * Joins the profile fields, each followed by the separator; weight is skipped when empty or
	 * "0" and gets a "kg" suffix. The trailing separator is then cut at its last index: "A， B， "
	 * becomes "A， B". A result of length 1 or less is returned as is.
	 */
	final String getUserInfo(User user) {
		StringBuilder builder = new StringBuilder();

		builder.append(getValue(user.getSign()));

		if (!TextUtils.isEmpty(user.getWeight()) && !"0".equals(user.getWeight()))
			builder.append(user.getWeight() + "kg" + SPLIT_USERINFO);

		builder.append(getValue(user.getUser_blood_type()));

		builder.append(getValue(user.getEdu()));
		builder.append(getValue(user.getJob()));
		builder.append(getValue(user.getIncome()));
		builder.append(getValue(user.getBody()));
		builder.append(getValue(user.getMarriage()));
		builder.append(getValue(user.getHouse()));
		builder.append(getValue(user.getFar_love()));
		builder.append(getValue(user.getIntimacy()));
		builder.append(getValue(user.getParents_live()));
		builder.append(getValue(user.getWant_child()));

		return builder.toString().length() > 1 ? builder.toString().substring(
				0,
				builder.toString().lastIndexOf(SPLIT_USERINFO) == -1 ? builder.toString().length() : builder.toString()
						.lastIndexOf(SPLIT_USERINFO)) : builder.toString();
	}

	/**
	 * Asks for the visit list between the viewer and this member (page 1, size 1000), handled by a
	 * ProfileActivity$22 listener; offline it is skipped silently. It runs again after each
	 * UpdateFavoriteEvent.
	 */
	private void initFavorite() {

		if (!NetworkLess.$online())
			return;

		JsonRequest<FavoriteListJson> req = new JsonRequest<FavoriteListJson>(FavoriteListJson.class);
		req.setUrl(ApiUrls.getVisitListFromUrl(AppSession.getUserId(), userId, 1, 1000));
		spiceManager.execute(req, new ProfileActivity$22(this));

	}

	/**
	 * Fetches the viewer's favorite count for favorite()'s limit check, through a
	 * ProfileActivity$23 listener; skipped offline.
	 */
	private void initFavoriteCount() {

		if (!NetworkLess.$online())
			return;

		JsonRequest<FavoriteCountJson> req = new JsonRequest<FavoriteCountJson>(FavoriteCountJson.class);
		req.setUrl(ApiUrls.getVisitCountUrl(AppSession.getUserId()));
		spiceManager.execute(req, new ProfileActivity$23(this));
	}

	/**
	 * Fetches the viewer's blacklist through a ProfileActivity$24 listener; skipped offline.
	 */
	private void initBlackUser() {

		if (!NetworkLess.$online())
			return;
		JsonRequest<BlackListJson> req = new JsonRequest<BlackListJson>(BlackListJson.class);
		req.setUrl(ApiUrls.getBlackUserListUrl(AppSession.getUserId()));
		spiceManager.execute(req, new ProfileActivity$24(this));
	}

	/**
	 * The greeting tab is not wired here: onResume attaches its listener only while no greeting
	 * has been recorded for this member.
	 */
	private void initListener() {

		tabChatBtn.setOnClickListener(this);
		tabFavoriteBtn.setOnClickListener(this);
		tabPresentBtn.setOnClickListener(this);

		audioPlayView.setOnClickListener(this);
		audioPauseView.setOnClickListener(this);

		if (!isMe)
			headerView.setRightImageButton(R.drawable.nav_btn_more, new View.OnClickListener() {

				public void onClick(View v) {

					initHeaderMoreList();
				}
			});
		else {

			weixinContainer.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// profileUser stays null until the profile request succeeds, so taps before
					// that are ignored.
					if (profileUser == null)
						return;

					final EditText input = new EditText(ProfileActivity.this);
					input.setText(profileUser.getWechat());
					new AlertDialog.Builder(ProfileActivity.this)
							.setTitle(getStringByIds(R.string.show_my_weixin_num_text))
							.setView(input)
							.setPositiveButton(getStringByIds(R.string.alert_do), new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									saveWeixin(input.getText().toString().trim());
								}
							})
							.setNegativeButton(getStringByIds(R.string.alert_cancel), null)
							.show();
				}
			});

			personContainer.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClassName(getPackageName(), getString(R.string.class_profile_edit_person_activity));
					startActivity(intent);
				}
			});

			friendContainer.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClassName(getPackageName(), getString(R.string.class_profile_edit_friend_activity));
					startActivity(intent);
				}
			});

			detailContainer.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					new ProfileActivity$19(ProfileActivity.this).onClick(v);
				}
			});

			meImgContainer.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					Intent intent = new Intent();
					intent.setClassName(ProfileActivity.this.getPackageName(), getString(R.string.class_edit_user_image_activity));
					startActivity(intent);
				}
			});
		}

		// Once the header image bottom is under 55dp the header turns solid green with no title;
		// otherwise its bottom, clamped to 320dp, drives updateTitleStyle.
		scrollViewContainer.setScrollViewListener(new OnScrollChangedListener() {

			public void onScrollChanged(PositionScrollView scrollView, int x, int y, int oldx, int oldy) {

				if (imgView.getBottom() < DisplayLess.$dp2px(55)) {

					headerView.setBgResource(R.color.material_green);
					headerView.setTitle("");
				} else {
					if (imgView.getBottom() > DisplayLess.$dp2px(320)) {
						updateTitleStyle(DisplayLess.$dp2px(320));
					} else {
						updateTitleStyle(imgView.getBottom());
					}
				}
			}
		});
	}

	final void updateLocalMessageUserInfo() {

		// A worker (ProfileActivity$33) is started only when the loaded name differs from the name
		// received in the extras; otherwise it only logs.
		if (profileUser != null && profileUser.getUser_name() != null && !profileUser.getUser_name().equals(userName))
			new ProfileActivity$33(this).start();
		else
			LogLess.$d("#########updateLocalMessageUserInfo.return");
	}

	/**
	 * Reloads both the viewed profile and the session user after a profile edit elsewhere.
	 */
	public void onEvent(UpdateUserEvent user) {
		initUserInfo();
		updateUser();
	}

	public void onEvent(BlackUserEvent user) {
		// Applies only to events about this member; in own mode userId was set from the session in
		// onCreate.
		if (userId.equals(user.getUserId()))
			isBlack = user.isBlack();
	}

	public void onEvent(UpdateUserPowerEvent user) {

		if (user.isToast())
			showLoadingDialog(getStringByIds(R.string.updating_your_power));
		// The loading dialog is shown only when the event asks for a toast; the reload itself
		// always runs through a ProfileActivity$34 listener.
		WebApi.getInstance().loadUserPower(spiceManager, new ProfileActivity$34(this));

	}

	/**
	 * Own profile only: once profileUser is loaded, just its video url is copied from the session
	 * user; before that, a full reload is run instead.
	 */
	public void onEvent(UpdateVideoEvent evt) {
		if (!isMe)
			return;
		if (profileUser != null) {
			profileUser.setVideo_url(AppSession.loadCurrentUser(true).getVideo_url());
		} else
			initUserInfo();

	}

	/**
	 * Same pattern as the video event, for the audio url.
	 */
	public void onEvent(UpdateAudioEvent evt) {
		if (!isMe)
			return;
		if (profileUser != null) {
			profileUser.setAudio_url(AppSession.loadCurrentUser(true).getAudio_url());
		} else
			initUserInfo();
	}

	/**
	 * Sets the favorite button text and icon; onClick reads this same text to choose add or
	 * remove, so both must use the same string resources. The visit list is then reloaded.
	 */
	public void onEvent(UpdateFavoriteEvent evt) {
		if (evt.isFavorited()) {
			tabFavoriteBtn.setText(getStringByIds(R.string.already_favorite));
			tabFavoriteBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_btn_favorite_pressed), null, null);
		} else {
			tabFavoriteBtn.setText(getStringByIds(R.string.profile_tab_favorite_text));
			tabFavoriteBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_btn_favorite_normal), null, null);
		}
		initFavorite();
	}
	
	/**
	 * An empty list shows a no-gift message worded for owner or visitor and hides the arrow.
	 * Otherwise at most three gifts are shown, each with image, count and name, and tapping the
	 * section opens the full received-gift list for this member.
	 */
	final void initPresent(List<Present> list){
		
		if (list == null || list.size() == 0) {
			
			if(isMe){
				presentArrowView.setVisibility(View.GONE);
				noPresentTitleView.setVisibility(View.VISIBLE);
				noPresentTitleView.setText("还没有收到礼物，赶紧去勾搭吧~");
			}else{
				presentArrowView.setVisibility(View.GONE);
				noPresentTitleView.setVisibility(View.VISIBLE);
				noPresentTitleView.setText("ta还没有收到礼物呢");
			}
		} else {
			
			presentArrowView.setVisibility(View.VISIBLE);
			noPresentTitleView.setVisibility(View.GONE);
			
			userPresentContainer.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					Intent intent = new Intent();
					intent.setClassName(getPackageName(), getString(R.string.class_received_present_activity));
					intent.putExtra("user_id", userId);
					intent.putExtra("user_name", userName);
					intent.putExtra("user_img", userImg);

					startActivity(intent);
				}
			});

			userPresent.removeAllViews();
			for (int i = 0; i < list.size() && i < 3; i++) {
				if(i < 3){
					PresentItem item = new PresentItem(this);
					userPresent.addView(item.getView());
					item.loadImage(list.get(i).getImg_url());
					item.setNum(list.get(i).getNum());
					item.setName(list.get(i).getPresent_name());
				}
			}

		}
	}

	/**
	 * Reloads the signed-in user, not the viewed one, with the flag set to true, through a
	 * ProfileActivity$32 listener.
	 */
	private void updateUser() {
		WebApi.getInstance().loadUserWithFlag(spiceManager, new ProfileActivity$32(this), AppSession.getUserId(), true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Checked on every resume, so a greeting recorded while away also disables the button; the
		// click listener is attached only in the else branch.
		if (HelloReceiveManager.hasHello(userId)) {
			tabHelloBtn.setText(getStringByIds(R.string.already_hook));
			tabHelloBtn.setEnabled(false);
			tabHelloBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_btn_like_pressed), null, null);
		} else {
			tabHelloBtn.setOnClickListener(this);
			tabHelloBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.tab_btn_like_normal), null, null);

		}
	}

	@Override
	protected void onStart() {
		// Started before super.onStart so requests issued while the activity is visible have a
		// running manager.
		spiceManager.start(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Pauses playback when the page is hidden so audio does not keep playing; skipped when no
		// audio url was ever set.
		if(!TextUtils.isEmpty(audioUrl))
			pauseAudio();
		
		if (spiceManager.isStarted())
			spiceManager.shouldStop();
		super.onStop();
	}

	/**
	 * Reports a finished task to the server; both outcomes are ignored.
	 */
	final void finishTask(String taskType) {

		JsonRequest<StringJson> req = new JsonRequest<StringJson>(StringJson.class);
		req.setUrl(ApiUrls.finishTaskUrl(taskType));
		spiceManager.execute(req, new RequestListener<StringJson>() {

			public void onRequestFailure(SpiceException arg0) {
			}

			public void onRequestSuccess(StringJson arg0) {
			}
		});
	}

	RelativeLayout vedioImgContainer;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any OK result is read as an image selection: its select_result list is uploaded when
		// non-empty. The dialog is shown after the request is queued; the reply always arrives
		// later.
		if (resultCode == RESULT_OK) {
			selectedPaths = data.getStringArrayListExtra("select_result");
			if (selectedPaths.size() > 0) {
				requestTokenAndUpload();
				showLoadingDialog(getStringByIds(R.string.dialog_upload_imag_ing_text)); // 上传图片
			}

		}
	}

	/**
	 * Fetches an upload token for the image bucket; its ProfileActivity$36 listener continues the
	 * upload.
	 */
	private void requestTokenAndUpload() {

		JsonRequest<StringJson> req = new JsonRequest<StringJson>(StringJson.class);
		req.setUrl(ApiUrls.getQiniuUploadTokenUrl("muai-image"));
		spiceManager.execute(req, new ProfileActivity$36(this));

	}

	/**
	 * Callback objects built together with the activity, so they exist before any upload begins.
	 */
	BatchUploadCallback uploadBatchResultCallBack = new ProfileActivity$37(this);

	private ImageUploadListener uploadBatchCallBack = new ProfileActivity$38(this);

	/**
	 * Uploads selectedPaths with the given token and replace flag, sending progress to
	 * uploadBatchCallBack; selectedPaths must already hold the selection from onActivityResult.
	 */
	public void uploadBatchImageToAlbum(int replace, String token) {
		
		MediaUploader.uploadImageList(spiceManager, token, selectedPaths, replace, uploadBatchCallBack);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The banner exists only after photos load, hence the null check before freeing its
		// bitmaps.
		if (profileHeaderView != null)
			profileHeaderView.recycleBitmaps();
		EventBus.getDefault().unregister(this);
		// AudioPlayer is static and shared, so it is stopped and released here or playback would
		// outlive the page.
		AudioPlayer.stop();
		AudioPlayer.release();
	}

}
