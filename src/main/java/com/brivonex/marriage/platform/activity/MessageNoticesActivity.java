/*
 * Lists the like and notice messages the current user received, read from the local database. Each
 * reload runs on a ListRefreshThread, started from onResume and again whenever EventBus delivers a
 * Message, and its rows are passed to ListRefreshRunnable on the UI thread. Row taps, swipe menu
 * taps and the header's clear flow are handled by helper classes that receive this activity and
 * use its package-private fields. Those fields are therefore shared state, for example bottomp and
 * dialog, which are written by ClearMenuListener and ClearActionListener.
 */
package com.brivonex.marriage.platform.activity;

import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.AdapterLess;
import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.LogLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.helper.TimeFormatter;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.widget.BadgeView;
import com.brivonex.marriage.platform.widget.CommonDialog;
import com.brivonex.marriage.platform.widget.EmptyView;
import com.brivonex.marriage.platform.widget.HeaderView;
import com.brivonex.marriage.platform.widget.LoadingView;
import com.brivonex.marriage.platform.widget.popup.ActionSheet;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenu;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuCreator;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuItem;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MessageNoticesActivity extends ExtendBaseActivity {
	
	SwipeMenuListView listView;
	List<Message> listData;
	BaseAdapter adapter;
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Holds the clear confirmation dialog once ClearActionListener builds it, and is null until
	 * then.
	 */
	CommonDialog dialog;
	/**
	 * Holds the action sheet set by ClearMenuListener, which ClearActionListener later dismisses.
	 */
	ActionSheet bottomp;
	/**
	 * Assigned in customHeaderView and used by ClearMenuListener as the anchor for the action
	 * sheet.
	 */
	HeaderView headerView;
	LoadingView loadingView;
	EmptyView emptyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_notices);
		
		customHeaderView();
		
		listView = ViewLess.$(this, R.id.notice_list);
		loadingView = ViewLess.$(this, R.id.loading);
		emptyView = ViewLess.$(this, R.id.empty);
		emptyView.setEmptyText(R.string.empty_notice_list);
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		
		listView.setOnItemClickListener(new NoticeItemClickListener(this));
		
		setListViewSwipeMenu();
		initData();
		// EventBus registration comes last, so onEvent, which starts a reload, is only called once
		// the list view and adapter exist.
		EventBus.getDefault().register(this);
	}

	private void customHeaderView() {
		headerView = ViewLess.$(this, R.id.header);
		headerView.setLeftVisible(true);
		headerView.setTitle(getTitle().toString());
		headerView.setRightImage(R.drawable.nav_btn_more, new ClearMenuListener(this));
	}
	
	private void initData() {
		listData = new ArrayList<Message>();
		
		adapter = AdapterLess.$base(this, listData, R.layout.activity_message_notice_list_item, new AdapterLess.CallBack<Message>() {

			@Override
			public View getView(int position, View convertView, AdapterLess.ViewHolder holder, Message message) {
				// A null item leaves the row view as it was.
				if (message != null) {
					RoundedImageView icon 					= holder.$view(convertView, R.id.icon);
					TextView name 							= holder.$view(convertView, R.id.name);
					final ImageView official				= holder.$view(convertView, R.id.official);
					final ImageView vip						= holder.$view(convertView, R.id.vip);
					final TextView content 					= holder.$view(convertView, R.id.content);
					final TextView time 					= holder.$view(convertView, R.id.time);
					final BadgeView badge					= holder.$view(convertView, R.id.badge);
					final ImageView readState				= holder.$view(convertView, R.id.notice_red_point);
					
					badge.setVisibility(View.GONE);
					
					String imageUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + message.getImg(), AppSession.thumbnailWidth);
					
					LogLess.$d("adapter-img:" + imageUrl);
					imageLoader.displayImage(imageUrl, icon, AppSession.getAvatarImageOptions());
					
					// The stored time is in seconds, so it is multiplied by 1000 before
					// formatting; for example "120" becomes 120000 ms. An empty or unparseable
					// value leaves the time blank.
					if (!TextUtils.isEmpty(message.getTime())) {
						try {
							time.setText(TimeFormatter.formatTimeAgo(Long.parseLong(message.getTime()) * 1000));
						} catch (Exception e) {
							e.printStackTrace();
							time.setText("");
						}
					} else {
						time.setText("");
					}
					
					// Falls back to the sender's client id when the message has no user name.
					name.setText(TextUtils.isEmpty(message.getUser_name()) ? message.getFrom_client_id() : message.getUser_name());
					
					// Image, audio and flower messages show a bracketed label instead of their
					// content; every other media type shows the content text.
					if ("image".equals(message.getMedia())) {
						content.setText("[" + getStringByIds(R.string.message_notices_imag_text) + "]");
					} else if ("audio".equals(message.getMedia())) {
						content.setText("[" + getStringByIds(R.string.sound) + "]");
					} else if ("flower".equals(message.getMedia())) {
						content.setText("[礼物]");
					} else {
						content.setText(message.getContent());
					}
					
					// Any non-empty is_vip other than "0" counts as VIP, so "1" and "2" both show
					// the icon.
					if (!TextUtils.isEmpty(message.getIs_vip()) && !"0".equals(message.getIs_vip())) {
						vip.setVisibility(View.VISIBLE);
					} else {
						vip.setVisibility(View.GONE);
					}
					
					// sender 10000 is shown with the official badge
					if ("10000".equals(message.getFrom_client_id())) {
						// Both branches set the shape, the scale type and the badge, because a
						// reused row view may still carry the other branch's settings.
						icon.setOval(false);
						icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						official.setVisibility(View.VISIBLE);
					} else{
						icon.setOval(true);
						icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
						official.setVisibility(View.GONE);
					}
					
					// Only read == 1 hides the red point; any other value, such as 0, shows it.
					if (message.getRead() == 1) {
						readState.setVisibility(View.GONE);
					} else {
						readState.setVisibility(View.VISIBLE);
					}
				}
				return convertView;
			}
		});
		
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
	}
	
	private void setListViewSwipeMenu() {
		listView.setMenuCreator(new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				// Items are added in this order, so in each row's menu the chat item is index 0
				// and the delete item is index 1.
				SwipeMenuItem openItem = new SwipeMenuItem(MessageNoticesActivity.this);
				openItem.setBackground(new ColorDrawable(Color.rgb(0xBD, 0xBD, 0xBD)));
				openItem.setWidth(DisplayLess.$dp2px(90));
				openItem.setTitle(getStringByIds(R.string.chat));
				openItem.setTitleColor(Color.WHITE);
				openItem.setTitleSize(18);
				menu.addMenuItem(openItem);
				
				SwipeMenuItem deleteItem = new SwipeMenuItem(MessageNoticesActivity.this);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(DisplayLess.$dp2px(90));
				deleteItem.setTitle(getStringByIds(R.string.delete));
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(18);
				menu.addMenuItem(deleteItem);
			}
		});
		
		listView.setOnMenuItemClickListener(new MenuItemClickListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the first, which is what fills the list after
		// onCreate.
		refreshListView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so no further events reach the destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Each call starts a separate thread, so two quick calls run two queries and each posts its
	 * own result.
	 */
	final void refreshListView() {
		ListRefreshThread thread = new ListRefreshThread(this);
		thread.start();
	}
	
	/**
	 * Marks every stored row whose message_id equals noticeId as read. It runs on the calling
	 * thread and does not reload the list.
	 */
	final void updateReadState(String noticeId) {
		ContentValues values = new ContentValues();
		values.put("read", 1);
		DataSupport.updateAll(Message.class, values, "message_id = ?", noticeId);
	}
	
	/**
	 * EventBus calls this for every posted Message, whatever its media, and each such event
	 * triggers a full reload.
	 */
	public void onEvent(Message notice) {
		refreshListView();
	}
}
