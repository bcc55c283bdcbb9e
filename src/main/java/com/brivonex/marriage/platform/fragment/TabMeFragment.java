/*
 * Builds the "Me" tab: the signed-in user's avatar, ID, VIP, message and gold status, identity and
 * video verification, ranking change, and red-dot badges for new visitors, new followers and
 * tasks. onCreateView binds the views and sets up pull-to-refresh. onActivityCreated wires the
 * click handlers, draws the cached user, then starts three requests through the shared
 * SpiceManager, which only runs between onStart and onStop. updateUser's callback stores the fresh
 * user in AppSession and redraws through initUser, which also ends any running refresh. EventBus
 * events posted elsewhere trigger the same reload path.
 */
package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.activity.CertificationActivity;
import com.brivonex.marriage.platform.activity.HornActivity;
import com.brivonex.marriage.platform.activity.MeFavoriteActivity;
import com.brivonex.marriage.platform.activity.MeImageActivity;
import com.brivonex.marriage.platform.activity.MePresentActivity;
import com.brivonex.marriage.platform.activity.MeVisitActivity;
import com.brivonex.marriage.platform.activity.MyRankActivity;
import com.brivonex.marriage.platform.activity.ProfileVideoActivity;
import com.brivonex.marriage.platform.activity.MeVideoCaptureActivity;
import com.brivonex.marriage.platform.activity.SettingActivity;
import com.brivonex.marriage.platform.activity.TaskActivity;
import com.brivonex.marriage.platform.activity.WebViewActivity;
import com.brivonex.marriage.platform.event.UpdateSysEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.helper.AnimationUtil;
import com.brivonex.marriage.platform.helper.DateUtils;
import com.brivonex.marriage.platform.model.Favorite;
import com.brivonex.marriage.platform.model.Rank;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.model.UserPower;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppConstants;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.FavoriteCountJson;
import com.brivonex.marriage.platform.webservices.json.FavoriteListJson;
import com.brivonex.marriage.platform.widget.HeaderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.litepal.crud.DataSupport;

public class TabMeFragment extends ExtendBaseFragment implements OnClickListener
{
	
	private RelativeLayout meContainer;
	
	private View visitContainer;
	private View taskContainer;
	private RelativeLayout favoriteElseContainer;
	private View meMessageContainer;
	private View mesortContainer;
	private View goldContainer;
	private View integralContainer;
	
	private RelativeLayout sortContainer;
	private RelativeLayout giftContainer;
	private RelativeLayout hornContainer;
	
	private ImageView meImgView;
	private ImageView meImgCoverView;
	private TextView meNameView;
	private TextView integrityView; 
	
	private TextView meIdView;
	
	private TextView vedioTextView;
	private TextView taskTitleView;
	private TextView messageRightView;
	private TextView vipRightView;
	private TextView goldRightView;
	private TextView rankTitleView;
	// 右上角是否显示个数
	ImageView favoriteElsePointRedView;
	/**
	 * Static, so every instance shares it; onCreateView sets it to true each time the view is
	 * built, and tapping the task row sets it to false.
	 */
	public static boolean task_point_flag=true;
	private ImageView taskElsePointRedView;
	ImageView visitPointRedView;
	/**
	 * Set by the visit-list callback and read in onClick, which saves it to AppSession so the
	 * visitor badge stays hidden until a different visitor appears first.
	 */
	String latestVisitUserId;
	private ImageView iconVedio;
	private ImageView iconVedioCover;
	private ImageView iconId;
	private TextView idTextView;
	private RelativeLayout idContainer;
	private RelativeLayout vedioContainer;
	
	PtrClassicFrameLayout ptrFrame;
	
	private ScrollView scrollView;

	/**
	 * Serves every network call in this fragment; requests need it started, which happens in
	 * onStart.
	 */
	private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Paired with the unregister call in onDestroy; the onEvent methods below only receive
		// events while registered.
		EventBus.getDefault().register(this);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Runs before the layout is inflated, because listViewPullHeader is attached to ptrFrame
		// further down this method.
		initListViewPullHeader();
		
		View view = inflater.inflate(R.layout.fragment_tab_me, container, false);
		
		HeaderView headerView = ViewLess.$(view, R.id.header);
		
		headerView.setTitle(getString(R.string.tab_me_text));
		// A boolean resource chooses between a text button and an image button for settings; both
		// open SettingActivity.
		if (getResources().getBoolean(R.bool.tab_me_header_menu_setting_to_text)) {
			headerView.setRightTextWithColor(getString(R.string.tab_me_header_setting_text), getResources().getColor(R.color.global_primary_color), new OnClickListener() {

				@Override
				public void onClick(View v) {
					AnimationUtil.startActivityAnimRight(getActivity(), SettingActivity.class);
				}
			});
		} else {
			headerView.setRightImage(R.drawable.btn_setting, new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AnimationUtil.startActivityAnimRight(getActivity(), SettingActivity.class);
				}
			});
		}

		
		meImgView = ViewLess.$(view, R.id.me_img);
		meImgCoverView = ViewLess.$(view, R.id.me_img_cover);
		
		meNameView = ViewLess.$(view, R.id.me_name);
		integrityView = (TextView) ViewLess.$(view, R.id.me_integrity);
		
		meContainer = ViewLess.$(view, R.id.me_container);
		visitContainer = ViewLess.$(view, R.id.visit_container);
		taskContainer = ViewLess.$(view, R.id.task_container);
		
		
		favoriteElseContainer = ViewLess.$(view, R.id.favorite_else_container);
		meMessageContainer = ViewLess.$(view, R.id.message_else_container);
		
		mesortContainer = ViewLess.$(view, R.id.vip_else_container);
		goldContainer = ViewLess.$(view, R.id.gold_else_container);
		integralContainer = ViewLess.$(view, R.id.integral_else_container);
		
		sortContainer = ViewLess.$(view, R.id.sort_container);
		giftContainer = ViewLess.$(view, R.id.gift_container);
		hornContainer = ViewLess.$(view, R.id.horn_container);
		
		meIdView = ViewLess.$(view, R.id.me_id);
		vedioTextView = ViewLess.$(view, R.id.vedio_text);
		taskTitleView = ViewLess.$(view, R.id.task_title);
		messageRightView = ViewLess.$(view, R.id.message_right_text);
		vipRightView = ViewLess.$(view, R.id.vip_right_text);
		goldRightView = ViewLess.$(view, R.id.gold_right_text);
		rankTitleView = ViewLess.$(view, R.id.rank_title);
		favoriteElsePointRedView = ViewLess.$(view, R.id.favorite_else_point_red);
		taskElsePointRedView = ViewLess.$(view, R.id.task_else_point_red);
		visitPointRedView = ViewLess.$(view, R.id.visit_point_red);
		iconVedio = (ImageView) ViewLess.$(view, R.id.vedio_icon);
		iconVedioCover = (ImageView) ViewLess.$(view, R.id.vedio_icon_cover);
		iconId = (ImageView) ViewLess.$(view, R.id.id_icon);
		idTextView = (TextView) ViewLess.$(view, R.id.id_title);
		idContainer = (RelativeLayout) ViewLess.$(view, R.id.id_container);
		vedioContainer = (RelativeLayout) ViewLess.$(view, R.id.vedio_container);
	
		
	
		ptrFrame = ViewLess.$(view, R.id.fragment_rotate_header_with_listview_frame);
		
		scrollView = ViewLess.$(view, R.id.scroll_view);
		
		// When the current user's sex value is "0", the task row shows the points wording and the
		// paid-message row is hidden; any other value shows the gold wording.
		if(AppSession.getCurrentUser().getSex().equals("0")){
			taskTitleView.setText("免费赚积分");
			meMessageContainer.setVisibility(View.GONE);
		}else{
			taskTitleView.setText("免费赚金币");
		}
		
		// The flag is reset to true here, so the task badge starts visible on each view creation,
		// whatever an earlier tap set.
		task_point_flag=true;
		
		if(task_point_flag){
			taskElsePointRedView.setVisibility(View.VISIBLE);
		}else{
			taskElsePointRedView.setVisibility(View.GONE);
		}
		
		ptrFrame.setLastUpdateTimeRelateObject(this);
		// A pull starts only when the content is scrolled to its top; a pull reloads visitors, the
		// follower count and the user, and the refresh indicator is closed only by updateUser's
		// callbacks.
		ptrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// 刷新
				// 加载最新访客
				initVisitList();
				// 获取我关注的个数
				initFavoritedCount();
				updateUser();
			}
		});
		
		ptrFrame.setHeaderView(listViewPullHeader);
		ptrFrame.addPtrUIHandler(listViewPullHeader);
	
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// initListener must run here rather than in onCreateView, because it calls getView(),
		// which returns the view only after onCreateView has returned.
		initListener();
		// Draws the locally stored user at once; updateUser then fetches the server copy and draws
		// again when it arrives.
		initUser();
		updateUser();
		
		initVisitList();
		initFavoritedCount();
	}
	
	private void initListener()
	{
		// The identity and video rows are not wired here; initUser and showMeVideoState give them
		// listeners that depend on verification state.
		meContainer.setOnClickListener(this);
		meMessageContainer.setOnClickListener(this);
		mesortContainer.setOnClickListener(this);
		goldContainer.setOnClickListener(this);
		integralContainer.setOnClickListener(this);
		visitContainer.setOnClickListener(this);
		taskContainer.setOnClickListener(this);
		favoriteElseContainer.setOnClickListener(this);
		sortContainer.setOnClickListener(this);
		giftContainer.setOnClickListener(this);
		hornContainer.setOnClickListener(this);
		meImgView.setOnClickListener(this);
		getView().findViewById(R.id.favorite_container).setOnClickListener(this);
	}
	
	/**
	 * Redraws every user-dependent view from the stored user and maintains a per-user rank
	 * snapshot in the local database; returns early with views unchanged if no user is stored.
	 */
	final void initUser() {
		
		User user = AppSession.loadCurrentUser(true);
		
		if (user == null) {
			return;
		}
		
		// A days-left label appears only when the flag is "1" and a day count is present;
		// otherwise the row invites the user to subscribe.
		if ("1".equals(user.getIs_vip()) && !TextUtils.isEmpty(user.getVip_time())) {
			vipRightView.setText("剩余" + user.getVip_time() + "天");
		} else {
			vipRightView.setText("立即开通");
		}
		
		if ("1".equals(user.getMsg()) && !TextUtils.isEmpty(user.getMsg_time())) {
			messageRightView.setText("剩余" + user.getMsg_time() + "天");
			messageRightView.setTextColor(getResources().getColor(R.color.global_primary_text_color_gray));
		} else {
			messageRightView.setText("限时优惠");
			messageRightView.setTextColor(getResources().getColor(R.color.global_primary_color));
		}
		
		// A currency value that is empty or not above zero shows the buy prompt; a non-numeric
		// value throws, is printed and swallowed, and leaves the previous text in place.
		try {
			if (TextUtils.isEmpty(user.getCurrency()) || Integer.valueOf(user.getCurrency()) <= 0) {
				goldRightView.setText("立即购买");
			} else {
				goldRightView.setText("余额" + Integer.valueOf(user.getCurrency()));
			}
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		// Verification value "1" and "2" make the row inert with a status label; any other value
		// shows the unverified label and opens CertificationActivity on tap.
		if ("1".equals(user.getImg_pass())) {
			iconId.setImageResource(R.mipmap.me_ic_00identity_red);
			idContainer.setOnClickListener(null);
			idTextView.setText("已认证");
			idTextView.setTextColor(getResources().getColor(R.color.global_primary_color));
		} else if ("2".equals(user.getImg_pass())) {
			iconId.setImageResource(R.mipmap.me_ic_00identity);
			idContainer.setOnClickListener(null);
			idTextView.setText("认证中");
			idTextView.setTextColor(getResources().getColor(R.color.global_primary_text_color));
		} else {
			idTextView.setTextColor(getResources().getColor(R.color.global_primary_text_color));
			iconId.setImageResource(R.mipmap.me_ic_00identity);
			idTextView.setText("未认证");
			idContainer.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					AnimationUtil.startActivityAnimRight(getActivity(), CertificationActivity.class);
				}
			});
		}
		
		showMeVideoState();
		
		// An empty user ID is shown as "0".
		meIdView.setText(getStringByIds(R.string.tab_me_id_title) + (TextUtils.isEmpty(user.getId()) ? "0" : user.getId()));

		
		String title = user.getUser_name();
		meNameView.setText(title);
		
		if (!TextUtils.isEmpty(user.getIntegrity())) {
			integrityView.setText("完整度" + user.getIntegrity() + "%");
		}

		String imgUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + user.getImg(), AppSession.thumbnailWidth);
		ImageLoader.getInstance().displayImage(imgUrl, meImgView, AppSession.getAvatarOptionsBySex(AppSession.getCurrentUser().getSex()));

		showMeImgCover();
		
		// The rank snapshot compares the current rank against the one saved in the LitePal table
		// for this user ID, so the label shows how far the user moved since the last stored
		// snapshot.
		Rank can = AppSession.loadCurrentUser(true).getRank();
		
		List<Rank> lastrankList = DataSupport.where("userid = ?", AppSession.getUserId()).find(Rank.class);

		// With a current rank but no saved snapshot, or a snapshot without a time, this saves the
		// first snapshot and leaves the rank label untouched.
		if (can != null && (lastrankList == null || lastrankList.size() == 0 || TextUtils.isEmpty(lastrankList.get(0).getTime()))) {

			// When all three values map to 1000 (zero or unparseable), the string "1000" is stored
			// for each instead of the raw values.
			if (changeRankNum(can.getRich()) == 1000 && changeRankNum(can.getGoddess()) == 1000 && changeRankNum(can.getZy()) == 1000) {
				Rank l = new Rank(AppSession.getUserId(), System.currentTimeMillis() + "", "1000", "1000", "1000");
				l.save();
			} else {
				Rank l = new Rank(AppSession.getUserId(), System.currentTimeMillis() + "", can.getRich(), can.getGoddess(), can.getZy());
				l.save();
			}

		} else {
			// Any exception here, including a null current rank while a snapshot exists, is
			// printed and swallowed, leaving the rank label as it was.
			try {
				Rank prev = lastrankList.get(0);

				int lastSort = 0;
				int currentSort = 0;

				// Sex "1" sums the rich and zy ranks; any other value sums goddess and zy. A
				// smaller sum is a better position.
				if ("1".equals(AppSession.getCurrentUser().getSex())) {
					lastSort = changeRankNum(prev.getRich()) + changeRankNum(prev.getZy());
					currentSort = changeRankNum(can.getRich()) + changeRankNum(can.getZy());

				} else {
					lastSort = changeRankNum(prev.getGoddess()) + changeRankNum(prev.getZy());
					currentSort = changeRankNum(can.getGoddess()) + changeRankNum(can.getZy());
				}

				// Example: saved rich "50" and zy "0" give 50+1000=1050; current rich "40" and zy
				// "0" give 1040, so 1050-1040=10 shows "上升了10名". Equal sums of 2000 (both
				// unranked) match no branch and keep the old text.
				if ((currentSort - lastSort == 0) && (currentSort != 2000)) {
					rankTitleView.setText(" -- ");
					rankTitleView.setTextColor(getResources().getColor(R.color.global_primary_text_color));
					rankTitleView.setCompoundDrawables(null, null, null, null);
				} else if (lastSort - currentSort > 0) {
					rankTitleView.setTextColor(getResources().getColor(R.color.global_primary_text_color));
					rankTitleView.setText(" 上升了" + (lastSort - currentSort) + "名");
					Drawable dra_image = getResources().getDrawable(R.mipmap.me_im_up);
					dra_image.setBounds(0, 0, dra_image.getMinimumWidth(), dra_image.getMinimumHeight());
					rankTitleView.setCompoundDrawables(dra_image, null, null, null);
				} else if (lastSort - currentSort < 0) {
					rankTitleView.setTextColor(getResources().getColor(R.color.global_primary_text_color));
					rankTitleView.setText(" 下降了" + (currentSort - lastSort) + "名");
					Drawable dra_image = getResources().getDrawable(R.mipmap.me_im_down);
					dra_image.setBounds(0, 0, dra_image.getMinimumWidth(), dra_image.getMinimumHeight());
					rankTitleView.setCompoundDrawables(dra_image, null, null, null);
				}

				// The snapshot time is stored as a millisecond string; the snapshot is overwritten
				// only when it was taken on an earlier day, so all comparisons within one day use
				// the same baseline.
				boolean isToDay = DateUtils.isToday(new Date(Long.valueOf(prev.getTime())));

				if (!isToDay) {
					prev.setTime(System.currentTimeMillis() + "");
					prev.setGoddess(can.getGoddess());
					prev.setRich(can.getRich());
					prev.setZy(can.getZy());
					prev.updateAll("userid = ?", AppSession.getUserId());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		
		
		
	}

	/**
	 * Maps a rank string to a number: "0" and anything that fails to parse (including null) become
	 * 1000, e.g. "7" gives 7 and "abc" gives 1000.
	 */
	private int changeRankNum(String num) {
		try {
			if (Integer.valueOf(num) == 0) {
				return 1000;
			} else {
				return Integer.valueOf(num);
			}
		} catch (Exception e) {
			return 1000;
		}

	}
	
	/**
	 * Shows the cover over the avatar only when an image exists and the current user's image flag
	 * is "0"; with no image the cover is always hidden.
	 */
	private void showMeImgCover() {
		
		User user = AppSession.loadCurrentUser(true);
		
		if (TextUtils.isEmpty(user.getImg())) {
			meImgCoverView.setVisibility(View.GONE);
			return;
		} 

		if ("0".equals(AppSession.getCurrentUser().getImg_p())) {
			meImgCoverView.setVisibility(View.VISIBLE);
		} else {
			meImgCoverView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Three states: no video URL shows unverified and opens capture; a URL with video flag "0"
	 * shows pending but still opens capture; any other flag shows verified and opens the video
	 * player.
	 */
	private void showMeVideoState() {
		
		User user = AppSession.loadCurrentUser(true);
		
		if (TextUtils.isEmpty(user.getVideo_url())) {
			configVideoNoPassState("未认证");
		} else {
			if ("0".equals(AppSession.getCurrentUser().getVideo_p())) {
				configVideoNoPassState("认证中");
				vedioTextView.setTextColor(getResources().getColor(R.color.global_primary_text_color));
			} else {
				vedioTextView.setText("已认证");
				vedioTextView.setTextColor(getResources().getColor(R.color.global_primary_color));
			}
			// The pending and verified states both reach here; the play icon replaces the capture
			// icon that configVideoNoPassState set for pending.
			iconVedioCover.setImageResource(R.mipmap.me_ic_00video_btn);
			
			// Query appended to the video URL so the image loader fetches a frame sized 80dp
			// converted to pixels for width and height.
			String imgInfoUrl = "?vframe/jpg/offset/1/w/" + DisplayLess.$dp2px(80) + "/h/" + DisplayLess.$dp2px(80) + "/rotate/auto";
			
			ImageLoader.getInstance().displayImage(ApiUrls.soundBaseUrl + user.getVideo_url() + imgInfoUrl, iconVedio);
			
			// The click reads the user from AppSession at tap time, so a later user update is
			// reflected without rebinding.
			vedioContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ProfileVideoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("user", AppSession.getCurrentUser());
					bundle.putString("path", ApiUrls.soundBaseUrl + AppSession.getCurrentUser().getVideo_url());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
}
	
	/**
	 * Shared by the unverified and pending video states: clears the thumbnail, shows the capture
	 * icon and routes taps to MeVideoCaptureActivity.
	 */
	private void configVideoNoPassState(String text) {
		vedioTextView.setTextColor(getResources().getColor(R.color.global_primary_text_color));
		vedioTextView.setText(text);
		iconVedio.setImageDrawable(null);
		iconVedioCover.setImageResource(R.mipmap.me_ic_001video);
		vedioContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationUtil.startActivityAnimRight(getActivity(), MeVideoCaptureActivity.class);
			}
		});
	}
	
	/**
	 * Latest follower count from the server, kept until the follower row is tapped, where it
	 * becomes the locally acknowledged count.
	 */
	String favedCount;

	/**
	 * 获取最近一个访问过我的人
	 */
	final void initVisitList() {
		JsonRequest<FavoriteListJson> favoriteListRequest = new JsonRequest<FavoriteListJson>(FavoriteListJson.class);
		
		favoriteListRequest.setUrl(ApiUrls.getVisitListUrl(AppSession.getUserId(), 1, 12));
		
		spiceManager.execute(favoriteListRequest, new RequestListener<FavoriteListJson>() {
			
			@Override
			public void onRequestFailure(SpiceException arg0) {
				// on error
				arg0.printStackTrace();
			}
			
			@Override
			public void onRequestSuccess(FavoriteListJson favoriteJson) {
				
				// Only the first entry of the returned list is checked; an empty or failed result
				// leaves the visitor badge as it was.
				if (ApiUrls.checkSuccess(favoriteJson, false)) {
				
					List<Favorite> dataList = ApiUrls.getListData(favoriteJson);
					
					if (dataList != null && dataList.size() > 0) {
						
						Favorite latestVisitUser = dataList.get(0);
						
						latestVisitUserId = latestVisitUser.getAnother_userId();
						
						// Badge shows when the newest visitor ID is non-empty and differs from the
						// one saved on the last visit-row tap.
						if (TextUtils.isEmpty(latestVisitUserId) || latestVisitUserId.equals(AppSession.getLatestVisitUserId())) {
							visitPointRedView.setVisibility(View.GONE);
						} else {
							visitPointRedView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
	}
	
	/**
	 * Compares the server follower count with the count last acknowledged locally and shows the
	 * badge only when the server count is larger.
	 */
	final void initFavoritedCount() {
		JsonRequest<FavoriteCountJson> jsonRequest = new JsonRequest<FavoriteCountJson>(FavoriteCountJson.class);
		
		jsonRequest.setUrl(ApiUrls.getVisitCountUrl(AppSession.getUserId()));
		
		spiceManager.execute(jsonRequest, new RequestListener<FavoriteCountJson>() {

			@Override
			public void onRequestFailure(SpiceException arg0) {
				// on error
				ToastLess.$(getActivity(), getStringByIds(R.string.load_data_faiture));
				arg0.printStackTrace();
			}

			@Override
			public void onRequestSuccess(FavoriteCountJson model) {
				// on success
				if (model.getCode() == 200) {
					
					String faved = model.getResult().getFavorite();
					String favoritedCount = model.getResult().getFavorited();
					String localFaved = AppSession.getFavoriteCount();
					
					// A missing local count is treated as "0", so any positive server count shows
					// the badge on first load.
					if (TextUtils.isEmpty(localFaved)) {
						localFaved = "0";
					}
					
					if(!localFaved.equals(favoritedCount)){
						
						// Example: local "3" and server "5" show the badge; server "2" hides it,
						// since a drop in followers is not news.
						if (Integer.parseInt(favoritedCount)>Integer.parseInt(localFaved)){
							favoriteElsePointRedView.setVisibility(View.VISIBLE);
						}else{
							favoriteElsePointRedView.setVisibility(View.GONE);
						}
						
					}else{
						favoriteElsePointRedView.setVisibility(View.GONE);
					}

					favedCount = favoritedCount;
				}
			}

		});
	}
	
	/**
	 * Fetches the user, stores it as the current user and redraws through initUser; both success
	 * and error close a running pull-to-refresh, so the indicator never waits on the other two
	 * requests.
	 */
	final void updateUser() {
		
		
		
		WebApi.getInstance().loadUserWithFlag(spiceManager, new RequestCallback<User>() {
			
			@Override
			public void onSuccess(User user) {
				AppSession.setCurrentUser(user);
				initUser();
				
				if (ptrFrame.isRefreshing()) {
					ptrFrame.refreshComplete();
				}
			}
			
			@Override
			public void onError(int errorCode, String errorMessage) {
				if (ptrFrame.isRefreshing()) {
					ptrFrame.refreshComplete();
				}
			}
		}, AppSession.getUserId(), true);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// This is a separate if, not part of the else-if chain below; a visit-row tap still falls
		// through that chain but matches none of its ids.
		if (id == R.id.visit_container) {// 参观自己
			event("me_item_visit");
			
			if (!TextUtils.isEmpty(latestVisitUserId)) {
				AppSession.setLatestVisitUserId(latestVisitUserId);
			}
			
			visitPointRedView.setVisibility(View.GONE);
			
			startActivity(new Intent(getActivity(), MeVisitActivity.class));
			
		}
		if (id == R.id.task_container) {// 免费赚
			task_point_flag=false;
			
			taskElsePointRedView.setVisibility(View.GONE);
			startActivity(new Intent(getActivity(), TaskActivity.class));
		} else if (id == R.id.me_container) {// 自己的资料
			event("me_item_edit"); 
			
			Intent intent = new Intent();
			intent.putExtra("isMe", true);
			intent.setClassName(getActivity().getPackageName(), getString(R.string.class_profile_activity));
			
			startActivity(intent);
			
		} else if (id == R.id.me_img || id == R.id.me_img_cover || id == R.id.me_img_camera) {// 自己的头像 
			event("me_avatar_upload");
			// When analyticsEnabled is set, the image screen opens; otherwise a multi-image picker
			// starts with camera shown and up to 9 selections.
			if (AppConstants.analyticsEnabled) {
				startActivity(new Intent(getActivity(), MeImageActivity.class));
			} else {
				Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
				// 是否显示调用相机拍照
				intent.putExtra("show_camera", true);
				// 最大可选择图片数量
				intent.putExtra("max_select_count", 9);
				// 选择模式
				intent.putExtra("select_count_mode", 0);
				// Started on the activity, not the fragment, so the result goes to the hosting
				// activity's onActivityResult.
				getActivity().startActivityForResult(intent, 7856);
			}
			
		} else if (id == R.id.favorite_container) { // 自己关注的人
			event("me_item_favorite");
			Intent intent = new Intent(getActivity(), MeFavoriteActivity.class);
			intent.putExtra("header_title", getString(R.string.title_activity_me_favorite));
			startActivity(intent);
		}  else if (id == R.id.favorite_else_container) { // 关注自己的人
			event("me_item_favorited");
			// An empty or "0" count is not saved, keeping whatever count was acknowledged before;
			// the badge is hidden either way.
			if(!TextUtils.isEmpty(favedCount) && !"0".equals(favedCount)){
				AppSession.setFavoriteCount(favedCount);
			}

			favoriteElsePointRedView.setVisibility(View.GONE);
			
			Intent intent = new Intent(getActivity(), MeFavoriteActivity.class);
					
			intent.putExtra("favorite_type", 2);
			intent.putExtra("header_title", getString(R.string.title_activity_me_favorite_else));
			startActivity(intent);
		} else if (id == R.id.message_else_container) { // 私信设置
			event("me_item_message_me");
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url", ApiUrls.getPrivilegeInfoUrl(2));
			startActivity(intent);
		} else if (id == R.id.vip_else_container) { // vip设置
			event("me_item_vip_me");
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url", ApiUrls.getPrivilegeInfoUrl(1));
			startActivity(intent);
		} else if (id == R.id.gold_else_container) { // 金币
			event("me_item_gold");
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			// Calls loadCurrentUser twice; a null user passes "0" as the currency.
			intent.putExtra("url", ApiUrls.getGoldPrivilegeUrl(AppSession.loadCurrentUser(true) == null ? "0" : AppSession.loadCurrentUser(true).getCurrency()));
			startActivity(intent);
		} else if (id == R.id.integral_else_container) { // 积分
			event("me_item_point");
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url", ApiUrls.getShopUrl(AppSession.getCurrentUser().getPoint()));
			startActivity(intent); 
		} else if (id == R.id.sort_container) { // 排行(魅力榜土豪榜)
			startActivity(new Intent(getActivity(), MyRankActivity.class));
		} else if (id == R.id.gift_container) { // 礼物
			event("me_item_present");
			startActivity(new Intent(getActivity(), MePresentActivity.class));
		} else if (id == R.id.horn_container) { // 群聊
			startActivity(new Intent(getActivity(), HornActivity.class));
			
		}
	}

	@Override
	public void onStart() {
		// Starts the SpiceManager before the fragment's own start so requests issued from
		// onActivityCreated and later have a running service.
		spiceManager.start(getActivity());
		super.onStart();
	}
	
	@Override
	public void onStop() {
		if (spiceManager.isStarted()) {
			// shouldStop is skipped when the manager never started.
			spiceManager.shouldStop();
		}
		super.onStop();
	}
	
	
	@Override
	public void onDestroy() {
		
		// Clears any runnables or messages still queued on the refresh layout's handler before the
		// fragment is destroyed.
		if(ptrFrame.getHandler()!=null){
			ptrFrame.getHandler().removeCallbacksAndMessages(null);
		}	
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	
	/**
	 * 通知更新我的界面
	 */
	public void onEvent(UpdateUserEvent event) {
		updateUser();
	}
	
	/**
	 * 通知更新我的界面
	 */
	public void onEvent(UpdateSysEvent event) {
		updateUser();
	}
	
	/**
	 * 更新特权
	 */
	public void onEvent(UpdateUserPowerEvent event) {
		// Loads the user's privileges first and reloads the user only on success; on failure a
		// toast suggests reopening the app.
		WebApi.getInstance().loadUserPower(spiceManager, new RequestCallback<UserPower>() {

			@Override
			public void onSuccess(UserPower power) {
				updateUser();
			}
			
			@Override
			public void onError(int errorCode, String errorMessage) {
				ToastLess.$(getActivity(), "如果仍然提示开通服务，请重新打开应用");
			}
		});
	}
	
	
}
