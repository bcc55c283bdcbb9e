/*
 * Shows a pull-to-refresh list of recommended users with an advert slider as the list header. The
 * list can be drawn two ways: as rows of three photos (adapter, over groupData) or as one detailed
 * card per user (listadapter, over listData). A refresh calls resetPage and then
 * requestNetworkData. On success that call replaces listData, regroups it into groupData and then
 * loads the slider entries through requestAdNetwork. An idle scroll that reaches the last row
 * calls moreNetworkData, which appends the next page without duplicates, so both adapters are
 * notified after every data change. The page to start from is written back to AppSession after
 * each load, EventBus events force a new refresh, and spiceManager runs from onCreate to
 * onDestroy, the window in which all requests are made.
 */
package com.brivonex.marriage.platform.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.jayfeng.lesscode.core.AdapterLess;
import com.jayfeng.lesscode.core.AdapterLess.ViewHolder;
import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.upload.HelloReceiveManager;
import com.brivonex.marriage.platform.common.AppConstants;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.event.UpdateLocationEvent;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.model.RecommendCon;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.model.UserForGroup;
import com.brivonex.marriage.platform.request.ApiRequests;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.ListResponseCallback;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.wapper.PagerJson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own scroll listener, but the listener is set through a PauseOnScrollListener
 * wrapper, which pauses image loading while scrolling and passes the events on to this fragment.
 */
public class HomeRecommendFragment extends ExtendBaseFragment implements AbsListView.OnScrollListener {

    /**
     * Started in onCreate and stopped in onDestroy; every list and advert request below is
     * executed through it.
     */
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    /**
     * Grid adapter that shows three users per row from groupData; it is the default adapter and
     * also the one checkCanDoRefresh inspects.
     */
    BaseAdapter adapter;
    /**
     * Flat list of loaded users in server order; listadapter reads it directly and setGroupData
     * derives groupData from it.
     */
    private List<User> listData = new ArrayList<User>();
    /**
     * Rebuilt in place by setGroupData rather than replaced, so the adapter built over this list
     * keeps seeing current data.
     */
    private List<UserForGroup> groupData = new ArrayList<UserForGroup>();

    /**
     * Position of the last visible row, counting header and footer rows, kept by onScroll and
     * compared against the adapter's last position in onScrollStateChanged.
     */
    private int visibleLastIndex;
    /**
     * Set once the server reports no further pages; it blocks moreNetworkData until resetPage
     * clears it on the next refresh.
     */
    private boolean noMoreData = false;

    View listViewParent;
    View list_header;
    ListView listView;
    View errorView;
    PtrClassicFrameLayout ptrFrame;

    /**
     * True while listadapter is shown; fillAdapterToListView reattaches listadapter when it is
     * set.
     */
    boolean isList = false;

    View adListLayout;
    private ImageView adCloseView;
    SliderLayout sliderLayout;

    /**
     * Set when the advert request returns no entries, so a later onCreateView does not add the
     * header again.
     */
    boolean noAd = false;

    BaseAdapter listadapter;


    ImageView switch_list;

    private View footerView;

    /**
     * Page of the current load, seeded from AppSession; resetPage recomputes it on each refresh
     * and moreAdapterToListView increments it after each appended page.
     */
    private int page = AppSession.getRecommendPageStart();
    /**
     * Page size; 15 users fill exactly five grouped rows of three.
     */
    private int limit = 15;

    /**
     * Holds the most recent like bounce, written by LikeClickListener.
     */
    ValueAnimator likeValueAnimator;

    /**
     * One listener shared by every like view; it reads the User from the clicked view's tag, so
     * each binder sets that tag before attaching it.
     */
    LikeClickListener likeClickListener = new LikeClickListener(this);

    /**
     * True while a next-page request is in flight, so repeated idle scroll events at the bottom do
     * not send a second request.
     */
    boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // EventBus registration is wrapped so that an exception it throws, for example when this
        // object is already registered, is only logged and creation continues.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Started here, before any view exists, so the refresh triggered later from
        // onActivityCreated already has a running manager.
        spiceManager.start(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;

        // Must run before ptrFrame.setHeaderView below, which hands over listViewPullHeader.
        initListViewPullHeader();

        rootView = inflater.inflate(R.layout.fragment_home_recommend, container, false);


        listViewParent = ViewLess.$(rootView, R.id.listview_parent);
        list_header = ViewLess.$(rootView, R.id.list_header);
        listView = ViewLess.$(rootView, R.id.listview);

        // Inflated with listView as parent but not attached, so it gets list layout parameters and
        // can be used as a header view.
        adListLayout = inflater.inflate(R.layout.widget_slide_layout, listView, false);
        sliderLayout = ViewLess.$(adListLayout, R.id.slider);
        adCloseView = ViewLess.$(adListLayout, R.id.ad_close);
        adCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the header only from this list; noAd stays false, so a recreated view
                // adds the slider again.
                listView.removeHeaderView(adListLayout);
            }
        });

        errorView = ViewLess.$(rootView, R.id.error);

        switch_list = ViewLess.$(rootView, R.id.switch_list);

        // Kept detached here; fillAdapterToListView adds it on the first successful load and
        // removes it when no pages remain.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.app_list_footer, null, false);

        // The two booleans pause image loading during both touch scrolling and flinging; the
        // fragment is passed as the wrapped listener so onScroll and onScrollStateChanged still
        // fire.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));

        ptrFrame = (PtrClassicFrameLayout) ViewLess.$(rootView, R.id.fragment_rotate_header_with_listview_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // Horizontal drags, such as swiping the slider, do not start a pull-to-refresh.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // resetPage runs before the request so that requestNetworkData uses the restored
                // page number and a cleared noMoreData.
                resetPage();
                requestNetworkData();
                errorView.setVisibility(View.GONE);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // With no rows the pull test is done on listViewParent instead of the list; both
                // adapters are empty together, so checking adapter is enough even while
                // listadapter is shown.
                return adapter.getCount() > 0 ? PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header) : PtrDefaultHandler.checkContentCanBePulledDown(frame, listViewParent, header);
            }
        });
        ptrFrame.setHeaderView(listViewPullHeader);
        // The same header is registered as a UI handler so it receives pull progress and refresh
        // state changes.
        ptrFrame.addPtrUIHandler(listViewPullHeader);

        switch_list.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                event("home_nearby_switch");
                // Toggles between the grid adapter and the per-user adapter; setAdapter rebinds
                // every visible row from the shared data, and the icon shows the mode the next tap
                // will switch to.
                if (isList) {
                    isList = false;
                    listView.setAdapter(adapter);

                    switch_list.setImageResource(R.mipmap.ic_home_switch_two);

                }else {
                    isList = true;
                    listView.setAdapter(listadapter);

                    switch_list.setImageResource(R.mipmap.ic_home_switch_one);
                }
            }
        });

        // Both adapters must exist before setAdapter below and before any refresh callback
        // notifies them.
        initAdapter();

        // The header is added before setAdapter, and only when none is present, so a recreated
        // view never gets the slider twice.
        if (!noAd && listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(adListLayout);
        }

        // modeFlag 1 fixes the grid, 2 fixes the per-user cards, and any other value starts on the
        // grid with the switch button visible.
        if (AppConstants.modeFlag == 1) {
            listView.setAdapter(adapter);
            switch_list.setVisibility(View.GONE);
        }else if (AppConstants.modeFlag == 2) {
            listView.setAdapter(listadapter);
            switch_list.setVisibility(View.GONE);
        }else {
            listView.setAdapter(adapter);
            switch_list.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    private void initAdapter() {

        // Binder for the per-user card layout; each row shows one User from listData.
        listadapter = AdapterLess.$base(getActivity(), listData, R.layout.home_recommend_list_item, new AdapterLess.CallBack<User>() {
            @Override
            public View getView(int i, View itemView, ViewHolder viewHolder, final User item) {

                RelativeLayout layout = (RelativeLayout) viewHolder.$view(itemView, R.id.user_info_content);
                RoundedImageView img = (RoundedImageView) viewHolder.$view(itemView, R.id.img);
                ImageView like = (ImageView) viewHolder.$view(itemView, R.id.like_icon);

                RelativeLayout likeContainer = (RelativeLayout) viewHolder.$view(itemView, R.id.like_container);
                RelativeLayout msgContainer = (RelativeLayout) viewHolder.$view(itemView, R.id.msg_container);
                TextView personalsText = (TextView) viewHolder.$view(itemView, R.id.personals_text);
                TextView personalsTitle = (TextView) viewHolder.$view(itemView, R.id.personals_title);

                TextView title = (TextView) viewHolder.$view(itemView, R.id.title);

                ImageView vip = (ImageView) viewHolder.$view(itemView, R.id.vip);
                ImageView video = (ImageView) viewHolder.$view(itemView, R.id.video);
                ImageView audio = (ImageView) viewHolder.$view(itemView, R.id.audio);
                ImageView hot = (ImageView) viewHolder.$view(itemView, R.id.hot);
                TextView profile_text = (TextView) viewHolder.$view(itemView, R.id.profile_text);

                // Thumbnail URL is requested at 160 dp converted to pixels, the same width later
                // passed to the profile screen.
                String imgUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + item.getImg(), DisplayLess.$dp2px(160));
                // The tag holds the URL the recycled view already shows; the image is reloaded
                // only when the URL differs, which avoids reloading and flicker when a row is
                // rebound to the same user.
                if (null == img.getTag() || !img.getTag().equals(imgUrl)) {
                    ImageLoader.getInstance().displayImage(imgUrl, img, AppSession.getSquareImageOptions());
                    img.setTag(imgUrl);
                }

                // The tag is set before either branch, so the shared like listener always finds
                // the user of this row.
                likeContainer.setTag(item);
                // A user already greeted gets the pink icon and no listener, so the like cannot be
                // sent twice from this row.
                if (HelloReceiveManager.hasHello(item.getId())) {
                    like.setImageResource(R.mipmap.home_btn_gouda_pink);
                    likeContainer.setOnClickListener(null);
                }else {
                    like.setImageResource(R.mipmap.home_btn_gouda);
                    likeContainer.setOnClickListener(likeClickListener);
                }

                // A user with is_vip empty or "0" shows the video icon if video_url is neither
                // empty nor "0", otherwise the audio icon under the same test. A VIP user shows
                // only the VIP badge. For example, is_vip "1" with a video URL hides both media
                // icons.
                if (TextUtils.isEmpty(item.getIs_vip()) || "0".equals(item.getIs_vip())){

                    if (TextUtils.isEmpty(item.getVideo_url()) || "0".equals(item.getVideo_url())) {

                        video.setVisibility(View.GONE);

                        if (TextUtils.isEmpty(item.getAudio_url()) || "0".equals(item.getAudio_url())) {
                            audio.setVisibility(View.GONE);
                        }else {
                            audio.setVisibility(View.VISIBLE);
                        }
                    }else {
                        video.setVisibility(View.VISIBLE);
                        audio.setVisibility(View.GONE);
                    }
                    vip.setVisibility(View.GONE);
                }else {
                    video.setVisibility(View.GONE);
                    audio.setVisibility(View.GONE);
                    vip.setVisibility(View.VISIBLE);
                }

                hot.setVisibility("1".equals(item.getHot())? View.VISIBLE : View.GONE);
                title.setText(item.getUser_name());

                String infoStr = AppSession.buildFullInfo(item.getAge(), item.getHeight(), item.getAddr());

                profile_text.setText(infoStr);

                // 如果资料都没有填写，显示征友条件
                if (checkUserInfoIsEmpty(item)) {

                    personalsTitle.setText("征友条件");
                    // The leading run of spaces indents the first line of the text; when every
                    // profile field is empty the friend condition sentence is shown instead of the
                    // profile summary.
                    personalsText.setText("　　 　　" + formatFriendcondition(item));
                }else {
                    personalsTitle.setText("个人资料");
                    personalsText.setText("　　 　　" + AppSession.buildProfileSummary(item));
                }


                // Opens the profile screen named by a string resource, passing the basic fields of
                // the user captured for this row.
                layout.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClassName(getActivity().getPackageName(), getString(R.string.class_profile_activity));

                        intent.putExtra("user_id", item.getId());
                        intent.putExtra("user_name", item.getUser_name());
                        intent.putExtra("user_img", item.getImg());
                        intent.putExtra("user_age", item.getAge());
                        intent.putExtra("user_height", item.getHeight());
                        intent.putExtra("user_addr", item.getAddr());
                        intent.putExtra("user_income", item.getIncome());

                        intent.putExtra("user_img_width", DisplayLess.$dp2px(80 * 2));
                        startActivity(intent);
                    }
                });

                // Opens the chat screen with the same user fields as the profile screen, minus the
                // image width.
                msgContainer.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        event("home_nearby_message");
                        // 跳转至聊天
                        Intent intent = new Intent();
                        intent.setClassName(getActivity().getPackageName(), getString(R.string.class_chat_activity));

                        intent.putExtra("user_id", item.getId());
                        intent.putExtra("user_name", item.getUser_name());
                        intent.putExtra("user_img", item.getImg());
                        intent.putExtra("user_age", item.getAge());
                        intent.putExtra("user_height", item.getHeight());
                        intent.putExtra("user_addr", item.getAddr());
                        intent.putExtra("user_income", item.getIncome());

                        startActivity(intent);
                    }
                });

                return itemView;
            }
        });


        // Grid binder: every row of groupData fills three slots, and each slot is shown or cleared
        // depending on whether its user is present.
        adapter = AdapterLess.$base(getActivity(), groupData, new int[]{R.layout.fragment_recommend_list_item}, new AdapterLess.FullCallBack<UserForGroup>() {
            @Override
            public View getView(int position, View convertView, ViewHolder holder, final UserForGroup item) {
                // Views are looked up per slot on every bind through the holder; slots 2 and 3
                // below repeat the same rules as slot 1.
                ImageView photo_1, video_1, like_1,  audio_1, wechat_1, sex_1, vip_1, hot_1;
                ImageView photo_2, video_2, like_2, audio_2, wechat_2, sex_2, vip_2, hot_2;
                ImageView photo_3, video_3, like_3, audio_3, wechat_3, sex_3, vip_3, hot_3;

                TextView name_1, name_2, name_3;

                photo_1 = (ImageView) holder.$view(convertView, R.id.photo_1);
                photo_2 = (ImageView) holder.$view(convertView, R.id.photo_2);
                photo_3 = (ImageView) holder.$view(convertView, R.id.photo_3);

                like_1 = (ImageView) holder.$view(convertView, R.id.like_1);
                like_2 = (ImageView) holder.$view(convertView, R.id.like_2);
                like_3 = (ImageView) holder.$view(convertView, R.id.like_3);

                video_1 = (ImageView) holder.$view(convertView, R.id.video_1);
                video_2 = (ImageView) holder.$view(convertView, R.id.video_2);
                video_3 = (ImageView) holder.$view(convertView, R.id.video_3);

                audio_1 = (ImageView) holder.$view(convertView, R.id.audio_1);
                audio_2 = (ImageView) holder.$view(convertView, R.id.audio_2);
                audio_3 = (ImageView) holder.$view(convertView, R.id.audio_3);

                wechat_1 = (ImageView) holder.$view(convertView, R.id.wechat_1);
                wechat_2 = (ImageView) holder.$view(convertView, R.id.wechat_2);
                wechat_3 = (ImageView) holder.$view(convertView, R.id.wechat_3);

                sex_1 = (ImageView) holder.$view(convertView, R.id.sex_1);
                sex_2 = (ImageView) holder.$view(convertView, R.id.sex_2);
                sex_3 = (ImageView) holder.$view(convertView, R.id.sex_3);

                name_1 = (TextView) holder.$view(convertView, R.id.name_1);
                name_2 = (TextView) holder.$view(convertView, R.id.name_2);
                name_3 = (TextView) holder.$view(convertView, R.id.name_3);

                vip_1 = (ImageView) holder.$view(convertView, R.id.vip_1);
                vip_2 = (ImageView) holder.$view(convertView, R.id.vip_2);
                vip_3 = (ImageView) holder.$view(convertView, R.id.vip_3);
                hot_1 = (ImageView) holder.$view(convertView, R.id.hot_1);
                hot_2 = (ImageView) holder.$view(convertView, R.id.hot_2);
                hot_3 = (ImageView) holder.$view(convertView, R.id.hot_3);

                // image_1
                if (null != item.getUser_1()) {
                    User user_1 = item.getUser_1();

                    // 缩略图
                    String imgUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + user_1.getImg(), DisplayLess.$dp2px(80 * 2));
                    if (null == photo_1.getTag() || !photo_1.getTag().equals(imgUrl)) {
                        ImageLoader.getInstance().displayImage(imgUrl, photo_1);
                        photo_1.setTag(imgUrl);
                    }
                    photo_1.setVisibility(View.VISIBLE);
                    name_1.setText(user_1.getUser_name());

                    // like
                    like_1.setTag(user_1);
                    // The like icon is visible only when AppConstants.logEnabled is set, although
                    // the listener is attached either way.
                    like_1.setVisibility(AppConstants.logEnabled ? View.VISIBLE : View.GONE);
                    if (HelloReceiveManager.hasHello(user_1.getId())) {
                        like_1.setImageResource(R.mipmap.ic_recommend_like_selected);
                        like_1.setOnClickListener(null);
                    }else {
                        like_1.setImageResource(R.mipmap.ic_recommend_like_unselected);
                        like_1.setOnClickListener(likeClickListener);
                    }
                    // 有视频显示视频，否则有音频时显示音频
                    if (!TextUtils.isEmpty(user_1.getVideo_url())) {
                        video_1.setVisibility(View.VISIBLE);
                        audio_1.setVisibility(View.GONE);
                    }else {
                        video_1.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(user_1.getAudio_url())) {
                            audio_1.setVisibility(View.VISIBLE);
                        }else {
                            audio_1.setVisibility(View.GONE);
                        }
                    }
                    // wechat
                    if (!"0".equals(AppSession.getSex2()) && !TextUtils.isEmpty(user_1.getWechat())) {
                        wechat_1.setVisibility(View.VISIBLE);
                    }else {
                        wechat_1.setVisibility(View.GONE);
                    }
                    // vip
                    if ("1".equals(user_1.getIs_vip())) {
                        vip_1.setVisibility(View.VISIBLE);
                    }else {
                        vip_1.setVisibility(View.GONE);
                    }
                    // female
                    if ("1".equals(AppSession.getSex2())) {
                        sex_1.setImageResource(R.mipmap.ic_female_rect);
                        sex_1.setVisibility(View.VISIBLE);
                    }else {
                        sex_1.setVisibility(View.GONE);
                    }
                    // hot
                    if ("1".equals(user_1.getHot())) {
                        hot_1.setVisibility(View.VISIBLE);
                    }else {
                        hot_1.setVisibility(View.GONE);
                    }

                }else {
                    // An empty slot occurs only in the last row when the user count is not a
                    // multiple of three. The photo becomes INVISIBLE rather than GONE so the
                    // filled slots keep their positions. The like view loses its tag and listener,
                    // so a recycled row cannot greet the user it showed before.
                    photo_1.setVisibility(View.INVISIBLE);
                    video_1.setVisibility(View.GONE);
                    name_1.setText("");
                    like_1.setTag(null);
                    like_1.setOnClickListener(null);
                    like_1.setVisibility(View.GONE);
                    audio_1.setVisibility(View.GONE);
                    wechat_1.setVisibility(View.GONE);
                    vip_1.setVisibility(View.GONE);
                    sex_1.setVisibility(View.GONE);
                    hot_1.setVisibility(View.GONE);
                }
                // image_2
                if (null != item.getUser_2()) {
                    User user_2 = item.getUser_2();

                    // 缩略图
                    String imgUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + user_2.getImg(), DisplayLess.$dp2px(80 * 2));
                    if (null == photo_2.getTag() || !photo_2.getTag().equals(imgUrl)) {
                        ImageLoader.getInstance().displayImage(imgUrl, photo_2);
                        photo_2.setTag(imgUrl);
                    }
                    photo_2.setVisibility(View.VISIBLE);
                    name_2.setText(user_2.getUser_name());

                    // like
                    like_2.setTag(user_2);
                    like_2.setVisibility(AppConstants.logEnabled ? View.VISIBLE : View.GONE);
                    if (HelloReceiveManager.hasHello(user_2.getId())) {
                        like_2.setImageResource(R.mipmap.ic_recommend_like_selected);
                        like_2.setOnClickListener(null);
                    }else {
                        like_2.setImageResource(R.mipmap.ic_recommend_like_unselected);
                        like_2.setOnClickListener(likeClickListener);
                    }

                    // 有视频显示视频，否则有音频时显示音频
                    if (!TextUtils.isEmpty(user_2.getVideo_url())) {
                        video_2.setVisibility(View.VISIBLE);
                        audio_2.setVisibility(View.GONE);
                    }else {
                        video_2.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(user_2.getAudio_url())) {
                            audio_2.setVisibility(View.VISIBLE);
                        }else {
                            audio_2.setVisibility(View.GONE);
                        }
                    }

                    // wechat
                    if (!"0".equals(AppSession.getSex2()) && !TextUtils.isEmpty(user_2.getWechat())) {
                        wechat_2.setVisibility(View.VISIBLE);
                    }else {
                        wechat_2.setVisibility(View.GONE);
                    }

                    // vip
                    if ("1".equals(user_2.getIs_vip())) {
                        vip_2.setVisibility(View.VISIBLE);
                    }else {
                        vip_2.setVisibility(View.GONE);
                    }

                    // female
                    if ("1".equals(AppSession.getSex2())) {
                        sex_2.setImageResource(R.mipmap.ic_female_rect);
                        sex_2.setVisibility(View.VISIBLE);
                    }else {
                        sex_2.setVisibility(View.GONE);
                    }
                    // hot
                    if ("1".equals(user_2.getHot())) {
                        hot_2.setVisibility(View.VISIBLE);
                    }else {
                        hot_2.setVisibility(View.GONE);
                    }

                }else {
                    photo_2.setVisibility(View.INVISIBLE);
                    video_2.setVisibility(View.GONE);
                    name_2.setText("");
                    like_2.setTag(null);
                    like_2.setOnClickListener(null);
                    like_2.setVisibility(View.GONE);
                    audio_2.setVisibility(View.GONE);
                    wechat_2.setVisibility(View.GONE);
                    vip_2.setVisibility(View.GONE);
                    sex_2.setVisibility(View.GONE);
                    hot_2.setVisibility(View.GONE);
                }
                //　image_3
                if (null != item.getUser_3()) {
                    User user_3 = item.getUser_3();

                    // 缩略图
                    String imgUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + user_3.getImg(), DisplayLess.$dp2px(80 * 2));
                    if (null == photo_3.getTag() || !photo_3.getTag().equals(imgUrl)) {
                        ImageLoader.getInstance().displayImage(imgUrl, photo_3);
                        photo_3.setTag(imgUrl);
                    }
                    photo_3.setVisibility(View.VISIBLE);
                    name_3.setText(user_3.getUser_name());

                    // like
                    like_3.setTag(user_3);
                    like_3.setVisibility(AppConstants.logEnabled ? View.VISIBLE : View.GONE);
                    if (HelloReceiveManager.hasHello(user_3.getId())) {
                        like_3.setImageResource(R.mipmap.ic_recommend_like_selected);
                        like_3.setOnClickListener(null);
                    }else {
                        like_3.setImageResource(R.mipmap.ic_recommend_like_unselected);
                        like_3.setOnClickListener(likeClickListener);
                    }

                    // 有视频显示视频，否则有音频时显示音频
                    if (!TextUtils.isEmpty(user_3.getVideo_url())) {
                        video_3.setVisibility(View.VISIBLE);
                        audio_3.setVisibility(View.GONE);
                    }else {
                        video_3.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(user_3.getAudio_url())) {
                            audio_3.setVisibility(View.VISIBLE);
                        }else {
                            audio_3.setVisibility(View.GONE);
                        }
                    }

                    // wechat
                    if (!"0".equals(AppSession.getSex2()) && !TextUtils.isEmpty(user_3.getWechat())) {
                        wechat_3.setVisibility(View.VISIBLE);
                    }else {
                        wechat_3.setVisibility(View.GONE);
                    }

                    // vip
                    if ("1".equals(user_3.getIs_vip())) {
                        vip_3.setVisibility(View.VISIBLE);
                    }else {
                        vip_3.setVisibility(View.GONE);
                    }
                    // female
                    if ("1".equals(AppSession.getSex2())) {
                        sex_3.setImageResource(R.mipmap.ic_female_rect);
                        sex_3.setVisibility(View.VISIBLE);
                    }else {
                        sex_3.setVisibility(View.GONE);
                    }
                    // hot
                    if ("1".equals(user_3.getHot())) {
                        hot_3.setVisibility(View.VISIBLE);
                    }else {
                        hot_3.setVisibility(View.GONE);
                    }

                }else {
                    photo_3.setVisibility(View.INVISIBLE);
                    video_3.setVisibility(View.GONE);
                    name_3.setText("");
                    like_3.setTag(null);
                    like_3.setOnClickListener(null);
                    like_3.setVisibility(View.GONE);
                    audio_3.setVisibility(View.GONE);
                    wechat_3.setVisibility(View.GONE);
                    vip_3.setVisibility(View.GONE);
                    sex_3.setVisibility(View.GONE);
                    hot_3.setVisibility(View.GONE);
                }

                // Click listeners are replaced on every bind and read the user from the captured
                // row item when clicked, so they always match the row currently bound.
                photo_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User user_1 = item.getUser_1();
                        Intent intent = new Intent();
                        intent.setClassName(getActivity().getPackageName(), getString(R.string.class_profile_activity));

                        intent.putExtra("user_id", user_1.getId());
                        intent.putExtra("user_name", user_1.getUser_name());
                        intent.putExtra("user_img", user_1.getImg());
                        intent.putExtra("user_age", user_1.getAge());
                        intent.putExtra("user_height", user_1.getHeight());
                        intent.putExtra("user_addr", user_1.getAddr());
                        intent.putExtra("user_income", user_1.getIncome());

                        // Passes the same 160 dp width that the grid thumbnails are requested at.
                        intent.putExtra("user_img_width", DisplayLess.$dp2px(80*2));
                        startActivity(intent);
                    }
                });

                photo_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User user_2 = item.getUser_2();
                        Intent intent2 = new Intent();
                        intent2.setClassName(getActivity().getPackageName(), getString(R.string.class_profile_activity));

                        intent2.putExtra("user_id", user_2.getId());
                        intent2.putExtra("user_name", user_2.getUser_name());
                        intent2.putExtra("user_img", user_2.getImg());
                        intent2.putExtra("user_age", user_2.getAge());
                        intent2.putExtra("user_height", user_2.getHeight());
                        intent2.putExtra("user_addr", user_2.getAddr());
                        intent2.putExtra("user_income", user_2.getIncome());

                        intent2.putExtra("user_img_width", DisplayLess.$dp2px(80*2));

                        startActivity(intent2);
                    }
                });

                photo_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User user_3 = item.getUser_3();
                        Intent intent3 = new Intent();
                        intent3.setClassName(getActivity().getPackageName(), getString(R.string.class_profile_activity));

                        intent3.putExtra("user_id", user_3.getId());
                        intent3.putExtra("user_name", user_3.getUser_name());
                        intent3.putExtra("user_img", user_3.getImg());
                        intent3.putExtra("user_age", user_3.getAge());
                        intent3.putExtra("user_height", user_3.getHeight());
                        intent3.putExtra("user_addr", user_3.getAddr());
                        intent3.putExtra("user_income", user_3.getIncome());

                        intent3.putExtra("user_img_width", DisplayLess.$dp2px(80*2));
                        startActivity(intent3);
                    }
                });

                return convertView;
            }

            @Override
            public boolean isEnabled(int position) {
                // Every row reports itself enabled, and one view type is used because there is one
                // layout.
                return true;
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load is started through autoRefresh, which runs onRefreshBegin (resetPage and
        // then requestNetworkData) 200 ms after the activity is created.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 200);
    }

    /**
     * Loads page `page` with `limit` users. Success replaces the whole list. Both outcomes end the
     * pull animation and then request the slider adverts, so the header is filled whether or not
     * the list loaded.
     */
    final void requestNetworkData() {
        ListResponseCallback<List<User>> callback = new ListResponseCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> data, PagerJson pagerJson) {
                fillAdapterToListView(data, pagerJson);
                errorView.setVisibility(View.GONE);
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }

                requestAdNetwork();
            }

            @Override
            public void onError(int code, String msg) {
                ToastLess.$(getActivity(), getStringByIds(R.string.load_data_faiture));

                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }

                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The error view appears 400 ms after the refresh completes, after the
                        // header has started collapsing.
                        errorView.setVisibility(View.VISIBLE);
                    }
                }, 400);

                requestAdNetwork();
            }

        };

        // The 1 and null arguments are passed through to searchUsers as they stand.
        WebApi.getInstance().searchUsers(spiceManager, callback, 1, page, limit, null);
    }

    /**
     * Returns true only when all fifteen profile fields are empty; a single filled field, such as
     * only a job, selects the profile summary instead of the friend condition text.
     */
    final boolean checkUserInfoIsEmpty(User user) {
        if (TextUtils.isEmpty(user.getEdu())
                && TextUtils.isEmpty(user.getJob())
                && TextUtils.isEmpty(user.getMarriage())
                && TextUtils.isEmpty(user.getHouse())
                && TextUtils.isEmpty(user.getCar())
                && TextUtils.isEmpty(user.getSign())
                && TextUtils.isEmpty(user.getNation())

                && TextUtils.isEmpty(user.getUser_blood_type())
                && TextUtils.isEmpty(user.getFar_love())
                && TextUtils.isEmpty(user.getFriend_char())
                && TextUtils.isEmpty(user.getIntimacy())
                && TextUtils.isEmpty(user.getParents_live())
                && TextUtils.isEmpty(user.getWant_child())
                && TextUtils.isEmpty(user.getSmoking())
                && TextUtils.isEmpty(user.getDrink())) {
            return true;
        }
        return false;
    }

    /**
     * Builds the friend condition sentence from string resources and field values. The address
     * part prefers friend_addr and falls back to the user's own addr. The age part prefers
     * friend_age; otherwise it asks AppSession.getAgeRange for a range from the user's sex and
     * age, parsed with Integer.parseInt, so a non-numeric age throws NumberFormatException. Height
     * uses friend_height only, education and income add their own clauses, and a fixed closing
     * phrase always ends the text.
     */
    final String formatFriendcondition(User user) {
        StringBuilder builder = new StringBuilder(getStringByIds(R.string.ihopeyou));

        // 地区设置为被搜索人的地区
        if (!TextUtils.isEmpty(user.getFriend_addr())) {
            builder.append(getStringByIds(R.string.remain));
            builder.append(user.getFriend_addr());

            builder.append("，");
        }else if (!TextUtils.isEmpty(user.getAddr())) {
            builder.append(getStringByIds(R.string.remain));
            builder.append(user.getAddr());

            builder.append("，");
        }

        if (!TextUtils.isEmpty(user.getFriend_age())) {
            builder.append(getStringByIds(R.string.age, R.string.remain));
            builder.append(user.getFriend_age());
            builder.append(getStringByIds(R.string.between) + "，");
        }else if (!TextUtils.isEmpty(user.getAge())) {
            builder.append(getStringByIds(R.string.age, R.string.remain));
            builder.append(AppSession.getAgeRange(user.getSex(), Integer.parseInt(user.getAge())));
            builder.append(getStringByIds(R.string.between) + "，");
        }

        if (!TextUtils.isEmpty(user.getFriend_height())) {
            builder.append(getStringByIds(R.string.hight) + getStringByIds(R.string.best) + getStringByIds(R.string.remain));
            builder.append(user.getFriend_height());
            builder.append(getStringByIds(R.string.between) + "，");
        }

        if (!TextUtils.isEmpty(user.getEdu())) {
            builder.append("学历在");
            builder.append(user.getEdu());
            builder.append("，我们会有更多共同语言");
        }

        // 收入在哪个范围
        if (!TextUtils.isEmpty(user.getIncome())) {
            builder.append("最好月薪在");
            builder.append(user.getIncome());
        }
        builder.append("非诚勿扰。");

        return builder.toString();
    }

    /**
     * Handles a first-page result; null data leaves list, footer and paging state unchanged.
     */
    final void fillAdapterToListView(List<User> data, PagerJson pagerJson) {
        if (data != null) {

            listData.clear();
            listData.addAll(data);

            // Regrouping must happen before the notifications so the grid adapter counts the new
            // rows.
            setGroupData(listData);

            adapter.notifyDataSetChanged();
            listadapter.notifyDataSetChanged();

            // Reattaching listadapter in list mode makes the list rebind and start from its first
            // row after a refresh.
            if (isList) {
                listView.setAdapter(listadapter);
            }

            // The footer is added only once; it is removed again when the server reports no
            // further pages.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }

            // With no further pages, loading stops and the saved start page goes back to 1.
            // Otherwise, without privilege 1, the saved start moves to page + 1. For example, a
            // refresh that loaded page 3 with more pages saves 4, so the next refresh (via
            // resetPage) shows page 4.
            if (!ApiUrls.hasMorePages(pagerJson, page)) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                noMoreData = true;
                AppSession.setRecommendPageStart(1);
            } else {
                if (!AppSession.hasPrivilege(1)) {
                    AppSession.setRecommendPageStart(page + 1);
                }
            }
        }
    }

    private void moreNetworkData() {
        // Set before the request and cleared in both callbacks; without that, the bottom of the
        // list would never load again after one request.
        isLoading = true;
        ListResponseCallback<List<User>> callback = new ListResponseCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> data, PagerJson pagerJson) {
                moreAdapterToListView(data, pagerJson);
                isLoading = false;
            }

            @Override
            public void onError(int code, String msg) {
                ToastLess.$(getActivity(), getStringByIds(R.string.load_data_faiture));
                isLoading = false;
            }
        };

        // Requests the page after the current one without changing page, which advances only on
        // success, so a failed request is retried from the same page on the next idle scroll at
        // the bottom.
        int tempPage = page + 1;
        WebApi.getInstance().searchUsers(spiceManager, callback, 1, tempPage, limit, null);
    }

    final void moreAdapterToListView(List<User> data, PagerJson pagerJson) {
        if (data != null) {

            // Users already in listData are skipped, using List.contains and therefore
            // User.equals, so a page overlapping the previous one adds no duplicates.
            List<User> tempList = new ArrayList<User>();
            for (User u : data) {
                if (!listData.contains(u)) {
                    tempList.add(u);
                }
            }

            listData.addAll(tempList);

            if (groupData == null) {
                groupData = new ArrayList<UserForGroup>();
            }
            setGroupData(listData);
            adapter.notifyDataSetChanged();

            listadapter.notifyDataSetChanged();

            // page now names the page just appended. For example, page 2 loads page 3, page
            // becomes 3 and the saved start becomes 4; the check below resets the saved start to 1
            // when no pages remain.
            page ++;
            if (!AppSession.hasPrivilege(1)) {
                AppSession.setRecommendPageStart(page + 1);
            }

            if (!ApiUrls.hasMorePages(pagerJson, page)) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                noMoreData = true;
                AppSession.setRecommendPageStart(1);
            }
        }
    }

    /**
     * Loads the header slider entries; a failed request leaves the slider as it was.
     */
    public void requestAdNetwork() {
        RequestCallback<List<RecommendCon>> callback = new RequestCallback<List<RecommendCon>>() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess(List<RecommendCon> result) {

                // Entries are keyed by cid, so entries sharing a cid collapse to the last one.
                // HashMap iteration also means the slider order does not follow the server order.
                HashMap<String, RecommendCon> mapData = new HashMap<String, RecommendCon>();

                for (RecommendCon item : result) {
                    mapData.put(item.getCid(), item);
                }

                // With no entries the header is removed and noAd keeps it from coming back when
                // the view is recreated.
                if (mapData.size() == 0) {
                    if (listView.getHeaderViewsCount() > 0) {
                        listView.removeHeaderView(adListLayout);
                    }
                    noAd = true;
                }else {
                    // With a single entry the indicator dots are made fully transparent and auto
                    // cycling stops, so one slide stays in place.
                    if (mapData.size() <= 1) {
                        sliderLayout.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#00000000"),Color.parseColor("#00000000"));
                        sliderLayout.stopAutoCycle();
                    }

                    // Old slides are cleared first, because this runs after every refresh and each
                    // run would otherwise append another copy.
                    sliderLayout.removeAllSliders();
                    for (String name : mapData.keySet()) {
                        TextSliderView textSliderView = new TextSliderView(getActivity());
                        // Despite its name, this holds the entry's URL, which the click handler
                        // opens.
                        final String cid = mapData.get(name).getUrl();
                        textSliderView
                                .description(mapData.get(name).getTitle())
                                .image(ApiUrls.manageBaseUrl + mapData.get(name).getImg())
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop)

                                .setOnSliderClickListener(slider -> {
                                    event("home_nearby_ad");
                                    Intent intent = new Intent();

                                    intent.setClassName(getActivity().getPackageName(), getString(R.string.class_common_webview_activity));
                                    // "js" is "1" when the target starts with "http" and "0"
                                    // otherwise, and is passed to the web view activity together
                                    // with the URL.
                                    intent.putExtra("js", cid.startsWith("http") ? "1" : "0");
                                    intent.putExtra("title", getString(R.string.title_activity_browser));
                                    intent.putExtra("url", cid);
                                    startActivity(intent);
                                });

                        //add your extra information
                        textSliderView.bundle(new Bundle());
                        textSliderView.getBundle().putString("extra", mapData.get(name).getTitle());

                        sliderLayout.addSlider(textSliderView);


                    }
                    sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
                    sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);


                    sliderLayout.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
                    // Each slide stays 4000 ms before the next one when cycling.
                    sliderLayout.setDuration(4000);

                }

            }
        };

        // The 7 is passed to loadRecommendCon as it stands.
        ApiRequests.getInstance().loadRecommendCon(spiceManager, callback, 7);
    }

    /**
     * With privilege 1 every refresh starts at page 1 and the saved start is reset too. Otherwise
     * the refresh resumes at the saved start, which earlier loads advanced. Either way, limit
     * returns to 15 and further pages are allowed again.
     */
    final void resetPage() {
        if (AppSession.hasPrivilege(1)) {
            page = 1;
            AppSession.setRecommendPageStart(1);
        }else {
            page = AppSession.getRecommendPageStart();
        }
        limit = 15;
        noMoreData = false;
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    // 每三个用户组成一行
    private void setGroupData(List<User> list) {

        // Cleared in place because the grid adapter holds this same list object.
        groupData.clear();

        UserForGroup group = null;
        // Users fill slots in order: with 7 users, indices 0-2 form row one, 3-5 row two, and 6
        // alone forms row three with slots 2 and 3 null. An index divisible by 9 (0, 9, 18, ...)
        // marks its row as VIP, that is every third row.
        for (int i=0; i<list.size(); i++) {
            int reminder = i % 3;

            User item = list.get(i);

            if (reminder == 0) {
                group = new UserForGroup();
                group.setUser_1(item);
                if (i % 9 == 0) {
                    group.setVip(true);
                }
            }else if (reminder == 1) {
                group.setUser_2(item);
            }else if (reminder == 2) {
                group.setUser_3(item);
            }

            // A row is added once its third slot is filled, or at the last user so that a partial
            // final row is not dropped.
            if (reminder == 2 || i == list.size() - 1) {
                groupData.add(group);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter != null) {

            // getAdapter returns the list's header and footer wrapped adapter when those views are
            // present, so this is the last list position including them. For example, header, five
            // rows and footer give count 7 and last position 6.
            int totalItemCount = listView.getAdapter().getCount() - 1;
            // Loads more only when the scroll has come to rest at that position and no request is
            // running and the server has not reported the end.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == totalItemCount
                    && !noMoreData && !isLoading) {
                moreNetworkData();
            }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Index of the last row on screen in list positions; for example rows 4 to 9 visible give
        // 4 + 6 - 1 = 9.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onEvent(UpdateLocationEvent event) {
        // Only a location update coming from registration refreshes, and only once the view has
        // been created.
        if (event.isFromRegist() && ptrFrame != null) {
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrame.autoRefresh();
                }
            }, 100);
        }
    }

    @Override
    public void onDestroy() {
        // The manager is stopped only if it was started, which onCreate does.
        if (spiceManager.isStarted())
            spiceManager.shouldStop();

        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ptrFrame.getHandler() != null) {
            // Drops pending posts on ptrFrame, such as the delayed autoRefresh or the error view
            // display, so none of them runs after the fragment is destroyed; the handler is null
            // when the view is detached.
            ptrFrame.getHandler().removeCallbacksAndMessages(null);
        }

        if (sliderLayout != null) {
            // Slides are removed and animations cleared so the slider stops cycling with the
            // fragment gone.
            sliderLayout.removeAllSliders();
            sliderLayout.clearAnimation();
        }
        super.onDestroy();
    }

    public void onEvent(UpdateUserPowerEvent event) {
        // The saved start is reset before resetPage, so even without privilege 1 the refresh
        // starts from page 1.
        AppSession.setRecommendPageStart(1);
        resetPage();
        if (ptrFrame != null) {
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrame.autoRefresh();
                }
            }, 100);
        }
    }
}
