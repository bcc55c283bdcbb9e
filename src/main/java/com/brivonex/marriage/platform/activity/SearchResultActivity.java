/*
 * Shows the users that match search conditions passed in the starting Intent, in a pull-to-refresh
 * list that loads further pages when it is scrolled to the footer. onCreate copies the extras into
 * fields, and formatConditionHashMap turns them into parameters for every search request. A
 * refresh, triggered automatically 100 ms after setup, resets paging and calls requestNetworkData,
 * which builds a new adapter. Stopping the scroll on the footer calls moreNetworkData, which
 * merges the next page into listData. The spiceManager carries these requests between onStart and
 * onStop, and each row links to a profile screen and has a like icon handled by LikeClickListener.
 */
package com.brivonex.marriage.platform.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.AdapterLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.upload.HelloReceiveManager;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.ListResponseCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.json.wapper.PagerJson;
import com.brivonex.marriage.platform.widget.EmptyView;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.octo.android.robospice.SpiceManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;

public class SearchResultActivity extends ExtendBaseActivity
        implements
        AbsListView.OnScrollListener {

    /**
     * Runs the search requests; it is started in onStart and stopped in onStop.
     */
    protected SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    /**
     * The rows shown: each first-page load replaces it and later pages are appended to it, and the
     * adapter callback reads it by position.
     */
    protected List<User> listData;

    protected SwipeMenuListView listView;
    protected View errorView;

    protected EmptyView emptyView;

    /**
     * Null until the first successful load, which lets onScrollStateChanged skip paging before
     * then.
     */
    protected BaseAdapter adapter;

    protected PtrClassicFrameLayout ptrFrame;

    protected View footerView;
    /**
     * Index of the last visible list row, counting the footer, updated on every onScroll.
     */
    protected int visibleLastIndex;
    /**
     * Starts true so no further page is requested before the first refresh calls resetPage; set
     * true again when the server reports no further pages.
     */
    protected boolean noMoreData = true;

    /**
     * 查询参数
     */
    protected String age;        // 年龄范围
    protected String addr;        // 地址范围
    protected String height;    // 身高范围
    protected boolean wechat;        // 是否要求有微信号
    protected String edu;        // 学历
    protected String income;    // 收入
    protected String location;    // 户籍
    protected String sign;        // 星座
    protected String house;        // 住房情况
    protected String car;        // 车辆情况

    /**
     * 1-based number of the last page merged into listData.
     */
    protected int page = 1;
    /**
     * Overwritten to 15 by resetPage, which runs on every refresh, including the automatic first
     * one.
     */
    protected int limit = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_result);

        // Absent extras leave these strings null, which formatConditionHashMap treats as no
        // condition; a missing wechat extra defaults to false.
        age = getIntent().getStringExtra("user_age");
        addr = getIntent().getStringExtra("user_addr");
        height = getIntent().getStringExtra("user_height");
        wechat = getIntent().getBooleanExtra("user_wechat", false);
        edu = getIntent().getStringExtra("user_edu");
        income = getIntent().getStringExtra("user_income");
        location = getIntent().getStringExtra("user_location");
        sign = getIntent().getStringExtra("user_sign");
        house = getIntent().getStringExtra("user_house");
        car = getIntent().getStringExtra("user_car");

        initHeaderView(getTitle().toString(), true);
        initView();
    };

    private void initView() {
        initListViewPullHeader();
        listView = (SwipeMenuListView) ViewLess.$(this, R.id.listview);
        errorView = ViewLess.$(this, R.id.error);
        // Inflated once and kept, so it can be removed when paging ends and added back by
        // resetPage.
        footerView = LayoutInflater.from(this).inflate(R.layout.app_list_footer, null, false);
        emptyView = (EmptyView) ViewLess.$(this, R.id.empty);
        emptyView.setEmptyText(R.string.empty_search_list);
        listView.addFooterView(footerView);

        // set onScroll listener
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position listData.size(), so taps on it are ignored.
                if (position >= listData.size()) {
                    return;
                }
                User user = listData.get(position);
                Intent intent = new Intent().setClassName(SearchResultActivity.this, getString(R.string.class_profile_activity));
                intent.putExtra("user_id", user.getId());
                intent.putExtra("other_user", user);
                startActivity(intent);
            }
        });

        // init pull refresh
        ptrFrame = (PtrClassicFrameLayout) ViewLess.$(this, R.id.fragment_rotate_header_with_listview_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting before the request makes every refresh load page 1 and re-enables
                // paging.
                resetPage();
                requestNetworkData();
                errorView.setVisibility(View.GONE);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // While the error view shows, a pull is allowed even if the content cannot be
                // pulled down, so the user can retry.
                return errorView.getVisibility() == View.VISIBLE
                        || PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        ptrFrame.setHeaderView(listViewPullHeader);
        ptrFrame.addPtrUIHandler(listViewPullHeader);

        // The first automatic refresh runs 100 ms after setup and loads the initial page through
        // onRefreshBegin.
        ptrFrame.postDelayed(new Runnable() {

            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * Loads page `page` (1 after a refresh) with the current conditions and replaces the list
     * contents on success.
     */
    protected void requestNetworkData() {
        HashMap<String, String> conditionMap = formatConditionHashMap();
        WebApi.getInstance().searchUsers(spiceManager,
                new ListResponseCallback<List<User>>() {
                    @Override
                    public void onSuccess(List<User> data, PagerJson pagerJson) {

                        fillAdapterToListView(data, pagerJson);
                        errorView.setVisibility(View.GONE);
                        if (ptrFrame.isRefreshing()) {
                            ptrFrame.refreshComplete();
                        }
                    }

                    @Override
                    public void onError(int statusCode, String message) {
                        ToastLess.$(getApplicationContext(), getStringByIds(R.string.load_data_faiture));
                        if (ptrFrame.isRefreshing()) {
                            ptrFrame.refreshComplete();
                        }
                        // The error view appears 400 ms after the refresh is completed.
                        ptrFrame.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                errorView.setVisibility(View.VISIBLE);
                            }
                        }, 400);
                    }
                },
                0, page, limit, conditionMap);
    }

    protected ValueAnimator likeValueAnimator;
    /**
     * One listener shared by every row; it finds the user through the clicked view's tag.
     */
    protected LikeClickListener likeClickListener = new LikeClickListener(this);

    /**
     * Binds a first page: null data only shows the empty view after 200 ms, while a list replaces
     * listData and gets a fresh adapter. If the server reports no page after `page`, the footer is
     * removed and paging stops. 500 ms later the empty view is shown or hidden depending on
     * whether the list has any item.
     */
    @SuppressWarnings("ConstantConditions")
    protected void fillAdapterToListView(final List<User> data, PagerJson pagerJson) {

        if (data == null) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }, 200);

        } else {

            listData = data;
            adapter = AdapterLess.$base(this, listData,
                    R.layout.fragment_search_list_item, new AdapterLess.CallBack<User>() {
                        @Override
                        public View getView(final int position, View convertView, AdapterLess.ViewHolder holder, User bean) {

                            // 头像
                            ImageView ivAvatar = (ImageView) holder.$view(convertView, R.id.img);

                            // 给ta发消息
                            ImageView iv_like = (ImageView) holder.$view(convertView, R.id.like);

                            // 名字
                            TextView tvNick = (TextView) holder.$view(convertView, R.id.title);

                            // 会员标志
                            ImageView iv_vip = (ImageView) holder.$view(convertView, R.id.vip);
                            ImageView iv_video = (ImageView) holder.$view(convertView, R.id.video);
                            ImageView iv_sound = (ImageView) holder.$view(convertView, R.id.audio);
                            ImageView iv_hot = (ImageView) holder.$view(convertView, R.id.hot);


                            // 简介
                            TextView tvBriefIntro = (TextView) holder.$view(convertView, R.id.profile_text);

                            //地址
                            TextView tvLocation = (TextView) holder.$view(convertView, R.id.location);

                            // The avatar view's tag holds the URL last loaded into it, so a
                            // recycled view that already shows the same URL is not reloaded.
                            String avatarUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + bean.getImg(), AppSession.thumbnailWidth);
                            // To avoid reload image when scroll list
                            if (ivAvatar.getTag() == null || !ivAvatar.getTag().equals(avatarUrl)) {
                                ImageLoader.getInstance().displayImage(avatarUrl, ivAvatar, AppSession.getAvatarImageOptions());
                                ivAvatar.setTag(avatarUrl);
                            }

                            // LikeClickListener reads the row's User from this tag.
                            iv_like.setTag(bean);

                            // A user already greeted gets the selected icon, no listener and a
                            // disabled view, and any other user gets the shared listener and an
                            // enabled view. Because every binding sets all three, a recycled row
                            // never keeps the previous user's state.
                            if (HelloReceiveManager.hasHello(bean.getId())) {
                                iv_like.setImageResource(R.mipmap.ic_nearby_like_selected);
                                iv_like.setOnClickListener(null);
                                iv_like.setEnabled(false);
                            } else {
                                iv_like.setImageResource(R.mipmap.ic_nearby_like_unselected);
                                iv_like.setOnClickListener(likeClickListener);
                                iv_like.setEnabled(true);
                            }

                            // 会员标志
                            if (!TextUtils.isEmpty(bean.getIs_vip()) && !"0".equals(bean.getIs_vip())) {
                                iv_vip.setVisibility(View.VISIBLE);
                                iv_video.setVisibility(View.GONE);
                                iv_sound.setVisibility(View.GONE);
                            } else {
                                if (!TextUtils.isEmpty(bean.getVideo_url()) && !"0".equals(bean.getVideo_url())) {
                                    iv_video.setVisibility(View.VISIBLE);
                                    iv_sound.setVisibility(View.GONE);
                                } else {
                                    iv_video.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(bean.getAudio_url()) && !"0".equals(bean.getAudio_url())) {
                                        iv_sound.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_sound.setVisibility(View.GONE);
                                    }
                                }
                                iv_vip.setVisibility(View.GONE);
                            }
                            // The hot badge is independent of the others and shows only for the
                            // value "1", the same value LikeClickListener checks.
                            iv_hot.setVisibility("1".equals(bean.getHot()) ? View.VISIBLE : View.GONE);

                            tvNick.setText(listData.get(position).getUser_name());
                            tvBriefIntro.setText(AppSession.buildBriefInfo(bean.getAge(), bean.getHeight(), bean.getIncome()));
                            tvLocation.setText(listData.get(position).getAddr());

                            return convertView;
                        }
                    });

            listView.setAdapter(adapter);
            // hasMorePages is given the page that was just loaded.
            if (!ApiUrls.hasMorePages(pagerJson, page)) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                noMoreData = true;
            }

            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (data.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }, 500);
        }
    }


    /**
     * Requests page + 1 without changing `page`, because the merge advances it. If two requests
     * for the same page are in flight, say with page at 2, both ask for page 3. The first merge
     * sets page to 3, and the second reply then fails page < currentPage and is dropped.
     */
    protected void moreNetworkData() {
        final int currentPage = page + 1;
        HashMap<String, String> conditionMap = formatConditionHashMap();
        WebApi.getInstance().searchUsers(spiceManager,
                new ListResponseCallback<List<User>>() {
                    @Override
                    public void onSuccess(List<User> data, PagerJson pagerJson) {
                        if (page < currentPage) {
                            moreAdapterToListView(data, pagerJson);
                        }
                    }

                    @Override
                    public void onError(int statusCode, String message) {
                        ToastLess.$(getApplicationContext(), getStringByIds(R.string.load_data_faiture));
                    }
                },
                0, currentPage, limit, conditionMap);
    }

    /**
     * Appends only the users not already in listData, as judged by User's equals, and keeps the
     * existing order and adapter. A null page changes nothing, not even page.
     */
    @SuppressWarnings("ConstantConditions")
    protected void moreAdapterToListView(List<User> data, PagerJson pagerJson) {

        if (data != null) {

            for (User _user : data) {
                if (!listData.contains(_user)) {
                    listData.add(_user);
                }
            }

            if (!ApiUrls.hasMorePages(pagerJson, page + 1)) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                noMoreData = true;
            }

            adapter.notifyDataSetChanged();
            // Advanced after the merge, so the hasMorePages check above passes page + 1, the page
            // just loaded.
            page++;
        }
    }


    /**
     * Called at the start of every refresh; it puts the footer back if an earlier load removed it,
     * so scrolling to the footer can trigger paging again.
     */
    protected void resetPage() {

        page = 1;
        limit = 15;
        noMoreData = false;

        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // No adapter yet before the first page arrives, or after it failed
        if (adapter == null) {
            return;
        }
        // 滚动到了最后一条数据
        int lastItemIndex = adapter.getCount();
        if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastItemIndex) {
            if (!noMoreData) {
                moreNetworkData();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first visible row 10 with 6 visible rows gives 15.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }


    /**
     * Builds the parameters for every search request: sex is always the session's opposite sex,
     * and each other condition is added only when it is set.
     */
    protected HashMap<String, String> formatConditionHashMap() {

        HashMap<String, String> conditionMap = new HashMap<>();

        conditionMap.put("sex", AppSession.getOppositeSex());

        if (!TextUtils.isEmpty(age)) {
            conditionMap.put("age", age);
        }

        if (!TextUtils.isEmpty(addr)) {
            conditionMap.put("addr", addr);
        }

        if (!TextUtils.isEmpty(height)) {
            conditionMap.put("height", height);
        }

        // A requested WeChat condition is sent as the value "0".
        if (wechat) {
            conditionMap.put("wechat", "0");
        }

        if (!TextUtils.isEmpty(edu)) {
            conditionMap.put("edu", edu);
        }

        if (!TextUtils.isEmpty(income)) {
            conditionMap.put("income", income);
        }

        if (!TextUtils.isEmpty(location)) {
            conditionMap.put("location", location);
        }

        if (!TextUtils.isEmpty(sign)) {
            conditionMap.put("sign", sign);
        }

        if (!TextUtils.isEmpty(house)) {
            conditionMap.put("house", house);
        }

        if (!TextUtils.isEmpty(car)) {
            conditionMap.put("car", car);
        }

        return conditionMap;
    }


    @Override
    public void onStart() {
        // Paired with onStop, so the manager runs only between the two callbacks.
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        // shouldStop is called only on a manager that was started.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }
}
