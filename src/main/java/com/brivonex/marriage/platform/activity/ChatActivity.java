/*
 * Runs a one-to-one chat screen with the user named in the intent extras, reading the conversation
 * from the local LitePal message table in pages and showing it through a four-layout AdapterLess
 * adapter. Text and quiz answers go straight to SocketManager. An image or voice clip is first
 * saved as a local row, then an upload token is requested, the file is uploaded, and on success
 * the row gets its remote key and is sent over the socket; any failure sets local_status to 2 so
 * the row shows a retry icon. Incoming messages and other app-wide signals arrive through EventBus
 * onEvent methods, which reload the newest page from the database. onCreate registers the bus and
 * wires the views but defers data loading by 100 ms, and spiceManager only runs between onStart
 * and onStop. Many callbacks share the messages list, hasPreData, isBlack and the two
 * voice-animation views.
 */
package com.brivonex.marriage.platform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jayfeng.lesscode.core.AdapterLess;
import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.KeyBoardLess;
import com.jayfeng.lesscode.core.LogLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.BlackToastEvent;
import com.brivonex.marriage.platform.event.BlackUserEvent;
import com.brivonex.marriage.platform.event.RefreshAvatarEvent;
import com.brivonex.marriage.platform.event.SendBurnImageEvent;
import com.brivonex.marriage.platform.event.UpdateUserInfoEvent;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.helper.MediaFileUtils;
import com.brivonex.marriage.platform.helper.TimeFormatter;
import com.brivonex.marriage.platform.upload.HelloReceiveManager;
import com.brivonex.marriage.platform.upload.AvatarUploadListener;
import com.brivonex.marriage.platform.upload.MediaUploader;
import com.brivonex.marriage.platform.upload.MessageHandler;
import com.brivonex.marriage.platform.audio.AudioDownloadListener;
import com.brivonex.marriage.platform.audio.AudioPlayer;
import com.brivonex.marriage.platform.audio.AudioRecorder;
import com.brivonex.marriage.platform.audio.FileDownloader;
import com.brivonex.marriage.platform.model.Black;
import com.brivonex.marriage.platform.model.Conversation;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.model.UserPower;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.request.QaLimitManager;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.BlackListJson;
import com.brivonex.marriage.platform.webservices.json.RandomQaJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.websocket.SocketManager;
import com.brivonex.marriage.platform.widget.PullHeaderView;
import com.brivonex.marriage.platform.widget.QaOptionsView;
import com.brivonex.marriage.platform.widget.RecordingDialog;
import com.brivonex.marriage.platform.widget.actionsheet.ActionSheet;
import com.brivonex.marriage.platform.widget.emoji.EmojiItem;
import com.brivonex.marriage.platform.widget.emoji.EmojiManager;
import com.brivonex.marriage.platform.widget.emoji.EmojiPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * The screen acts as the click listener for every input-bar and extension button, and as the item
 * listener for every emoji page grid built in initEmoji.
 */
public class ChatActivity extends ExtendBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	// 聊天对象属性
	protected String toClientId;
	/**
	 * These and toClientId are filled once from intent extras in onCreate and then used as the
	 * peer identity in every query, outgoing message and screen launch.
	 */
	protected String toClientName;
	protected String toClientVip;
	protected String toClientImg;
	protected boolean toClientHot;

	/**
	 * Bound to the activity lifecycle: started in onStart and asked to stop in onStop, so requests
	 * made while stopped depend on SpiceManager's own queueing.
	 */
	protected SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);	// 网络请求管理
	protected TextView tipView;										// 聊天界面提示条
	protected PullHeaderView chatListViewPullHeader;	// 下拉刷新头
	protected PtrClassicFrameLayout ptrFrame; 				// 下拉刷新容器
	protected ListView listView;									// 聊天区域
	protected EditText editView;									// 文本输入框

	protected Button sendBtn; 										// 发送消息按钮
	protected ImageButton addBtn; 								// 增加按钮
	protected ImageButton audioBtn; 							// 切换为录音按钮组
	protected ImageButton keyboradBtn; 						// 编辑文本按钮组
	protected ImageButton emojiBtn; 							// 表情按钮组
	protected ImageButton addInAudioBtn; 					// 扩展按钮组（录音模式）

	protected ImageButton truthDareBtn;					// 真心话冒险
	protected ImageButton truthDarePrivateBtn;	// 私密问答
	protected ImageButton albumBtn;							// 照片
	protected ImageButton cameraBtn;						// 拍照
	protected ImageButton presentBtn;						// 礼物

	protected View audioContainer; 								// 录音按钮和提示容器
	protected View textContainer; 								// 文本输入框、表情按钮等容器
	protected View extendContainer; 							// 选择照片的容器
	protected View extendEmojiContainer; 					// 表情和扩展的外层容器
	protected View emojiContainer; 								// 表情容器
	protected ViewPager emojiViewPager;						// 表情包
	protected CirclePageIndicator emojiIndicator;	// 指示器

	/**
	 * Created in initData around the messages list itself, so the list must be refilled in place
	 * (clear plus addAll) rather than reassigned, or the adapter would keep drawing a stale list.
	 */
	protected BaseAdapter adapter; 										// 消息适配器
	/**
	 * Holds the rows on screen in ascending id order, oldest first; null until the delayed
	 * initData runs, which refreshListView guards against.
	 */
	protected List<Message> messages; 								// 消息列表
	/**
	 * Overwritten by each picker result in onActivityResult; only its first entry is used.
	 */
	protected ArrayList<String> selectedPaths; 				// 选择的图片路径

	// 操作相关的临时变量
	protected ActionSheet bottomp;

	// 表情相关的临时变量
	protected EmojiPagerAdapter emojiPagerAdapter;
	protected List<View> emojiPageViews;
	/**
	 * Tracks the emoji ViewPager page so onItemClick can find which grid's adapter the tapped
	 * position belongs to.
	 */
	protected int currentPageIndex = 0;

	// 提示对方为黑名单
	protected boolean isBlack = false;
	/**
	 * Read from the "adventure" extra; nothing else in this class reads it.
	 */
	protected boolean isAdventure = false;

	// 设置异常为失败的handler
	protected Handler errorMsgHandler = new Handler();
	// 一次显示聊天信息的条数
	protected static final int CHAT_LIST_PAGE_LIMIT = 12;
	protected int offset = 0;
	/**
	 * Recomputed on every getMessagesFromDb call: false once a query returns fewer rows than asked
	 * for, and it gates whether the pull-to-refresh gesture may start.
	 */
	protected boolean hasPreData = true;

	// 延时隐藏提示条
	protected Handler cheatHandler = new Handler();

	/**
	 * When set, outgoing text messages are marked with local_recommend_user = 1 and the flag is
	 * passed along when a present is received.
	 */
	protected boolean isRecommendUser = false; // 来自推荐用户列表

	// 显示CELL的CELLTYPE
	protected static final int LAYOUT_TYPE_RECEIVE = 0;
	/**
	 * The four layout types are listed in the same order as the layout id array given to
	 * AdapterLess in initData; getItemViewType returns one of them per row.
	 */
	protected static final int LAYOUT_TYPE_SEND = 1;
	protected static final int LAYOUT_TYPE_RECOMMEND = 2;
	protected static final int LAYOUT_TYPE_AVATAR_UPLOAD = 3;

	// 录音相关常量
	protected static final int RECORD_TIME_MIN = 1;							// 录音最小为1秒
	protected static final int RECORD_TIME_MAX = 60; 						// 录音最长为60秒
	/**
	 * Measured in raw pixels of the touch event, not dp, by wantToCancel above and below the
	 * record button.
	 */
	protected static final int RECORD_DISTANCE_Y_CANCEL = 50; 	// 手指上滑取消录音的距离

	/**
	 * Shared singleton recorder; started on touch down and released on cancel, on finishRecord and
	 * in onDestroy.
	 */
	protected AudioRecorder audioManager = AudioRecorder.getInstance(); 				// 录音管理器
	protected RecordingDialog recordingDialog; 		// 录音弹框
	/**
	 * Not a clock reading: voiceLevelRunnable adds 0.2 every 200 ms, so five ticks give 1.0, which
	 * finishRecord compares with RECORD_TIME_MIN.
	 */
	protected float startTime = 0; 								// 录音时长（秒）
	/**
	 * Also doubles as a one-shot guard inside finishRecord, which sets it true before releasing
	 * the recorder.
	 */
	protected boolean touchToCancel = false; 			// 是否取消发送录音
	/**
	 * The image view whose playing animation is running; replaced on each voice tap and restored
	 * to the static icon when playback completes or a new clip starts.
	 */
	protected ImageView sendAudioAnimView; 				// 发送语音播放动画
	protected ImageView receiveAudioAnimView; 			// 接收语音播放动画
	protected Button recorderBtn; 									// 录音按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_chat);

		// 如果用户已经退登则退出聊天界面
		if (AppSession.loadCurrentUser(true) == null) {
			// Returning here skips all view lookups, so none of the fields are set for a
			// logged-out user.
			finish();
			return;
		}

		// 读取聊天对象信息
		toClientId = getIntent().getStringExtra("user_id");
		toClientName = getIntent().getStringExtra("user_name");
		toClientVip = getIntent().getStringExtra("user_vip");
		toClientImg = getIntent().getStringExtra("user_img");
		toClientHot = getIntent().getBooleanExtra("user_hot", false);
		isAdventure = getIntent().getBooleanExtra("adventure", false);
		isRecommendUser = getIntent().getBooleanExtra("recomend_user", false);

		// 判断是否有值
		if (TextUtils.isEmpty(toClientId)) {
			// An empty peer id ends the screen after the toast; the else branch that wires views
			// and EventBus never runs, so onDestroy's cleanup must tolerate that.
			ToastLess.$(this, getString(R.string.toast_user_not_exist_text));
			finish();
		} else {
			// 初始化录音弹框
			recordingDialog = new RecordingDialog(this);

			// 初始化header
			initCustomHeaderView();

			// 初始化下拉刷新头
			initCustomListViewPullHeader();

			// 初始化组件
			tipView = ViewLess.$(this, R.id.tip);
			// These lookups must come before initPullRefreshView and initListener, which attach
			// handlers to the views found here.
			ptrFrame = ViewLess.$(this, R.id.fragment_rotate_header_with_listview_frame);
			listView = ViewLess.$(this, R.id.listview);

			editView = ViewLess.$(this, R.id.edit);

			sendBtn = ViewLess.$(this, R.id.send);

			audioBtn = ViewLess.$(this, R.id.audio);
			emojiBtn = ViewLess.$(this, R.id.emoji);
			keyboradBtn = ViewLess.$(this, R.id.keyborad);
			addBtn = ViewLess.$(this, R.id.add);
			addInAudioBtn = ViewLess.$(this, R.id.add_in_audio);

			truthDareBtn = ViewLess.$(this, R.id.truth_dare);
			truthDarePrivateBtn = ViewLess.$(this, R.id.truth_dare_private);
			albumBtn = ViewLess.$(this, R.id.album);
			cameraBtn = ViewLess.$(this, R.id.camera);
			presentBtn = ViewLess.$(this, R.id.present);

			recorderBtn = ViewLess.$(this, R.id.record);
			textContainer = ViewLess.$(this, R.id.text_container);
			audioContainer = ViewLess.$(this, R.id.audio_container);
			emojiContainer = ViewLess.$(this, R.id.emoji_container);
			extendContainer = ViewLess.$(this, R.id.extend_container);
			extendEmojiContainer = ViewLess.$(this, R.id.extend_emoji_container);

			emojiViewPager = ViewLess.$(this, R.id.emoji_viewpager);
			emojiIndicator = ViewLess.$(this, R.id.emoji_indicator);
			// The indicator dots get a 3 dp radius and no stroke; the two ARGB colours set the
			// unselected and selected dots.
			emojiIndicator.setRadius(DisplayLess.$dp2px(3));
			emojiIndicator.setPageColor(0xCCA0A0A0);
			emojiIndicator.setFillColor(0xCC535353);

			// Setting 0 dp removes the ring drawn around each indicator dot.
			emojiIndicator.setStrokeWidth(DisplayLess.$dp2px(0));

			// 注册获取消息接口
			EventBus.getDefault().register(this);

			// 初始化下拉刷新
			initPullRefreshView();

			// 初始化监听
			initListener();

			// 初始化进度条框
			initLoadingDialog();

			// A resource flag decides whether the anti-fraud tip bar appears at all; when on, it
			// is hidden after five seconds by cheatHandler, whose callbacks onDestroy clears.
			if (getResources().getBoolean(R.bool.chat_activity_tip_flag)) {
				// 5秒后隐藏tips
				cheatHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Guards the delayed hide in case the view field is not set when the
						// runnable fires.
						if (tipView != null) {
							tipView.setVisibility(View.GONE);
						}
					}
				}, 5000);
			} else {
				tipView.setVisibility(View.GONE);
			}

			// 延迟加载数据
			new Handler().postDelayed(new Runnable() {
				// The 100 ms delay lets the layout appear first; until it runs, messages and
				// adapter are null, which is why refreshListView and autoTranscriptMode check
				// them.
				@Override
				public void run() {
					// 更新会话未读状态
					updateReadState();
					// updateReadState runs first so the rows loaded here already carry read = 1;
					// initBlackUser only sends a request, and isBlack stays false until its reply
					// arrives.
					initData();
					initEmoji();
					initBlackUser();
				}
			}, 100);
		}

	}

	// 初始化列表刷新视图
	protected void initCustomListViewPullHeader() {
		// Created once and reused; initPullRefreshView installs it as both the header view and a
		// UI handler of the pull frame.
		if (chatListViewPullHeader == null) {
			chatListViewPullHeader = new PullHeaderView(this);
		}
	}

	// 初始化自定义标题栏
	protected void initCustomHeaderView() {
		// The more-options button is added only when the peer id is not "10000"; otherwise the
		// header title is replaced with the official name string.
		initHeaderView(toClientName, true);

		// 增加自定义的操作按钮
		if (!"10000".equals(toClientId)) {
			// The action sheet is rebuilt on every tap, and its item order must match the
			// chat_user_operations array: 0 opens the profile, 1 clears history, 2 toggles
			// blocking.
			headerView.setRightButton(R.drawable.nav_btn_more, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bottomp = ActionSheet.create(ChatActivity.this)
							.setItems(getResources().getStringArray(R.array.chat_user_operations))
							.setOnActionSheetSelected(new ActionSheet.OnActionSheetSelected() {
								@Override
								public void onClick(ActionSheet actionSheet, int index) {
									if (index == 0) {
										stopAudioPlaying();

										Intent profile = new Intent(ChatActivity.this, ProfileActivity.class);
										profile.putExtra("user_id", toClientId);
										startActivity(profile);
									} else if (index == 1) {
										stopAudioPlaying();
										// 清除聊天记录
										new AlertDialog.Builder(ChatActivity.this)
												.setMessage(getString(R.string.dialog_clear_chat_text))
												.setPositiveButton(getString(R.string.clear), new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														// 清空所有聊天记录
														int result = DataSupport.deleteAll(Message.class, "from_client_id = ? and to_client_id = ? or to_client_id = ? and from_client_id = ?", toClientId, AppSession.getUserId(), toClientId, AppSession.getUserId());
														// deleteAll returns the number of rows removed, so
														// an already empty chat reports failure even though
														// nothing is left.
														if (result > 0) {
															toast(getString(R.string.toast_clear_success_text));
															// 停留在当前界面
															messages.clear();
															// The list is emptied on screen first; the reload
															// 800 ms later rereads the database, which picks up
															// anything that arrived in between.
															adapter.notifyDataSetChanged();
															new Handler().postDelayed(new Runnable() {
																@Override
																public void run() {
																	refreshListView();
																}
															}, 800);

														} else {
															toast(getString(R.string.toast_clear_failure_text));
														}
													}
												})
												.setNegativeButton(getString(R.string.cancel), null)
												.show();
									} else if (index == 2) {
										// The button label and message reflect isBlack at the
										// moment the sheet item is tapped; the flag only flips
										// when the block or unblock request succeeds.
										String title = isBlack ? getString(R.string.un_block) : getString(R.string.block);

										new AlertDialog.Builder(ChatActivity.this)
												.setMessage(isBlack ? getString(R.string.dialog_unblock_text) : getString(R.string.dialog_block_text))
												.setPositiveButton(title, new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														// Both paths are asynchronous requests; isBlack
														// changes in their success callbacks, not here.
														if (isBlack) {
															// 从黑名单里面删除
															deleteFromBlackList();
														} else {
															// 添加到黑名单里面
															addToBlackList();
														}
													}
												})
												.setNegativeButton(getString(R.string.cancel), null)
												.show();
									}
									// Runs after any index, including ones with no branch, so the
									// sheet always closes and the field is cleared for the next
									// tap.
									bottomp.dismiss();
									bottomp = null;
								}
							});

					bottomp.setDelegates(getResources().getStringArray(R.array.chat_user_operation_delegates));
					bottomp.show();
				}
			});
		} else { // 客服ID
			// 标题显示为官方名称
			initHeaderView(R.string.chat_official_name, true);
		}

	}

	// 初始化下拉刷新
	protected void initPullRefreshView() {
		// 设置下拉刷新框架
		ptrFrame.setLastUpdateTimeRelateObject(this);
		// Pulling down loads older history; the handler marks messages read, prepends the next
		// page and keeps the reading position stable.
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// 更新会话未读状态
				updateReadState();
				// Returns how many rows were added above the previous first row, for example 8
				// when 12 were shown and the database held 20.
				int count = showOlderMessages();

				if (count > 0) {
					// 假设只显示了N条，那么加N+1到0.00001满足result>position条件
					float position = count + 0.00001f;
					listView.setSelectionFromTop((int) position, 0);
				}

				// 装载时间
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The pull header is closed 500 ms later regardless of whether any rows
						// were found.
						ptrFrame.refreshComplete();
					}
				}, 500);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Once a load returns fewer rows than requested the gesture is refused, so the
				// header cannot be pulled when no history remains.
				return hasPreData;
			}
		});
		ptrFrame.setHeaderView(chatListViewPullHeader);
		ptrFrame.addPtrUIHandler(chatListViewPullHeader);
	}

	@SuppressLint("ClickableViewAccessibility")
	protected void initListener() {
		// Touching the list closes the keyboard and panels and jumps to the last row; returning
		// false leaves scrolling to the list itself.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideExtensionAndKeyBoard();

				autoTranscriptMode();

				return false;
			}
		});

		editView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The check uses the untrimmed text, so spaces alone show the button; onClick
				// trims and then rejects the empty result with a toast.
				sendBtn.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
			}
		});

		editView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Gaining focus scrolls to the bottom so the newest row stays visible above
					// the keyboard.
					autoTranscriptMode();
				}
			}
		});

		editView.setOnClickListener(this);
		sendBtn.setOnClickListener(this);

		addBtn.setOnClickListener(this);
		audioBtn.setOnClickListener(this);
		addInAudioBtn.setOnClickListener(this);
		keyboradBtn.setOnClickListener(this);
		emojiBtn.setOnClickListener(this);

		truthDareBtn.setOnClickListener(this);
		truthDarePrivateBtn.setOnClickListener(this);
		albumBtn.setOnClickListener(this);
		cameraBtn.setOnClickListener(this);
		presentBtn.setOnClickListener(this);

		tipView.setOnClickListener(this);

		// Recording is driven by raw touch events rather than clicks so that press, slide and
		// release can each be handled.
		recorderBtn.setOnTouchListener(recorderBtnTouchListener);
	}

	protected void initData() {
		// 从数据库加载消息记录
		messages = getMessagesFromDb(CHAT_LIST_PAGE_LIMIT, 0);

		adapter = AdapterLess.$base(this, messages, new int[]{
				R.layout.activity_chat_received,
				R.layout.activity_chat_send,
				R.layout.activity_chat_recommend,
				R.layout.activity_chat_avatar_upload}, new AdapterLess.Callback() {

			@Override
			public int getItemViewType(int pos) {
				// A media value of "vip" selects the recommendation layout; otherwise a row counts
				// as sent only when its from id equals the current user id, so a null sender falls
				// to the received layout.
				Message message = messages.get(pos);
				if ("vip".equals(message.getMedia())) {
					return LAYOUT_TYPE_RECOMMEND;
				}
				return AppSession.getUserId().equals(message.getFrom_client_id()) ? LAYOUT_TYPE_SEND : LAYOUT_TYPE_RECEIVE;
			}

			@Override
			public void refreshView(final int type, int pos, final View view, AdapterLess.ViewHolder h) {
				// The captured message and view are the ones bound at this position; the click
				// handlers below close over them.
				final Message message = messages.get(pos);

				// 时间显示
				TextView time = h.$view(view, R.id.message_date);
				// Only rows saved with local_show_time = 1 show a time header; time is stored in
				// seconds and scaled to milliseconds, so 1500 becomes 1500000, and a non-numeric
				// time throws from parseLong.
				if (message.getLocal_show_time() == 1) {
					String messageTime = TimeFormatter.formatChatTime(Long.parseLong(message.getTime()) * 1000);
					time.setText(messageTime);
					time.setVisibility(View.VISIBLE);
				} else {
					time.setVisibility(View.GONE);
				}

				// 内容显示
				if (type == LAYOUT_TYPE_RECOMMEND) {
					// 如果是推荐用户,处置模版
					processRecommendItem(view, message);
				} else {
					// The layout type is passed in the parameter named pos, so inside that method
					// pos == 0 means the received layout.
					processListItemByMediaType(message, type, view, h);

					// 点击、长按删除、失败重发
					RelativeLayout contentContainer = h.$view(view, R.id.content_container);
					// Called on every bind because recycled views keep the gravity and background
					// of whatever row used them before.
					adjustItemUI(type, message, (TextView) h.$view(view, R.id.content), contentContainer);
					contentContainer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A burn row never reaches processMediaClick, so taps on a burn image
							// open only the burn viewer path.
							if (message.getBurn() == 1) {
								processBurnClick(message);
							} else {
								processMediaClick(view, message, type);
							}
						}
					});
					contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// Deletion happens at once on long press, with no confirmation dialog.
							deleteMessage(message);
							return true;
						}
					});
					// The error icon is looked up defensively because some row layouts may not
					// contain it.
					View error = h.$view(view, R.id.error);
					if (error != null) {
						// A local_status of 2 is what uploadFailed writes, so the icon marks rows
						// whose upload failed.
						error.setVisibility(message.getLocal_status() == 2 ? View.VISIBLE : View.GONE);
						error.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								itemErrorClick(message, message.getMedia());
							}
						});
					}
				}

			}

		});

		// Jumping to count - 1 shows the newest row; with no rows this passes -1.
		listView.setAdapter(adapter);
		listView.setSelection(adapter.getCount() - 1);
	}

	// 处理推荐用户的样式显示
	protected void processRecommendItem(View view, Message message) {
		// 获取用户昵称、推荐理由以及信息
		RoundedImageView userImgView = ViewLess.$(view, R.id.recommend_avatar);
		// Everything except the reason text and tip comes from the toClient fields, not from the
		// message.
		TextView userNameView = ViewLess.$(view, R.id.recommend_name);
		TextView userReasonView = ViewLess.$(view, R.id.recommend_reason);
		TextView userTipView = ViewLess.$(view, R.id.recommend_tip);
		ImageView vipImgView = ViewLess.$(view, R.id.vip);

		// The VIP badge shows for any value other than empty or "0".
		if (!TextUtils.isEmpty(toClientVip) && !"0".equals(toClientVip)) {
			vipImgView.setVisibility(View.VISIBLE);
		} else {
			vipImgView.setVisibility(View.GONE);
		}

		// The avatar path is joined to the image base URL and then turned into a thumbnail URL at
		// the session thumbnail width.
		String avatarUrl = ApiUrls.imageBaseUrl + toClientImg;
		ImageLoader.getInstance().displayImage(ApiUrls.getThumbnailUrl(avatarUrl, AppSession.thumbnailWidth), userImgView, AppSession.getAvatarOptionsBySex(AppSession.getOppositeSex()));
		userNameView.setText(toClientName);

		userReasonView.setText(getString(R.string.chat_recommend_reason_text) + message.getContent());

		// The tip text is set only when alt is non-empty.
		if (!TextUtils.isEmpty(message.getAlt())) {
			userTipView.setText(message.getAlt());
		}

		// Tapping the avatar opens the peer's profile; unlike the header menu, this path does not
		// stop audio first.
		userImgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent profile = new Intent(ChatActivity.this, ProfileActivity.class);
				profile.putExtra("user_id", toClientId);
				startActivity(profile);
			}
		});

	}


	// 处理列表中某个项目的媒体类型
	protected void processListItemByMediaType(final Message message, final int pos, View view, AdapterLess.ViewHolder h) {
		// 文本框
		TextView content = h.$view(view, R.id.content);
		// 图片框
		ImageView image = h.$view(view, R.id.image);
		// 语音框
		View audioContainer = h.$view(view, R.id.audio_container);
		// Each branch below sets the visibility of all five content boxes, because a recycled row
		// may still show another media type.
		TextView audioSize = h.$view(view, R.id.audio_size);
		// 问答框
		QaOptionsView qaOptionsContainer = h.$view(view, R.id.qa_options_container);
		// 礼物框
		ImageView presentImage = h.$view(view, R.id.present_image);
		TextView presentName = h.$view(view, R.id.present_name);
		View presentContainer = h.$view(view, R.id.present_container);
		Button presentReceive = h.$view(view, R.id.present_receive);
		// 根据类型进行分类处理
		String mediaType = message.getMedia();
		// Image rows branch on burn state: a burn image sent by the peer shows only a text label,
		// otherwise the picture is loaded.
		if ("image".equals(mediaType)) {
			// 阅后即焚图片显示提示文字
			if (!"202".equals(message.getCode()) && message.getBurn() == 1) {
				// The label switches between a destroyed text once local_burn_read is 1 and a
				// tap-to-view text before that.
				String label = "";
				if (message.getLocal_burn_read() == 1) {
					label = "" + getString(R.string.chat_content_destroy_text) + "";
				} else {
					label = getString(R.string.chat_click_content_destroy_text);
				}

				// The label is inserted into a format string and then located again so that only
				// that part gets the 14 dp size.
				String labelText = String.format(getString(R.string.chat_burn_image_text), label);
				int firstIndex = labelText.indexOf(label);
				int lastIndex = firstIndex + label.length();

				// 处理复杂的字符，设置不同的字号
				SpannableString spannableString = new SpannableString(labelText);
				AbsoluteSizeSpan firstSpan = new AbsoluteSizeSpan(DisplayLess.$dp2px(14));
				spannableString.setSpan(firstSpan, firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				content.setText(spannableString);
				content.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);
				audioContainer.setVisibility(View.GONE);
				qaOptionsContainer.setVisibility(View.GONE);
				presentContainer.setVisibility(View.GONE);
			} else {
				// The remote thumbnail is requested at 100 dp wide, matching the chat bubble
				// image.
				String imgUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + message.getContent(), DisplayLess.$dp2px(100));
				String localLink = "file://" + message.getLocal_img();

				// A local file path wins over the remote key, so a freshly sent image shows at
				// once before or without upload.
				processMessageImageDisplay(!TextUtils.isEmpty(message.getLocal_img()) ? localLink : imgUrl, image);

				content.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
				audioContainer.setVisibility(View.GONE);
				qaOptionsContainer.setVisibility(View.GONE);
				presentContainer.setVisibility(View.GONE);
			}
		} else if ("audio".equals(mediaType)) {
			// The text is set even though the content box is hidden for audio rows.
			content.setText(EmojiManager.getInstance().parseEmoji(this, message.getContent()));

			content.setVisibility(View.GONE);
			image.setVisibility(View.GONE);
			audioContainer.setVisibility(View.VISIBLE);
			qaOptionsContainer.setVisibility(View.GONE);
			presentContainer.setVisibility(View.GONE);

			// duration, when it parses, overrides the stored local size; both are treated as
			// milliseconds, so 4500 shows 4" and anything under 1000 shows 0".
			long audioTime = message.getLocal_audio_size();
			if (!TextUtils.isEmpty(message.getDuration())) {
				try {
					audioTime = Long.parseLong(message.getDuration());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (audioTime > 0) {
				audioSize.setText((audioTime / 1000) + "\"");
				audioSize.setVisibility(View.VISIBLE);
			} else {
				audioSize.setVisibility(View.GONE);
			}

			// 本地没有语音文件则下载
			if (TextUtils.isEmpty(message.getLocal_audio())) {
				// 下载语音
				String audioUrl = ApiUrls.soundBaseUrl + message.getContent();
				// Each bind of a voice row with no local file starts a download with play false,
				// which only caches the file and records its path and duration.
				downloadMeAudio(audioUrl, message.getId(), false);
			}

		} else if ("qa".equals(mediaType)) {
			content.setText(EmojiManager.getInstance().parseEmoji(this, message.getContent()));

			content.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
			audioContainer.setVisibility(View.GONE);
			qaOptionsContainer.setVisibility(View.VISIBLE);
			presentContainer.setVisibility(View.GONE);

			// Old option views are removed first so a recycled row never shows another question's
			// choices.
			qaOptionsContainer.removeAllViews();

			// Rows without options still show the question text, with an empty options box.
			if (!TextUtils.isEmpty(message.getOptions())) {
				// 回答点击事件
				qaOptionsContainer.setOptionClickListener(new QaOptionsView.OnOptionClickListener() {
					@Override
					public void onOptionClick(String answer, boolean agree, int optionId) {
						// An option tap sends the chosen answer as a new message;
						// sendOptionMessage refuses repeats for the same option id.
						sendOptionMessage(answer, agree, optionId);
					}
				});

				qaOptionsContainer.setOptions(message.getOptions());
			}
		} else if ("flower".equals(mediaType)) {
			// 显示礼物图片
			ApiUrls.displayBlurThumbnail(
					ApiUrls.manageBaseUrl + message.getPresent_img(),
					presentImage,
					DisplayLess.$dp2px(60),
					AppSession.getPresentImageOptions());

			// Present rows use the present container only; the blurred thumbnail is requested at
			// 60 dp.
			content.setVisibility(View.GONE);
			image.setVisibility(View.GONE);
			audioContainer.setVisibility(View.GONE);
			qaOptionsContainer.setVisibility(View.GONE);
			presentContainer.setVisibility(View.VISIBLE);

			// Received presents read as sent to you and may offer a receive button; sent presents
			// read as sent to them.
			if (pos == 0) {
				presentName.setText(String.format(getString(R.string.chat_send_to_you_text), message.getPresent_name()));

				// The button is hidden once HelloReceiveManager records this present id as
				// received for this sender and user pair.
				if (HelloReceiveManager.hasReceive(toClientId, AppSession.getUserId(), message.getPresent_upid())) {
					presentReceive.setVisibility(View.GONE);
				} else {
					presentReceive.setVisibility(View.VISIBLE);

					// 收取礼物
					processPresentReceive(presentReceive, message);
				}
			} else {
				// Sent presents never get the receive button or its click handler.
				presentName.setText(String.format(getString(R.string.chat_send_to_ta_text), message.getPresent_name()));
			}
		} else {
			// Text, answer and any other media values fall here and are shown as emoji-parsed
			// text.
			String msgContent = message.getContent();
			content.setText(EmojiManager.getInstance().parseEmoji(this, msgContent));

			content.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
			audioContainer.setVisibility(View.GONE);
			qaOptionsContainer.setVisibility(View.GONE);
			presentContainer.setVisibility(View.GONE);
		}
	}


	// 设置CELL不一样的背景以及内容对齐方式
	protected void adjustItemUI(int type, Message message, TextView content, RelativeLayout contentContainer) {
		// Burn rows centre their label; all others are left aligned, set every time because views
		// are recycled.
		if (message.getBurn() == 1) {
			content.setGravity(Gravity.CENTER_HORIZONTAL);
		} else {
			content.setGravity(Gravity.LEFT);
		}

		// A burn row turns gray after it has been read; otherwise the normal send or receive
		// bubble is used, and other types get no background change.
		if (message.getBurn() == 1 && message.getLocal_burn_read() == 1) {
			if (type == LAYOUT_TYPE_RECEIVE) {
				contentContainer.setBackgroundResource(R.drawable.bg_chat_receive_gray);
			} else if (type == LAYOUT_TYPE_SEND) {
				contentContainer.setBackgroundResource(R.drawable.bg_chat_send_gray);
			}
		} else {
			if (type == LAYOUT_TYPE_RECEIVE) {
				contentContainer.setBackgroundResource(R.drawable.bg_chat_receive);
			} else if (type == LAYOUT_TYPE_SEND) {
				contentContainer.setBackgroundResource(R.drawable.bg_chat_send);
			}
		}
	}

	protected void processMessageImageDisplay(String imgUrl, ImageView imageView) {
		// The image view is made visible again once loading finishes, in case an earlier state hid
		// it.
		ImageLoader.getInstance().displayImage(imgUrl, imageView, AppSession.getChatImageOptions(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	// 处理媒体消息的点击事件
	protected void processMediaClick(View view, Message message, int layoutType) {
		// Only audio and image rows react to a plain tap; text, quiz and present rows do nothing
		// here.
		if ("audio".equals(message.getMedia())) {
			itemAudioClick(view, message, layoutType);
		} else if ("image".equals(message.getMedia())) {
			itemImageClick(message);
		}
	}

	// 阅后即焚消息查看
	protected void processBurnClick(Message message) {
		// The burn viewer opens only for rows with local_status 1 that are still unread; all other
		// burn rows ignore the tap.
		if (message.getLocal_status() == 1) {
			if (message.getLocal_burn_read() == 0) {
				// 点击事件，查看阅后即焚图片
				Intent gallery = new Intent(this, BurnImageViewActivity.class);
				Bundle gbundle = new Bundle();
				gbundle.putSerializable("burn_message", message);
				gallery.putExtras(gbundle);
				startActivity(gallery);
			}
		}
	}

	// 处理礼物的接受事件
	protected void processPresentReceive(Button receiveButton, final Message message) {
		// The handler is rebound on each row bind, so it always refers to the message currently
		// shown in that row.
		receiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelloReceiveManager.receivePresent(
						spiceManager,
						toClientId,
						toClientName,
						toClientImg,
						isRecommendUser,
						message,
						new Runnable() {
							@Override
							public void run() {
								// 刷新，去除礼物
								refreshListView();

								// 隐藏收取按钮
								if (findViewById(R.id.present_receive) != null) {
									// findViewById searches the whole activity layout and returns
									// the first view with this id.
									findViewById(R.id.present_receive).setVisibility(View.GONE);
								}
							}
						}
				);
			}
		});
	}

	// 录音被点击
	protected void itemAudioClick(View view, Message message, int layoutType) {
		// 重置动画图片
		if (sendAudioAnimView != null) {
			// Any clip that was animating is set back to its static icon before the tapped row
			// starts, so only one row animates.
			sendAudioAnimView.setImageResource(R.mipmap.ic_chat_send_playing_level);
			sendAudioAnimView = null;
		}
		if (receiveAudioAnimView != null) {
			receiveAudioAnimView.setImageResource(R.mipmap.ic_chat_receive_playing_level);
			receiveAudioAnimView = null;
		}

		// 自己的语音索引
		AnimationDrawable animation;
		if (layoutType == LAYOUT_TYPE_SEND) {
			sendAudioAnimView = ViewLess.$(view, R.id.audio_view);
			sendAudioAnimView.setImageResource(R.drawable.ic_chat_send_playing_anim);
			// The playing drawable is assumed to be an AnimationDrawable; the cast fails if the
			// resource changes type.
			animation = (AnimationDrawable) sendAudioAnimView.getDrawable();
		} else {
			receiveAudioAnimView = ViewLess.$(view, R.id.audio_view);
			receiveAudioAnimView.setImageResource(R.drawable.ic_chat_receive_playing_anim);
			animation = (AnimationDrawable) receiveAudioAnimView.getDrawable();
		}

		// 启动动画
		animation.start();

		// 播放语音
		final String audioUrl = ApiUrls.soundBaseUrl + message.getContent();

		// 先检查是否已经缓存语音到本地
		File cachedAudioFile = null;
		// The path stored on the row is tried first, then the downloader cache for the remote URL.
		if (!TextUtils.isEmpty(message.getLocal_audio())) {
			cachedAudioFile = new File(message.getLocal_audio());
		}
		// 尝试从Cache里面读取文件
		if (cachedAudioFile == null || !cachedAudioFile.exists()) {
			cachedAudioFile = FileDownloader.getCachedFile(audioUrl);
		}

		// A cached file plays straight away; with none, the clip is downloaded and played when the
		// download finishes.
		if (cachedAudioFile != null) {
			checkAudioFile(cachedAudioFile);

		} else {
			// 下载语音并播放
			downloadMeAudio(audioUrl, message.getId(), true);
		}
	}

	// 图片被点击
	protected void itemImageClick(Message message) {
		// 收集非阅后即焚的图片
		ArrayList<String> imageUrls = new ArrayList<String>();
		// Only non-burn image rows go to the gallery, in list order, so clickIndex is the tapped
		// image's place among them: images at rows 2, 5 and 9 with row 5 tapped give 1.
		ArrayList<String> ids = new ArrayList<String>();
		int clickIndex = 0;
		for (int i = 0; i < messages.size(); i++) {
			if ("image".equals(messages.get(i).getMedia()) && (messages.get(i).getBurn() != 1)) {
				imageUrls.add(messages.get(i).getContent());
				ids.add(messages.get(i).getGuid());
				// Matching is by guid, so a tapped image with no guid leaves clickIndex at 0.
				if (!TextUtils.isEmpty(message.getGuid()) && message.getGuid().equals(messages.get(i).getGuid())) {
					// 记录点击图片的位置
					clickIndex = imageUrls.size() - 1;
				}
			}
		}

		Intent profile = new Intent(ChatActivity.this, MeAlbumGalleryActivity.class);
		profile.putStringArrayListExtra("album_list", imageUrls);
		profile.putStringArrayListExtra("album_list_ids", ids);
		profile.putExtra("album_list_pos", clickIndex);
		profile.putExtra("album_from", "chat");
		startActivity(profile);
	}

	// 处理错误消息
	protected void itemErrorClick(Message message, String type) {
		// Every retry resets the row to status 0 with the current time before anything is sent, so
		// it shows as sending again.
		if ("image".equals(type)) {
			message.setLocal_status(0);
			message.setTime("" + System.currentTimeMillis() / 1000);
			message.update(message.getId());

			// 重发消息
			// 阅后即焚图片的content是占位图，地址在alt里
			if (TextUtils.isEmpty(message.getContent()) || "0".equals(message.getContent())
					|| message.getBurn() == 1 && TextUtils.isEmpty(message.getAlt())) {
				// A re-upload is needed when content holds no remote key, or for a burn image
				// whose alt is empty, since burn rows always carry placeholder content; && binds
				// tighter than ||.
				requestTokenAndUploadForImage(message.getLocal_img(), message.getId());
			} else {
				// A new guid is written before resending, so the resent copy carries a different
				// guid from the failed one.
				message.setGuid(UUID.randomUUID().toString());
				message.update(message.getId());

				SocketManager.send(message, true);
			}


		} else if ("audio".equals(type)) {
			message.setLocal_status(0);
			message.setTime("" + System.currentTimeMillis() / 1000);
			message.update(message.getId());

			// 重发消息
			if (TextUtils.isEmpty(message.getContent()) || "0".equals(message.getContent())) {
				// Audio with no remote key is uploaded again from its local file.
				File audioFile = new File(message.getLocal_audio());
				requestTokenAndUploadForAudio(audioFile.getName(), message.getLocal_audio(), message.getId());
			} else {
				message.setGuid(UUID.randomUUID().toString());
				message.update(message.getId());

				SocketManager.send(message, true);
			}
		} else {
			// Text and other types are just resent over the socket with their old content.
			message.setLocal_status(0);
			message.setTime("" + System.currentTimeMillis() / 1000);
			message.update(message.getId());

			// 重发消息
			SocketManager.send(message, true);
		}

		// Redraws at once so the error icon disappears while the retry runs.
		adapter.notifyDataSetChanged();

		// N秒后刷新发送状态
		errorMsgHandler.postDelayed(new Runnable() {
			// Ten seconds later the newest page is reread so the row shows whatever status has
			// since been written.
			@Override
			public void run() {
				refreshListView();
			}
		}, 10000);
	}

	// 下载当前语音
	protected void downloadMeAudio(final String audioUrl, final int messageId, final boolean play) {
		// 下载语音
		FileDownloader.download(audioUrl, new AudioDownloadListener() {
			// Only completion and error matter here; start and progress are ignored.
			@Override
			public void onStart() {
			}

			@Override
			public void onDownloading(int progress) {
			}

			@Override
			public void onFinished() {
				// The file is taken from the downloader cache for the same URL, then passed on
				// with the row id and play flag.
				checkAudioFile(FileDownloader.getCachedFile(audioUrl), messageId, play);
			}

			@Override
			public void onError(String message) {
				// A null file makes checkAudioFile show the network-error toast.
				checkAudioFile(null, messageId, play);
			}
		});
	}

	// 执行播放
	protected void checkAudioFile(final File cachedAudioFile) {
		// Hops to the UI thread because it may be reached from download callbacks; on completion
		// both animation views are reset and cleared.
		ChatActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					if (cachedAudioFile != null && cachedAudioFile.exists()) {
						// 播放语音文件
						AudioPlayer.play(cachedAudioFile.getPath(), new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								if (sendAudioAnimView != null) {
									sendAudioAnimView.setImageResource(R.mipmap.ic_chat_send_playing_level);
									sendAudioAnimView = null;
								}
								if (receiveAudioAnimView != null) {
									receiveAudioAnimView.setImageResource(R.mipmap.ic_chat_receive_playing_level);
									receiveAudioAnimView = null;
								}
							}
						});
					} else {
						toastCenter(getString(R.string.toast_error_network_text));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 保存下载的语音，需要时播放
	protected void checkAudioFile(final File cachedAudioFile, final int messageId, final boolean play) {
		// Saves the downloaded path and duration on the row found by id, so later binds skip the
		// download, and plays the clip only when asked.
		ChatActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					if (cachedAudioFile != null && cachedAudioFile.exists()) {

						Message message = DataSupport.find(Message.class, messageId);
						// 更新本地语音值
						if (message != null) {
							message.setLocal_audio("" + cachedAudioFile.getPath());
							message.setLocal_audio_size(MediaFileUtils.getMediaDuration(cachedAudioFile.getPath()));
							message.save();
						}

						if (play) {
							// 播放语音文件
							AudioPlayer.play(cachedAudioFile.getPath(), new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									if (sendAudioAnimView != null) {
										sendAudioAnimView.setImageResource(R.mipmap.ic_chat_send_playing_level);
										sendAudioAnimView = null;
									}
									if (receiveAudioAnimView != null) {
										receiveAudioAnimView.setImageResource(R.mipmap.ic_chat_receive_playing_level);
										receiveAudioAnimView = null;
									}
								}
							});
						}
					} else {
						toastCenter(getString(R.string.toast_error_network_text));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	// 初始化表情列表
	protected void initEmoji() {
		// Builds one GridView per emoji page, seven columns each, with every grid routing taps to
		// onItemClick.
		List<List<EmojiItem>> emojis = EmojiManager.getInstance().getEmojiPages(this);

		emojiPageViews = new ArrayList<>();

		for (int i = 0; i < emojis.size(); i++) {
			final List<EmojiItem> pageEmojis = emojis.get(i);

			GridView grid = new GridView(this);

			// 设置属性
			grid.setOnItemClickListener(this);
			// onItemClick relies on this page-and-position layout to find the tapped item.
			grid.setNumColumns(7);
			grid.setBackgroundColor(Color.TRANSPARENT);
			grid.setHorizontalSpacing(1);
			grid.setVerticalSpacing(DisplayLess.$dp2px(24));
			grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			grid.setCacheColorHint(0);
			grid.setPadding(5, 0, 5, 0);
			grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			grid.setGravity(Gravity.CENTER);

			// 添加适配器
			grid.setAdapter(AdapterLess.$base(this, pageEmojis, R.layout.widget_emoji_grid_item, new AdapterLess.Callback() {
				@Override
				public void refreshView(int type, int pos, View view, AdapterLess.ViewHolder h) {
					ImageView emojiImage = h.$view(view, R.id.emoji_image);
					TextView emojiName = h.$view(view, R.id.emoji_name);
					// A positive resource id shows the picture; otherwise the name is shown as
					// text.
					if (pageEmojis.get(pos).getResId() > 0) {
						emojiName.setVisibility(View.GONE);
						emojiImage.setVisibility(View.VISIBLE);
						emojiImage.setImageResource(pageEmojis.get(pos).getResId());
					} else {
						emojiImage.setVisibility(View.GONE);
						emojiName.setVisibility(View.VISIBLE);
						emojiName.setText(pageEmojis.get(pos).getName());
					}
				}
			}));

			emojiPageViews.add(grid);
		}

		// 初始化pageadapter
		emojiPagerAdapter = new EmojiPagerAdapter(emojiPageViews);
		// The pager owns the grids built above, in page order.
		emojiViewPager.setAdapter(emojiPagerAdapter);

		// 设置页码指示器
		emojiIndicator.setViewPager(emojiViewPager);

		// 设置页数改变的监听器
		emojiIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Only the selected index is tracked; onItemClick uses it to pick the grid.
				currentPageIndex = arg0;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id; send, quiz, private quiz, album and camera all pass
		// the blacklist and HOT checks first.
		int vid = v.getId();

		// Sending runs stop-audio, block, HOT, empty, banned-word, then builds and sends the
		// message and clears the box.
		if (vid == R.id.send) {
			stopAudioPlaying();

			// 是否黑名单判断
			if (checkBlack())
				return;

			// 是否HOT判断
			if (checkHot())
				return;

			// Text is trimmed before the empty and banned-word checks, and the trimmed text is
			// what gets sent.
			String text = editView.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				ToastLess.$(this, getResources().getString(R.string.your_message_isnull));
				return;
			}

			// 非法词过滤
			if (checkIllegalWord(text))
				return;

			// 组建消息结构
			Message message = new Message();
			message.setType("message");
			message.setContent(text);
			message.setTo_client_id(toClientId);
			message.setImg(toClientImg);
			message.setUser_name(toClientName);

			// The time header is shown when MessageHandler.isStale judges the current list, which
			// the other send paths also use.
			if (MessageHandler.isStale(messages)) {
				message.setLocal_show_time(1);
			} else {
				message.setLocal_show_time(0);
			}

			if (isRecommendUser) {
				// 标记来自推荐用户
				message.setLocal_recommend_user(1);

			}

			// 通过SOCKET发送消息，内容间CONTENT和TO_CLIENT_ID
			SocketManager.send(message);

			// 内容置为空
			editView.setText("");

			// N秒后如果最后一条仍在发送中，刷新列表
			errorMsgHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// If the last row is still at status 0 after ten seconds, the page is reread
					// from the database to show its real status.
					if (messages.size() > 0) {
						if (messages.get(messages.size() - 1).getLocal_status() == 0) {
							// 刷新
							refreshListView();
						}
					}
				}
			}, 10000);
		} else if (vid == R.id.edit) {
			// 新内容输入的时候做最大绑定
			autoTranscriptMode();
			// Tapping the text box closes any open emoji or extension panel.
			extendEmojiContainer.setVisibility(View.GONE);
		} else if (vid == R.id.add || vid == R.id.add_in_audio) {  // 附加操作
			// The extension panel replaces the emoji panel and voice bar, keeping the text bar
			// visible.
			event("chat_extend");

			KeyBoardLess.$hide(this, editView);
			textContainer.setVisibility(View.VISIBLE);
			audioContainer.setVisibility(View.GONE);
			emojiContainer.setVisibility(View.GONE);
			extendContainer.setVisibility(View.VISIBLE);

			// The outer panel appears 100 ms later, after the keyboard hide has begun, and scrolls
			// again once it is shown.
			extendEmojiContainer.postDelayed(new Runnable() {
				@Override
				public void run() {
					extendEmojiContainer.setVisibility(View.VISIBLE);
					autoTranscriptMode();
				}
			}, 100);

			// Scrolls at once as well, before the delayed panel opens.
			autoTranscriptMode();
		} else if (vid == R.id.keyborad) {  // 快捷切换
			// Switching back to text focuses the box and shows the keyboard, hiding the voice bar
			// and panels.
			editView.requestFocus();
			KeyBoardLess.$show(this, editView);
			textContainer.setVisibility(View.VISIBLE);
			audioContainer.setVisibility(View.GONE);
			extendEmojiContainer.setVisibility(View.GONE);
		} else if (vid == R.id.audio) {
			event("chat_audio");

			KeyBoardLess.$hide(this, editView);
			textContainer.setVisibility(View.GONE);
			audioContainer.setVisibility(View.VISIBLE);
			extendEmojiContainer.setVisibility(View.GONE);
		} else if (vid == R.id.emoji) {
			event("");

			// A second emoji tap while the emoji panel is open goes back to the keyboard;
			// otherwise the emoji panel opens after the same 100 ms delay.
			if (extendEmojiContainer.getVisibility() == View.VISIBLE && emojiContainer.getVisibility() == View.VISIBLE) {
				editView.requestFocus();
				KeyBoardLess.$show(this, editView);
				extendEmojiContainer.setVisibility(View.GONE);
			} else {
				KeyBoardLess.$hide(this, editView);
				extendContainer.setVisibility(View.GONE);
				emojiContainer.setVisibility(View.VISIBLE);

				extendEmojiContainer.postDelayed(new Runnable() {
					@Override
					public void run() {
						extendEmojiContainer.setVisibility(View.VISIBLE);
					}
				}, 100);
			}

			autoTranscriptMode();
		} else if (vid == R.id.truth_dare) {
			event("chat_extend_adventure");

			// 真心话大冒险
			stopAudioPlaying();

			// 是否黑名单判断
			if (checkBlack())
				return;

			// 是否HOT判断
			if (checkHot())
				return;

			// Both quiz buttons go to truthDare, which applies its own privilege and rate checks.
			truthDare(false);
		} else if (vid == R.id.truth_dare_private) {
			event("chat_extend_adventure_private");

			// 私密问答
			stopAudioPlaying();

			// 是否黑名单判断
			if (checkBlack())
				return;

			// 是否HOT判断
			if (checkHot())
				return;

			truthDare(true);
		} else if (vid == R.id.album) {
			event("chat_extend_album");

			stopAudioPlaying();

			// 是否黑名单判断
			if (checkBlack())
				return;

			// 是否HOT判断
			if (checkHot())
				return;

			// 选择照片
			Intent i = new Intent(ChatActivity.this, MultiImageSelectorActivity.class);
			// 是否显示调用相机拍照
			i.putExtra("show_camera", false);
			// 单选模式
			i.putExtra("select_count_mode", 0);
			// Request code 8333 is the one onActivityResult sends to the burn image editor.
			startActivityForResult(i, 8333);

		} else if (vid == R.id.camera) {
			event("chat_extend_camera");

			stopAudioPlaying();

			// 是否黑名单判断
			if (checkBlack())
				return;

			// 是否HOT判断
			if (checkHot())
				return;

			// 仅拍照模式
			Intent i = new Intent(ChatActivity.this, MultiImageSelectorActivity.class);
			// 是否显示调用相机拍照
			i.putExtra("show_camera", true);
			// Same request code as the album, so a photo taken with the camera follows the same
			// burn editor path.
			i.putExtra("only_camera", true);
			// 单选模式
			i.putExtra("select_count_mode", 0);
			startActivityForResult(i, 8333);
		} else if (vid == R.id.present) {
			// 礼物
			event("chat_extend_present");

			Intent gift = new Intent();
			// The present screen's class is named by a string resource rather than a class
			// reference, and it receives the peer's id, image and name.
			gift.setClassName(getPackageName(), getString(R.string.class_present_mall_activity));
			gift.putExtra("user_id", toClientId);
			gift.putExtra("user_img", toClientImg);
			gift.putExtra("user_name", toClientName);
			startActivity(gift);
		} else if (vid == R.id.tip) {
			event("profile_tip_top");

			// 防骗提示页
			Intent inde = new Intent(this, WebViewActivity.class);
			// Opens the tip page URL in the in-app web view.
			inde.putExtra("url", ApiUrls.getAntiCheatUrl());
			startActivity(inde);

		}
	}

	/**
	 * A two-state machine: flag 0 is idle and 1 is recording; a DOWN while recording and a MOVE or
	 * UP while idle are ignored.
	 */
	protected View.OnTouchListener recorderBtnTouchListener = new View.OnTouchListener() {
		// Private to this listener, so it also keeps a second DOWN from restarting the recorder.
		private int flag = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();

			if (action == MotionEvent.ACTION_DOWN && flag == 0) {

				event("chat_audio_record");

				// The recorder starts before reset, which zeroes the timer, and the first volume
				// tick follows 200 ms later.
				audioManager.start();
				reset();

				recordingDialog.setState(0);
				recordHandler.postDelayed(voiceLevelRunnable, 200);

				recorderBtn.setText(R.string.release_to_send);
				flag = 1;
			} else if (action == MotionEvent.ACTION_MOVE && flag == 1) {
				// 根据x,y的坐标，判断是否想要取消
				if (wantToCancel(x, y)) {
					// The slide-to-cancel state is rechecked on every move, so sliding back in
					// clears it.
					touchToCancel = true;
					recordingDialog.setState(1);
					recorderBtn.setText(R.string.release_to_cancel);
				} else {
					touchToCancel = false;
					recordingDialog.setState(0);
					recorderBtn.setText(R.string.release_to_send);
				}

			} else if (action == MotionEvent.ACTION_UP && flag == 1) {
				// Release always returns the machine to idle and restores the button text before
				// deciding between cancel and send.
				flag = 0;
				recorderBtn.setText(R.string.slide_up_to_cancel);
				if (touchToCancel) {
					// Removing all callbacks stops voiceLevelRunnable's ticks and any pending
					// volume messages.
					recordHandler.removeCallbacksAndMessages(null);
					recordingDialog.dismiss();
					// 停止录音并删除取消的录音文件
					audioManager.release();
					if (audioManager.getOutputFile() != null) {
						audioManager.getOutputFile().delete();
					}
					reset();
				} else {
					// Keeps the finger-up path short; finishRecord delays the real stop by 500 ms.
					finishRecord();
				}
			}
			// Consumes every event so the button never sees a normal press or click.
			return true;
		}
	};

	// 表情点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read from the grid of the current page, which must match the grid that was
		// tapped.
		EmojiItem item = (EmojiItem) ((GridView) emojiPageViews.get(currentPageIndex)).getAdapter().getItem(position);

		// Backspace removes a whole [name] code when the cursor is at the end just after ']': with
		// "hi[smile]" and the cursor at 9, lastIndexOf gives 2 and delete(2, 9) leaves "hi".
		if (item.getResId() == R.drawable.emoji_del) {
			int i = editView.getSelectionStart();
			String content = editView.getText().toString();
			if (i > 0) {
				// substring(i - 1) runs to the end of the text, so this equals "]" only when the
				// cursor is at the very end.
				if ("]".equals(content.substring(i - 1))) {
					int position_start = content.lastIndexOf("[");
					// 没有对应的"["时只删除一个字符
					if (position_start >= 0) {
						editView.getText().delete(position_start, i);
						return;
					}
				}
				// In every other case one character before the cursor is removed; at position 0
				// nothing is removed.
				editView.getText().delete(i - 1, i);
			}
		}

		// Any item with a non-empty name is appended at the end of the text as a span, not
		// inserted at the cursor.
		if (!TextUtils.isEmpty(item.getName())) {
			SpannableString content = EmojiManager.getInstance().createEmojiSpan(this, item.getResId(), item.getName());
			editView.append(content);
		}
	}

	// 第一阶段上传，获取token
	protected void requestTokenAndUploadForImage(String chatImg, final int messageId) {

		// 获取上传Token
		JsonRequest request = new JsonRequest<>(StringJson.class);

		// Only the bucket argument to the token URL differs between the image and audio paths.
		request.setUrl(ApiUrls.getQiniuUploadTokenUrl("muai-image"));
		// super first checks the token and starts the upload; its completion handler sets
		// uploadSuccess later, so the flag read here covers only completions that have already
		// run.
		spiceManager.execute(request, new QiniuUploadTokenRequestListenerForImage(chatImg, messageId) {
			@Override
			public void onRequestSuccess(StringJson uploadToken) {
				super.onRequestSuccess(uploadToken);

				// 如果没有上传，刷新显示状态
				if (!uploadSuccess) {
					refreshListView();
				}
			}
		});

	}

	// 第一阶段上传，获取token
	protected void requestTokenAndUploadForAudio(String uploadKey, String path, final int messageId) {

		// 获取上传Token
		JsonRequest request = new JsonRequest<>(StringJson.class);

		request.setUrl(ApiUrls.getQiniuUploadTokenUrl("muai-sound"));
		// Same flow as the image path, with the audio listener and its own success flag.
		spiceManager.execute(request, new QiniuUploadTokenRequestListenerForAudio(path, messageId) {
			@Override
			public void onRequestSuccess(StringJson uploadToken) {
				super.onRequestSuccess(uploadToken);

				// 如果没有上传，刷新显示状态
				if (!uploadSuccessForAudio) {
					refreshListView();
				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK is dropped, leaving the screen as it was.
		if (resultCode != Activity.RESULT_OK) {
			return;
		} else if (requestCode == 7856) {
			// 获取返回的图片列表
			selectedPaths = data.getStringArrayListExtra("select_result");

			// 提示列表不为空
			if (!(selectedPaths.size() > 0)) {
				// An empty selection returns without showing the upload dialog.
				return;
			}

			// 更新头像
			showLoadingDialog(getString(R.string.dialog_uploading_head_text));

			// 上传第一张图片作为头像
			MediaUploader.uploadImage(spiceManager, selectedPaths.get(0), new AvatarUploadListener() {
				@Override
				public void onTokenSuccess() {
				}

				@Override
				public void onTokenFailure() {
					// A token failure goes through the same failure path as an update failure,
					// with no message.
					onImageUpdateFaulure(null);
				}

				@Override
				public void onImageUploadSuccess() {
					// After the file upload the dialog closes and an in-progress toast shows; the
					// profile update reports later through onImageUpdateSuccess.
					cancelLoadingDialog();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							toastCenter(getString(R.string.toast_progressing_text));
						}
					});
				}

				@Override
				public void onImageUploadFailure() {
					onImageUpdateFaulure(null);
				}

				@Override
				public void onImageUpdateSuccess() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 更新当前用户信息
							WebApi.getInstance().loadUserWithFlag(spiceManager, new RequestCallback<User>() {
								@Override
								public void onSuccess(User user) {
									// The reloaded user replaces the session user before the two
									// events tell other screens to refresh.
									AppSession.setCurrentUser(user);

									cancelLoadingDialog();

									// 更新用户信息表明变化数据
									EventBus.getDefault().post(new UpdateUserInfoEvent());

									// 刷新头像
									EventBus.getDefault().post(new RefreshAvatarEvent());

								}

								@Override
								public void onError(int code, String msg) {
									cancelLoadingDialog();
								}
							}, AppSession.getUserId(), true);

						}
					});
				}

				@Override
				public void onImageUpdateFaulure(String msg) {
					// Failure paths close the dialog and then toast on the UI thread, since they
					// may run off it.
					cancelLoadingDialog();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							toastCenter(getString(R.string.toast_face_image_upload_failed));
						}
					});
				}
			}, true);
		} else if (requestCode == 8333) {
			// 获取返回的图片列表
			selectedPaths = data.getStringArrayListExtra("select_result");

			// 提示列表不为空
			if (!(selectedPaths.size() > 0)) {
				return;
			}

			// 进入阅后即焚图片编辑
			Intent aIntent = new Intent(this, BurnImageEditActivity.class);
			// Only the first path goes to the editor; this screen sends an image only from the
			// SendBurnImageEvent handler, not here.
			aIntent.putExtra("burn_image", selectedPaths.get(0));
			startActivity(aIntent);
		}

	}

	// 刷新Listview
	protected void refreshListView() {
		// Always reloads the newest page of 12, so older rows pulled in earlier are dropped again
		// and hasPreData is recomputed.
		List<Message> ms = getMessagesFromDb(CHAT_LIST_PAGE_LIMIT, 0);

		// Covers calls, such as from onEvent, that arrive before the delayed initData has created
		// the list and adapter.
		if (messages == null) {
			messages = new ArrayList<>();
		}
		messages.clear();
		messages.addAll(ms);

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	// 刷新读的状态
	protected void updateReadState() {
		// 将消息记录为读
		ContentValues contentValues = new ContentValues();
		// Marks every message in both directions of this chat as read.
		contentValues.put("read", 1);
		DataSupport.updateAll(Message.class, contentValues, "(from_client_id = ? and to_client_id = ?) or (to_client_id = ? and from_client_id = ?)", toClientId, AppSession.getUserId(), toClientId, AppSession.getUserId());

		// 将会话表未读置为0
		ContentValues contentValues1 = new ContentValues();
		contentValues1.put("unread_count", 0);
		// Zeroes the unread counter on this user's conversation row with the peer.
		DataSupport.updateAll(Conversation.class, contentValues1, "user_id = ? and me_user_id = ?", toClientId, AppSession.getUserId());
	}

	// 初始化黑名单
	protected void initBlackUser() {
		// Fetches the user's blacklist once per screen open and sets isBlack if the peer is on it.
		JsonRequest request = new JsonRequest<>(BlackListJson.class);
		request.setUrl(ApiUrls.getBlackUserListUrl(AppSession.getUserId()));
		spiceManager.execute(request, new RequestListener<BlackListJson>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
				// 失败时保持当前状态
			}

			@Override
			public void onRequestSuccess(BlackListJson result) {
				// 处理列表
				if (result != null) {
					for (Black black : ApiUrls.getListData(result)) {
						// The OR only ever turns the flag on; an entry missing from the reply
						// never clears a flag set elsewhere.
						isBlack = isBlack || toClientId.equals(black.getBlack_id());
					}
				}
			}
		});
	}

	// 添加到黑名单
	protected void addToBlackList() {
		JsonRequest request = new JsonRequest<>(StringJson.class);
		// The request carries the current user's name and image, read from the session twice.
		request.setUrl(ApiUrls.setBlackUserUrl(AppSession.getUserId(), toClientId, AppSession.loadCurrentUser(true).getUser_name(), AppSession.loadCurrentUser(true).getImg()));
		spiceManager.execute(request, new RequestListener<StringJson>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
				toast(getString(R.string.toast_in_block_operation_failure_text));
			}

			@Override
			public void onRequestSuccess(StringJson result) {
				if (result != null) {
					// A non-null reply counts as success; the reply's contents are not checked.
					isBlack = true;

					toast(getString(R.string.toast_in_block_action_text));
				} else {
					toast(getString(R.string.toast_in_block_operation_failure_text));
				}
			}
		});
	}

	// 从黑名单删除
	protected void deleteFromBlackList() {
		JsonRequest request = new JsonRequest<>(StringJson.class);
		// Unblocking needs only the two user ids.
		request.setUrl(ApiUrls.deleteBlackUserUrl(AppSession.getUserId(), toClientId));
		spiceManager.execute(request, new RequestListener<StringJson>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
				toast(getString(R.string.toast_out_block_operation_failure_text));
			}

			@Override
			public void onRequestSuccess(StringJson result) {
				if (result != null) {
					// As with blocking, any non-null reply clears the flag and shows the success
					// toast.
					isBlack = false;

					toast(getString(R.string.toast_out_block_action_text));
				} else {
					toast(getString(R.string.toast_out_block_operation_failure_text));
				}
			}
		});
	}

	protected void hideExtensionAndKeyBoard() {
		// 隐藏键盘
		KeyBoardLess.$hide(this, editView);
		// Shared by list touches; the extension and emoji panels close together through their
		// outer container.
		extendEmojiContainer.setVisibility(View.GONE);
	}

	// 显示打开VIP操作框
	protected void showOpenVipDialog(Message m) {
		// The message content becomes the dialog text, tagged "chat".
		showMessageCommonDialog(m.getContent(), "chat");
	}

	// 停止音频消息
	protected void stopAudioPlaying() {

		// Stops playback and resets the icons but keeps the view references, unlike the completion
		// and new-click resets, which null them.
		AudioPlayer.stop();
		if (sendAudioAnimView != null) {
			sendAudioAnimView.setImageResource(R.mipmap.ic_chat_send_playing_level);
		}
		if (receiveAudioAnimView != null) {
			receiveAudioAnimView.setImageResource(R.mipmap.ic_chat_receive_playing_level);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open emoji or extension panel, and leaves the screen only when none
		// is open.
		boolean up = true;

		// 隐藏键盘
		KeyBoardLess.$hide(this, editView);

		// 扩展区域打开时先关闭扩展区域
		if (extendEmojiContainer.getVisibility() == View.VISIBLE) {
			extendEmojiContainer.setVisibility(View.GONE);
			up = false;
		}

		if (up) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存界面状态
	}

	// 检查是否黑名单
	protected boolean checkBlack() {
		// The toast sits 100 px above centre, and true tells the caller to stop the action.
		if (isBlack) {
			Toast toast = Toast.makeText(ChatActivity.this, getResources().getString(R.string.toast_black_tip_text), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, -100);
			toast.show();

			return true;
		}

		return false;
	}

	// 检查是否HOT
	protected boolean checkHot() {
		// Peers flagged HOT need privilege 4 before any send; otherwise a VIP dialog tagged "hot"
		// opens.
		if (toClientHot && !AppSession.hasPrivilege(4)) {
			showVipCommonDialog(getString(R.string.dialog_too_hot_tip_text), "hot");

			return true;
		}

		return false;
	}

	// 是否存在问题词
	protected boolean checkIllegalWord(String text) {
		// The banned list is split on '|', empty pieces are skipped and a word matches anywhere in
		// the text: with "ab||cd", "xcdx" is rejected.
		String banWords = AppSession.loadGlobalDict(true).getBanWords();
		if (!TextUtils.isEmpty(banWords)) {
			String[] words = banWords.split("\\|");
			for (String w : words) {
				if (!TextUtils.isEmpty(w) && text.contains(w)) {
					toastCenter(getString(R.string.toast_sensitive_word_text));

					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void onStop() {
		// shouldStop is called only if the manager was started, so an early finish in onCreate
		// does not stop it twice.
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}

		stopAudioPlaying();

		super.onStop();
	}

	@Override
	protected void onStart() {
		// The manager starts before super.onStart, so requests made during start-up have a running
		// service.
		spiceManager.start(this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// 反注册Message的监听器
		EventBus.getDefault().unregister(this);

		// 停止播放
		AudioPlayer.release();

		// 释放全部录音相关资源
		audioManager.release();

		// Dropping pending retry refreshes and the tip hide keeps them from touching views after
		// the screen is gone.
		errorMsgHandler.removeCallbacksAndMessages(null);

		cheatHandler.removeCallbacksAndMessages(null);

		super.onDestroy();
	}

	// 消息获取
	public void onEvent(final Message message) {
		// Posted messages may come from any thread, so the check and reload are moved to the UI
		// thread.
		ChatActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 只处理和当前聊天对象相关的消息
				if (toClientId.equals(message.getFrom_client_id()) || toClientId.equals(message.getTo_client_id())) {
					// The list is reread from the database rather than appending the event, so the
					// row must already be saved for it to appear.
					refreshListView();

					// 刷新滚动到最后面
					autoTranscriptMode();
				}
			}
		});
	}

	// 全局post来的事件
	public void onEvent(BlackUserEvent event) {
		// Runs on the posting thread and only updates the flag when the event is about this peer.
		if (toClientId.equals(event.getUserId())) {
			isBlack = event.isBlack();
		}
	}

	public void onEvent(BlackToastEvent event) {
		if (toClientId.equals(event.getUserId())) {
			// Shown only for this peer, at the same centred position as checkBlack's toast.
			Toast toast = Toast.makeText(ChatActivity.this, event.getContent(), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, -100);
			toast.show();
		}
	}

	// 全局通知用户能力变化
	public void onEvent(UpdateUserPowerEvent event) {
		if (event.isToast()) {
			// The loading dialog is shown only when the event asks for a toast, but is made
			// cancelable either way.
			showLoadingDialog(getResources().getString(R.string.updating_your_power));
		}

		loadingDialog.setCancelable(true);

		// The loaded power is not read here; both outcomes just close the dialog.
		WebApi.getInstance().loadUserPower(spiceManager, new RequestCallback<UserPower>() {
			@Override
			public void onSuccess(UserPower userPower) {
				cancelLoadingDialog();
			}

			@Override
			public void onError(int code, String msg) {
				cancelLoadingDialog();
			}
		});
	}

	// 全局通知发送阅后即焚图片
	public void onEvent(SendBurnImageEvent event) {
		// Hands the edited image path, burn flag and price to the local save and upload path.
		sendChatImgForLocal(event.getImgPath(), event.isBurn(), event.getPrice());
	}

	// 自动调整绑定模式
	protected void autoTranscriptMode() {
		// Restores NORMAL transcript mode, which deleteMessage turns off, then jumps to the newest
		// row.
		if (listView.getTranscriptMode() != AbsListView.TRANSCRIPT_MODE_NORMAL) {
			listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
		}

		if (adapter != null) {
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	// 从DB里面获取消息列表
	protected List<Message> getMessagesFromDb(int limit, int offset) {
		// The inner query takes the newest limit rows by id after skipping offset, and the outer
		// one reorders them ascending: with 30 rows, limit 12 and offset 0 gives ids 19 to 30
		// oldest first.
		final List<Message> cacheMessages = new ArrayList<>();

		// DESC ------ 的规则，是从最新开始的N个ID反转再SELECT来的
		String select_sql_desc = "select * from (select * from message where (from_client_id = " + "? and to_client_id = ?)" +
				" or (to_client_id = ? and from_client_id = ?)" +
				" order by id desc limit " + limit + " offset " + offset + ") order by id";

		LogLess.$d("sql:" + select_sql_desc);
		// Parameters bind in the order me, peer, me, peer: from me to peer, or to me from peer;
		// limit and offset are ints joined into the text.
		Cursor cursor = DataSupport.findBySQL(select_sql_desc, AppSession.getUserId(), toClientId, AppSession.getUserId(), toClientId);
		if (cursor != null) {
			try {
				// 如果有数据则继续装载
				cursor.moveToFirst();
				// An empty result leaves the cursor after the last row at once, so the loop adds
				// nothing.
				while (!cursor.isAfterLast()) {
					Message m = new Message();
					m.setId(cursor.getInt(cursor.getColumnIndex("id")));
					m.setMessage_id(cursor.getString(cursor.getColumnIndex("message_id")));
					m.setType(cursor.getString(cursor.getColumnIndex("type")));
					m.setFrom_client_id(cursor.getString(cursor.getColumnIndex("from_client_id")));
					m.setTo_client_id(cursor.getString(cursor.getColumnIndex("to_client_id")));
					m.setContent(cursor.getString(cursor.getColumnIndex("content")));
					m.setTime(cursor.getString(cursor.getColumnIndex("time")));
					m.setToken(cursor.getString(cursor.getColumnIndex("token")));
					m.setOnline_msg(cursor.getString(cursor.getColumnIndex("online_msg")));
					m.setMedia(cursor.getString(cursor.getColumnIndex("media")));
					m.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
					m.setOptions(cursor.getString(cursor.getColumnIndex("options")));
					m.setImg(cursor.getString(cursor.getColumnIndex("img")));
					m.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
					m.setCode(cursor.getString(cursor.getColumnIndex("code")));
					m.setAlert(cursor.getString(cursor.getColumnIndex("alert")));
					m.setIs_vip(cursor.getString(cursor.getColumnIndex("is_vip")));
					m.setDuration(cursor.getString(cursor.getColumnIndex("duration")));

					m.setLocal_status(cursor.getInt(cursor.getColumnIndex("local_status")));
					m.setLocal_message(cursor.getInt(cursor.getColumnIndex("local_message")));
					m.setLocal_img(cursor.getString(cursor.getColumnIndex("local_img")));
					m.setLocal_audio(cursor.getString(cursor.getColumnIndex("local_audio")));
					m.setLocal_audio_size(cursor.getLong(cursor.getColumnIndex("local_audio_size")));
					m.setLocal_show_time(cursor.getInt(cursor.getColumnIndex("local_show_time")));

					m.setPresent_upid(cursor.getString(cursor.getColumnIndex("present_upid")));
					m.setPresent_name(cursor.getString(cursor.getColumnIndex("present_name")));
					m.setPresent_img(cursor.getString(cursor.getColumnIndex("present_img")));

					m.setRating(cursor.getString(cursor.getColumnIndex("rating")));
					m.setAlt(cursor.getString(cursor.getColumnIndex("alt")));
					m.setLocal_recommend_user(cursor.getInt(cursor.getColumnIndex("local_recommend_user")));

					// 阅后即焚相关字段
					m.setBurn(cursor.getInt(cursor.getColumnIndex("burn")));
					m.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
					m.setLocal_burn_paid(cursor.getInt(cursor.getColumnIndex("local_burn_paid")));
					m.setLocal_burn_read(cursor.getInt(cursor.getColumnIndex("local_burn_read")));

					// 将数据添加到列表中
					cacheMessages.add(m);
					cursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		// A page shorter than asked means no older rows remain; an exact fit keeps the flag true,
		// so one more pull adds 0 rows and then clears it.
		if (cacheMessages.size() < limit) {
			hasPreData = false;
		} else {
			hasPreData = true;
		}

		return cacheMessages;
	}

	// 下拉刷新更早的消息
	protected int showOlderMessages() {
		// Rereads the newest size + 12 rows, so any new rows at the bottom also count in the
		// difference that is returned.
		int result = 0;

		if (messages != null) {
			int oldSize = messages.size();

			List<Message> ms = getMessagesFromDb(messages.size() + CHAT_LIST_PAGE_LIMIT, 0);
			if (messages == null) {
				messages = new ArrayList<>();
			}
			messages.clear();
			messages.addAll(ms);
			adapter.notifyDataSetChanged();

			result = messages.size() - oldSize;
		}

		return result;
	}

	// 删除某一条消息
	protected void deleteMessage(Message message) {
		// Deletes by local id and removes the same instance from the list, which the row's
		// long-click handler captured.
		int count = DataSupport.delete(Message.class, message.getId());
		if (count > 0) {
			toast(getString(R.string.toast_delete_success_text));

			messages.remove(message);

			// 暂停自动滚动
			listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
			// Auto-scroll is off during this redraw so the list does not jump to the bottom after
			// a delete.
			adapter.notifyDataSetChanged();

			// 列表为空时检查数据库
			if (messages.size() == 0) {
				// 数据库里也没有消息则删除会话
				String messageWhere = "(from_client_id = ? and to_client_id = ?)" +
						" or (to_client_id = ? and from_client_id = ?)";
				// An empty on-screen list does not mean the chat is empty, so the database is
				// counted before the conversation is deleted.
				int allActionCount = DataSupport.where(messageWhere, AppSession.getUserId(), toClientId, AppSession.getUserId(), toClientId).count(Message.class);
				if (allActionCount == 0) {
					// 删除会话
					List<Conversation> conversationList = DataSupport.where("me_user_id = ? and user_id = ?", AppSession.getUserId(), toClientId).find(Conversation.class);
					// Every matching conversation row is deleted before the screen closes.
					if (conversationList != null) {
						for (Conversation c : conversationList) {
							DataSupport.delete(Conversation.class, c.getId());
						}
					}

					// 退出聊天界面
					finish();
				} else {
					// 执行刷新
					refreshListView();
				}
			}


			// 延迟恢复
			new Handler().postDelayed(new Runnable() {
				// 800 ms later auto-scroll is turned back on, also after a finish.
				@Override
				public void run() {
					// 恢复自动滚动
					listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
				}
			}, 800);


		} else {
			toast(getString(R.string.toast_delete_failure_text));
		}
	}

	// 本地保存图片消息并开始上传
	protected void sendChatImgForLocal(String imgPath, boolean burn, int price) {
		// Saves the outgoing image at status 0 with the local path, so it shows at once while the
		// upload runs.
		Message message = new Message();
		message.setType("message");
		message.setContent("");
		message.setMedia("image");
		message.setTo_client_id(toClientId);
		message.setFrom_client_id(AppSession.getUserId());
		message.setImg(toClientImg);
		message.setUser_name(toClientName);
		message.setTime("" + System.currentTimeMillis() / 1000);
		message.setLocal_status(0);
		message.setLocal_img(imgPath);

		if (MessageHandler.isStale(messages)) {
			message.setLocal_show_time(1);
		} else {
			message.setLocal_show_time(0);
		}

		// 阅后即焚图片
		if (burn) {
			// A burn image's content is set to this fixed name; its real key later goes into alt.
			message.setContent("sys_burn_compat_old_version_black.png");
			message.setBurn(1);
			message.setPrice(price);
		}

		// save assigns the local id that the upload listener and uploadFailed use to find this
		// row.
		message.save();

		// The conversation preview is updated before upload, from the empty or placeholder
		// content.
		updateConversation(toClientId, message);
		refreshListView();

		// The local path doubles as the upload source.
		requestTokenAndUploadForImage(imgPath, message.getId());
	}

	// 图片上传成功后发送消息
	protected void sendChatImgForRemote(String imgUrl, int messageId) {
		// The row is looked up again by id, since the upload may finish after the list has been
		// reloaded.
		Message message = DataSupport.find(Message.class, messageId);
		if (message != null) {
			// 阅后即焚图片的地址放在alt里
			if (message.getBurn() == 1) {
				message.setAlt(imgUrl);
			} else {
				message.setContent(imgUrl);
			}
			message.setGuid(UUID.randomUUID().toString());
			message.save();

			// local_img is cleared only on the in-memory copy after saving, so the database keeps
			// the local path and only the socket copy omits it.
			message.setLocal_img("");
			SocketManager.send(message, true);
		}
	}

	// 本地保存语音消息并开始上传
	protected void sendChatAudioForLocal(String uploadKey, String path) {
		// Saves the clip at status 0 with its local path and duration, so it can play before
		// upload.
		Message message = new Message();
		message.setType("message");
		message.setContent("");
		message.setMedia("audio");
		message.setTo_client_id(toClientId);
		message.setFrom_client_id(AppSession.getUserId());
		message.setImg(toClientImg);
		message.setUser_name(toClientName);
		message.setTime("" + System.currentTimeMillis() / 1000);
		message.setLocal_status(0);
		message.setLocal_audio(path);
		// Both duration fields are read from the file by the same call.
		message.setLocal_audio_size(MediaFileUtils.getMediaDuration(path));
		message.setDuration("" + MediaFileUtils.getMediaDuration(path));

		if (MessageHandler.isStale(messages)) {
			message.setLocal_show_time(1);
		} else {
			message.setLocal_show_time(0);
		}

		// Saving here assigns the id passed to the upload listener.
		message.save();

		updateConversation(toClientId, message);
		refreshListView();

		requestTokenAndUploadForAudio(uploadKey, path, message.getId());
	}

	// 语音上传成功后发送消息
	protected void sendChatAudioForRemote(String soundUrl, int messageId) {
		// The remote key becomes content; the row is saved and then the socket copy is sent
		// without its local path.
		Message message = DataSupport.find(Message.class, messageId);
		if (message != null) {
			message.setContent(soundUrl);
			message.setGuid(UUID.randomUUID().toString());
			message.save();

			message.setLocal_audio("");
			SocketManager.send(message, true);
		}
	}

	// 更新或创建会话
	protected void updateConversation(String userId, Message message) {
		// Every existing conversation row for this pair is updated; a new row copies VIP, image
		// and name only when they are non-empty.
		List<Conversation> conversations = DataSupport.where("user_id = ? and me_user_id = ?", userId, AppSession.getUserId()).find(Conversation.class);
		if (conversations.size() > 0) {
			for (Conversation conversation : conversations) {
				conversation.setTime(message.getTime());
				conversation.setContent(message.getContent());
				conversation.setMedia(message.getMedia());
				conversation.setBurn(message.getBurn());
				conversation.save();
			}
		} else {
			Conversation conversation = new Conversation();
			conversation.setUser_id(userId);
			conversation.setMe_user_id(AppSession.getUserId());
			conversation.setTime(message.getTime());
			conversation.setContent(message.getContent());
			conversation.setMedia(message.getMedia());
			if (message.getBurn() == 1) {
				conversation.setBurn(message.getBurn());
			}
			if (!TextUtils.isEmpty(message.getIs_vip())) {
				conversation.setIs_vip(message.getIs_vip());
			}
			if (!TextUtils.isEmpty(message.getImg())) {
				conversation.setImg(message.getImg());
			}
			if (!TextUtils.isEmpty(message.getUser_name())) {
				conversation.setUser_name(message.getUser_name());
			}
			conversation.save();
		}
	}

	////FOR TRUTH & DARE////

	// 发送问答问题
	protected void sendOptionMessage(String content, boolean agree, int optionId) {
		// Only the blacklist is checked here, not HOT.
		if (checkBlack()) {
			return;
		}

		// 是否已经回答
		if (QaLimitManager.getInstance().hasReplied(toClientId, optionId)) {
			// A repeat answer is refused per peer and option id, before any message is built.
			toast(getString(R.string.toast_already_anwser_text));
			return;
		}

		// 组建消息结构
		Message message = new Message();
		message.setType("message");
		message.setContent(content);
		message.setTo_client_id(toClientId);
		message.setImg(toClientImg);
		message.setUser_name(toClientName);
		// The "answer" media value is shown by the default text branch of the row binder.
		message.setMedia("answer");

		// 如果是第一条则显示时间
		if (MessageHandler.isStale(messages)) {
			message.setLocal_show_time(1);
		} else {
			message.setLocal_show_time(0);
		}
		SocketManager.send(message);

		// 设置为已回答
		QaLimitManager.getInstance().saveReplied(toClientId, optionId);

		// The answer is recorded before audio is stopped, so a second tap on the same option is
		// refused.
		stopAudioPlaying();
	}

	// 获取TRUTH DARE消息
	protected void truthDare(boolean isPrivate) {
		// 如果是私密问答则鉴定用户权限
		if (isPrivate && !AppSession.hasPrivilege(22)) {
			// Private quizzes need privilege 22; otherwise a VIP dialog tagged "private" opens.
			showVipCommonDialog(getString(R.string.dialog_private_truth_condition_text), "private");
			return;
		}

		// 是否限制操作
		if (QaLimitManager.getInstance().isLimited(toClientId)) {
			// A limited peer gets a toast and no request at all.
			toast(getString(R.string.toast_truth_more_tip_text));
			return;
		}

		// 私密问答需要对方先同意
		if (isPrivate && !QaLimitManager.getInstance().hasRecentAgreed(toClientId)) {
			// 提示需要对方同意
			toast(getString(R.string.toast_private_truth_condition_text));

			// 发送私密问答请求
			SocketManager.sendAgreement(toClientId, toClientImg, toClientName, MessageHandler.isStale(messages));

			// 记录操作
			QaLimitManager.getInstance().saveQaLimit(toClientId);
			// Sending the agreement request also records a quiz limit for this peer, so a repeat
			// may be limited.
			return;
		}

		// The dialog comes from initLoadingDialog, called in onCreate before any button can be
		// tapped.
		loadingDialog.setMessage(getString(R.string.dialog_creating_truth_text) + "...");

		// 显示窗口
		showLoadingDialog();
		loadingDialog.setCancelable(true);

		// 获取随机问答消息
		JsonRequest request = new JsonRequest<>(RandomQaJson.class);
		request.setUrl(ApiUrls.getRandQaUrl(toClientId, isPrivate));
		// On success the reply is not read; the list is just reread from the database.
		spiceManager.execute(request, new RequestListener<RandomQaJson>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
				cancelLoadingDialog();
				toastCenter(getString(R.string.toast_error_network_text));
			}

			@Override
			public void onRequestSuccess(RandomQaJson result) {
				cancelLoadingDialog();
				refreshListView();
			}
		});
	}

	////FOR Audio////
	// 完成音频录制
	protected void finishRecord() {
		// Stopping waits 500 ms, so the recorder keeps running and the timer keeps ticking after
		// the finger lifts.
		recordHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A cancel that arrived during the delay discards without releasing the recorder
				// here.
				if (touchToCancel) {
					cancelRecordingDialog();
					reset();
				} else {
					touchToCancel = true;

					audioManager.release();

					// A quick tap is discarded: 300 ms held plus the 500 ms delay is about four
					// ticks, 0.8, below the minimum of 1.
					if (startTime < RECORD_TIME_MIN) {
						toastCenter(getString(R.string.sound_time_to_short));

						// 停止音量刷新
						recordHandler.removeCallbacksAndMessages(null);

						// 释放掉文件
						if (audioManager.getOutputFile() != null) {
							File file = audioManager.getOutputFile();
							if (file.exists()) {
								file.delete();
							}
						}

						recordingDialog.dismiss();

						reset();
					} else {
						recordingDialog.dismiss();

						// 停止音量刷新
						recordHandler.removeCallbacksAndMessages(null);

						// 更新UI样式
						reset();

						// 停止播放
						stopAudioPlaying();

						// 发送消息
						String hideName = UUID.randomUUID().toString().replace("-", "").substring(0, 7);
						// A random seven-character name plus ".amr" is passed as the upload key,
						// with the recorder's output file as the path.
						sendChatAudioForLocal(hideName + ".amr", audioManager.getOutputFile().getPath());
					}
				}

			}
		}, 500);
	}

	// 获取点击位置
	protected boolean wantToCancel(float x, float y) {
		// Moving sideways past the button's width cancels at any height.
		if (x < 0 || x > recorderBtn.getWidth()) {
			return true;
		}
		// 上下超出按钮一定距离也视为取消
		return y < -RECORD_DISTANCE_Y_CANCEL
				|| y > recorderBtn.getHeight() + RECORD_DISTANCE_Y_CANCEL;
	}

	// 恢复标志位
	protected void reset() {
		// Clears the timer and cancel flag between recordings; called on start, cancel and finish.
		startTime = 0;
		touchToCancel = false;
	}

	// 取消录音框
	protected void cancelRecordingDialog() {
		// Dismisses only when the dialog exists and is showing.
		if (recordingDialog != null && recordingDialog.isShowing()) {
			recordingDialog.dismiss();
		}
	}

	// 录音计时并刷新音量
	protected Runnable voiceLevelRunnable = new Runnable() {
		@Override
		public void run() {
			// Each tick adds 0.2 seconds to the timer and asks the handler to redraw the volume.
			startTime += 0.2f;
			recordHandler.sendMessage(recordHandler.obtainMessage(2));
			// Reschedules itself every 200 ms until removeCallbacksAndMessages stops it.
			recordHandler.postDelayed(this, 200);
		}
	};

	// UPDATE UI MODEL
	protected Handler recordHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Only what = 2 is handled, mapping the recorder's level on a scale of 7 to the
			// dialog.
			switch (msg.what) {
				// 声音大小级发生变化
				case 2:
					if (audioManager != null) {
						recordingDialog.setVolumeLevel(audioManager
								.getVoiceLevel(7));
					}
					break;
			}
		}
	};

	// 聊天图片：拿到上传token后上传到存储，成功后发送消息
	protected class QiniuUploadTokenRequestListenerForImage implements RequestListener<StringJson> {
		/**
		 * The image listener keeps the file path and row id; uploadSuccess records whether the
		 * upload completion has run with success.
		 */
		protected final String path;
		protected final int messageId;
		protected boolean uploadSuccess = false;

		protected QiniuUploadTokenRequestListenerForImage(String path, int messageId) {
			this.path = path;
			this.messageId = messageId;
		}

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			uploadFailed(messageId);
		}

		@Override
		public void onRequestSuccess(StringJson uploadToken) {
			// A token reply without code 200 marks the row failed without uploading.
			if (uploadToken.getCode() != 200) {
				uploadFailed(messageId);
				return;
			}
			// The key joins the user id and a random UUID, and the token string comes from the
			// reply's result.
			new UploadManager().put(path, AppSession.getUserId() + "-" + UUID.randomUUID().toString(), uploadToken.getResult().getSuccess(), new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo info, JSONObject response) {
					if (info.isOK()) {
						uploadSuccess = true;
						// The stored key, not a full URL, is what sendChatImgForRemote saves on
						// the row.
						sendChatImgForRemote(key, messageId);
					} else {
						uploadFailed(messageId);
					}
				}
			}, null);
		}
	}

	// 聊天语音：拿到上传token后上传到存储，成功后发送消息
	protected class QiniuUploadTokenRequestListenerForAudio implements RequestListener<StringJson> {
		/**
		 * Same structure as the image listener, with its own success flag.
		 */
		protected final String path;
		protected final int messageId;
		protected boolean uploadSuccessForAudio = false;

		protected QiniuUploadTokenRequestListenerForAudio(String path, int messageId) {
			this.path = path;
			this.messageId = messageId;
		}

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			uploadFailed(messageId);
		}

		@Override
		public void onRequestSuccess(StringJson uploadToken) {
			if (uploadToken.getCode() != 200) {
				uploadFailed(messageId);
				return;
			}
			// The audio key joins the user id and the local file's name.
			new UploadManager().put(path, AppSession.getUserId() + "-" + new File(path).getName(), uploadToken.getResult().getSuccess(), new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo info, JSONObject response) {
					if (info.isOK()) {
						uploadSuccessForAudio = true;
						sendChatAudioForRemote(key, messageId);
					} else {
						uploadFailed(messageId);
					}
				}
			}, null);
		}
	}

	// 上传失败的消息标为发送失败
	protected void uploadFailed(int messageId) {
		// Writes status 2 straight to the database by id, then rereads the list on the UI thread,
		// since it is reached from network callbacks.
		ContentValues values = new ContentValues();
		values.put("local_status", 2);
		DataSupport.update(Message.class, values, messageId);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshListView();
			}
		});
	}
}
