package com.brivonex.marriage.platform.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.AdapterLess;
import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.LogLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.activity.MessageNoticesActivity;
import com.brivonex.marriage.platform.event.ClearMessageEvent;
import com.brivonex.marriage.platform.event.UpdateUnreadEvent;
import com.brivonex.marriage.platform.helper.TimeFormatter;
import com.brivonex.marriage.platform.model.Conversation;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.widget.BadgeView;
import com.brivonex.marriage.platform.widget.CommonDialog;
import com.brivonex.marriage.platform.widget.EmptyView;
import com.brivonex.marriage.platform.widget.HeaderView;
import com.brivonex.marriage.platform.widget.LoadingView;
import com.brivonex.marriage.platform.widget.popup.ActionSheet;
import com.brivonex.marriage.platform.widget.popup.ActionSheetItem;
import com.brivonex.marriage.platform.widget.swipemenu.OnSwipeMenuItemClickListener;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenu;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuCreator;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuItem;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TabMessageFragment extends ExtendBaseFragment {

    private TextView gotoEditProfile;
    HeaderView headerView;
    ActionSheet bottomp;
    CommonDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        messageDelayHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tab_message, container, false);

        gotoEditProfile = (TextView) ViewLess.$(view, R.id.goto_edit_profile);

        headerView = (HeaderView) ViewLess.$(view, R.id.header);

        headerView.setTitle(getString(R.string.tab_message_text));
        headerView.setRightImage(R.drawable.nav_btn_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ActionSheetItem> listItem = new ArrayList<>();
                listItem.add(new ActionSheetItem("忽略未读", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        event("message_menu_unread");
                        updateReadState();
                        EventBus.getDefault().post(new UpdateUnreadEvent());
                        refreshListView();
                        bottomp.dismiss();
                    }
                }));
                listItem.add(new ActionSheetItem("清空消息", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        event("message_menu_clear");
                        dialog = new CommonDialog(getContext());
                        dialog.setTitleText("清空消息");
                        dialog.setContentText("消息清空后将无法恢复，确认清空消息？");
                        dialog.setConfirmText("清空");
                        dialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoadingDialog();
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        DataSupport.deleteAll(Conversation.class, "me_user_id = ?", AppSession.getUserId());
                                        DataSupport.deleteAll(Message.class, "(from_client_id = ? or to_client_id = ?) and local_message != 1", AppSession.getUserId(), AppSession.getUserId());

                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    EventBus.getDefault().post(new UpdateUnreadEvent());
                                                    refreshListView();
                                                    cancelLoadingDialog();
                                                }
                                            });
                                        }
                                    }
                                };
                                bottomp.dismiss();
                                new Thread(runnable).start();
                            }
                        });
                        bottomp.dismiss();
                        dialog.show();
                    }
                }));
                bottomp = new ActionSheet(getActivity(), listItem);
                bottomp.showAtLocation(headerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        listView = (SwipeMenuListView) ViewLess.$(view, R.id.tab_message_list);

        loadingView = (LoadingView) ViewLess.$(view, R.id.loading);
        emptyView = (EmptyView) ViewLess.$(view, R.id.empty);
        loadingView.setLoadingText("正在加载");
        emptyView.setEmptyText(R.string.empty_message_list);

        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        listView.setEmptyView(emptyView);

        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 恢复红点状态
                Conversation c = listData.get(position);
                if (c.getNotice() == 1) {
                    SharedPreferences mPerferences = getActivity().getSharedPreferences(AppSession.MAGIC_MATCH_OF_PREFERENCIES, Context.MODE_PRIVATE);
                    mPerferences.edit().putString(AppSession.MESSAGE_NOTICES_SETTING, "0");
                }

                Intent intent;
                if (c.getNotice() == 1) {
                    intent = new Intent(getActivity(), MessageNoticesActivity.class);
                } else {
                    intent = new Intent();
                    intent.setClassName(getActivity().getPackageName(), getString(R.string.class_chat_activity));
                    intent.putExtra("user_id", c.getUser_id());
                    intent.putExtra("user_name", c.getUser_name());
                    intent.putExtra("user_img", c.getImg());
                }

                startActivity(intent);
            }
        });

        setListViewSwipeMenu();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listData = new ArrayList<>();

        adapter = AdapterLess.$base(getActivity(), listData, R.layout.fragment_tab_message_list_item, new AdapterLess.CallBack<Conversation>() {
            @Override
            public View getView(int index, View convertView, AdapterLess.ViewHolder holder, Conversation data) {

                if (data != null) {
                    RoundedImageView userIconImageView = (RoundedImageView) holder.$view(convertView, R.id.icon);
                    TextView nameTextView = (TextView) holder.$view(convertView, R.id.name);
                    ImageView officialImageView = (ImageView) holder.$view(convertView, R.id.official);
                    ImageView vipImageView = (ImageView) holder.$view(convertView, R.id.vip);
                    TextView recommentMarkTextView = (TextView) holder.$view(convertView, R.id.recommend);
                    TextView contentTextView = (TextView) holder.$view(convertView, R.id.content);
                    TextView contentTimeTextView = (TextView) holder.$view(convertView, R.id.time);
                    BadgeView badgeView = (BadgeView) holder.$view(convertView, R.id.badge);
                    ImageView imgHasLikeNoReadNotice = (ImageView) holder.$view(convertView, R.id.notice_red_point);


                    // 未读信息
                    if (data.getUnread_count() > 0) {
                        if (data.getUnread_count() > 99) {
                            badgeView.setText("99+");
                        } else {
                            badgeView.setText(data.getUnread_count() + "");
                        }

                        headerView.showRightText();
                        badgeView.setVisibility(View.VISIBLE);
                    } else {
                        badgeView.setVisibility(View.GONE);
                    }

                    if ((data.getNotice() == 1) && (AppSession.getNoticeSetting().equals("1"))) {
                        imgHasLikeNoReadNotice.setVisibility(View.VISIBLE);
                        badgeView.setVisibility(View.GONE);
                    } else if (data.getNotice() == 1) {
                        imgHasLikeNoReadNotice.setVisibility(View.GONE);
                        badgeView.setVisibility(View.GONE);
                    } else {
                        imgHasLikeNoReadNotice.setVisibility(View.GONE);
                    }

                    // 基础数据
                    if (data.getNotice() == 0) {
                        if ("10000".equals(data.getUser_id())) {
                            String imageUri = "drawable://" + (R.drawable.chat_avatar_official);
                            imageLoader.displayImage(imageUri, userIconImageView, AppSession.getAvatarImageOptions());
                        } else {
                            String imageUri = ApiUrls.getThumbnailUrl((ApiUrls.imageBaseUrl + data.getImg()), AppSession.thumbnailWidth);
                            imageLoader.displayImage(imageUri, userIconImageView, AppSession.getAvatarImageOptions());
                        }
                    } else {
                        String imageUri = "drawable://" + (R.drawable.avatar_notice);
                        imageLoader.displayImage(imageUri, userIconImageView, AppSession.getAvatarImageOptions());
                    }

                    // 更新时间
                    if(!TextUtils.isEmpty(data.getTime())) {
                        try {
                            contentTimeTextView.setText(TimeFormatter.formatTimeAgo(Long.parseLong(data.getTime())*1000));
                        } catch (Exception e) {
                            e.printStackTrace();
                            contentTimeTextView.setText("");
                        }
                    } else {
                        contentTimeTextView.setText("");
                    }

                    // 姓名
                    nameTextView.setText(TextUtils.isEmpty(data.getUser_name()) ? data.getUser_id() : data.getUser_name());

                    // 消息内容
                    if ("image".equals(data.getMedia())) {
                        contentTextView.setText("[" + getStringByIds(R.string.message_notices_imag_text) + "]");

                        if (data.getBurn() == 1) {
                            contentTextView.setText("[阅后即焚]");
                        }

                    } else if ("audio".equals(data.getMedia())) {
                        contentTextView.setText("[" + getStringByIds(R.string.sound) + "]");
                    } else if ("flower".equals(data.getMedia())) {
                        contentTextView.setText("[礼物]");
                    } else {
                        contentTextView.setText(data.getContent());
                    }

                    // 推荐
                    int recommend = data.getRecommend() == 1 ? View.VISIBLE : View.GONE;
                    recommentMarkTextView.setVisibility(recommend);

                    // vip
                    if (TextUtils.isEmpty(data.getIs_vip()) || "0".equals(data.getIs_vip())) {
                        vipImageView.setVisibility(View.GONE);
                    } else {
                        vipImageView.setVisibility(View.VISIBLE);
                    }

                    // 官方
                    if ("10000".equals(data.getUser_id())) {
                        nameTextView.setText(R.string.chat_official_name);
                        officialImageView.setVisibility(View.VISIBLE);
                    } else {
                        userIconImageView.setOval(true);
                        officialImageView.setVisibility(View.GONE);
                    }

                }
                return convertView;
            }
        });

        listView.setAdapter(adapter);


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (AppSession.loadCurrentUser(true) != null) {
            if (getResources().getBoolean(R.bool.tab_message_tip_flag)
                    && TextUtils.isEmpty(AppSession.loadCurrentUser(true).getAddr())) {

                gotoEditProfile.setVisibility(View.VISIBLE);
                gotoEditProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        event("掌盟注册跳转到填写资料");
                        Intent intent = new Intent();
                        intent.setClassName(getActivity().getPackageName(), getString(R.string.class_basicinfo_edit_activity));
                        intent.putExtra(AppSession.IS_REGISTER, true);
                        startActivity(intent);
                    }
                });
            } else {
                gotoEditProfile.setVisibility(View.GONE);
            }

            refreshListView();
        }
    }

    private void setListViewSwipeMenu() {


        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                openItem.setBackground(new ColorDrawable(Color.rgb(189, 189, 189)));
                openItem.setWidth(DisplayLess.$dp2px(90));
                openItem.setTitle(getStringByIds(R.string.profile));
                openItem.setTitleColor(Color.WHITE);
                openItem.setTitleSize(18);
                menu.addMenuItem(openItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem.setWidth(DisplayLess.$dp2px(90));
                deleteItem.setTitle(getStringByIds(R.string.delete));
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(18);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);//交给swipeMenuListView设置creator

        listView.setOnMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                if(position >= listData.size()) {
                    refreshListView();
                } else {
                Conversation currentitem = listData.get(position);

                switch (index) {
                    case 0:
                        if("10000".equals(currentitem.getUser_id())) {
                            toast("暂不支持查看" + getResources().getString(R.string.chat_official_name) + "的主页");
                            if(adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else if (currentitem.getNotice()==1) {
                            Intent intent = new Intent(getActivity(), MessageNoticesActivity.class);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent();
                            intent.setClassName(getActivity().getPackageName(), getString(R.string.class_profile_activity));
                            intent.putExtra("user_id", currentitem.getUser_id());
                            intent.putExtra("user_name", currentitem.getUser_name());
                            intent.putExtra("user_img", currentitem.getImg());
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        if (currentitem.getNotice() == 1) {
                            int noticeSize = DataSupport.deleteAll(Message.class, "from_client_id != ? and to_client_id = ? and (media = ? or media = ?) and local_message != 1", AppSession.getUserId(), AppSession.getUserId(), "like", "notice");

                            LogLess.$d("delete notice count:" + noticeSize);
                            refreshListView();
                        } else {
                            int conversationSize = DataSupport.delete(Conversation.class, currentitem.getId());
                            if (conversationSize > 0) {
                                // a missing id matches no message, so nothing is deleted then
                                if (AppSession.getUserId() != null && currentitem.getUser_id() != null) {
                                    DataSupport.deleteAll(Message.class, "(from_client_id = ? and to_client_id = ?) or (to_client_id = ? and from_client_id = ?) ", AppSession.getUserId(), currentitem.getUser_id(), AppSession.getUserId(), currentitem.getUser_id());
                                }

                                EventBus.getDefault().post(new UpdateUnreadEvent());
                                refreshListView();
                            }
                        }
                        break;
                    }
                }

                return true;
            }
        });
    }

    final void refreshListView() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (AppSession.getUserId() == null) {
                    LogLess.$d("================userid is null");
                    return;
                }

                List<Conversation> listConversations = DataSupport.where("me_user_id = ? and notice = 0", AppSession.getUserId())
                        .order("time desc")
                        .find(Conversation.class);

                if (listConversations == null) {
                    listConversations = new ArrayList<>();
                }

                List<Message> listMessages = DataSupport.where("from_client_id != ? and to_client_id = ? and (media = ? or media = ?) and local_message != 1", AppSession.getUserId(), AppSession.getUserId(), "like", "notice")
                        .order("time desc")
                        .limit(1)
                        .find(Message.class);

                if (listMessages != null && listMessages.size() != 0) {
                    // 创建小红点消息
                    Message noticeMessage = listMessages.get(0);
                    if (noticeMessage == null) {
                        return;
                    }

                    int noReadCount = DataSupport.where("from_client_id != ? and to_client_id = ? and (media = ? or media = ?) and local_message != 1 and read = 0", AppSession.getUserId(), AppSession.getUserId(), "like", "notice")
                            .count(Message.class);
                    Conversation conversation = createNoticeConversation(noticeMessage.getTime(), noReadCount);
                    listConversations.add(0, conversation);
                }

                final List<Conversation> listConversationsFinal = listConversations;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (listData == null) {
                                listData = new ArrayList<>();
                            }
                            listData.clear();
                            listData.addAll(listConversationsFinal);

                            emptyView.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            listView.setEmptyView(emptyView);

                            if (adapter == null || adapter.getCount() <= 0) {
                                headerView.hideRightImage();
                            } else {
                                headerView.showRightImage();
                            }

                            int sum = DataSupport
                                    .where("me_user_id = ?", AppSession.getUserId())
                                    .sum(Conversation.class, "unread_count", int.class);

                            if (sum <= 0) {
                                EventBus.getDefault().post(new ClearMessageEvent());
                            }
                        }
                    });
                }
            }
        };

        thread.start();
    }

    final Conversation createNoticeConversation(String time, int unreadCount) {
        Conversation conversation = new Conversation();
        conversation.setNotice(1);
        conversation.setUser_name("系统提示");
        conversation.setMedia("text");
        conversation.setTime(time);
        conversation.setUnread_count(unreadCount);
        conversation.setContent("查看提示详情");
        return conversation;
    }

    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    ///////////// UI //////////////
    BaseAdapter adapter;
    List<Conversation> listData;
    SwipeMenuListView listView;
    EmptyView emptyView;
    LoadingView loadingView;

    ///////////// DATA ////////////
    ImageLoader imageLoader = ImageLoader.getInstance();

    private Handler messageDelayHandler;

    @Override
    public void onStart() {
        spiceManager.start(getActivity());
        super.onStart();
    }

    @Override
    public void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    final void updateReadState() {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        DataSupport.updateAll(Message.class, values);

        ContentValues values2 = new ContentValues();
        values2.put("unread_count", 0);
        DataSupport.updateAll(Conversation.class, values2);
    }

    public void onEvent(Message message) {
        messageDelayHandler.removeCallbacksAndMessages(null);
        messageDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListView();
            }
        }, 400);
    }
}
