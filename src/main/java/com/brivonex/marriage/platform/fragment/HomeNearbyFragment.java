/*
 * Shows a pull-to-refresh list of opposite-sex users from WebApi.searchUsers, 100 per page, where
 * the viewer can open a profile or send a one-tap greeting. A pull resets paging, and
 * requestNetworkData then replaces the whole list through fillAdapterToListView. Stopping a scroll
 * on the footer calls moreNetworkData, which appends through moreAdapterToListView and only then
 * advances page. The fields page, noMoreData and loadingMore are shared by these paths and keep
 * requests from repeating. spiceManager is started in onStart and stopped in onStop, and requests
 * go through it.
 */
package com.brivonex.marriage.platform.fragment;

import android.annotation.TargetApi;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.AdapterLess;
import com.jayfeng.lesscode.core.LogLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppConstants;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.ListResponseCallback;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.upload.GreetingText;
import com.brivonex.marriage.platform.upload.HelloReceiveManager;
import com.brivonex.marriage.platform.webservices.json.wapper.PagerJson;
import com.brivonex.marriage.platform.websocket.SocketManager;
import com.brivonex.marriage.platform.widget.HeaderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.octo.android.robospice.SpiceManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;

/**
 * Implements OnScrollListener only to receive the events forwarded by the PauseOnScrollListener
 * set in onCreateView, which is the only listener set on the list.
 */
public class HomeNearbyFragment extends ExtendBaseFragment implements AbsListView.OnScrollListener {

    /**
     * Rebuilt on each successful refresh. LikeClickListener also calls notifyDataSetChanged on it,
     * so it must exist before any like button can be tapped.
     */
    protected BaseAdapter adapter;

    View errorView;
    /**
     * A new animator is created on each like tap on Honeycomb and later, and this field keeps only
     * the latest one.
     */
    protected ValueAnimator likeValueAnimator;

    protected HeaderView headerView;


    protected ListView listView;
    /**
     * The list object from the latest refresh, which is also the one passed to the adapter.
     * moreAdapterToListView appends later pages into it.
     */
    protected List<User> listData;
    private View footerView;
    /**
     * Adapter position of the last visible row, footer included, as written by onScroll.
     */
    private int visibleLastIndex;

    /**
     * Page size sent with every search. resetPage restores limit to this value.
     */
    public static final int NEARBY_PAGE_LIMIT = 100;
    PtrClassicFrameLayout ptrFrame;

    protected SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    /**
     * Set once the server reports no page after the one just merged, and cleared only by resetPage
     * on a pull.
     */
    private boolean noMoreData = false;
    /**
     * True while a load-more request is in flight, so repeated idle stops at the bottom do not
     * send duplicate requests.
     */
    private boolean loadingMore = false;

    /**
     * Last page merged into listData. Load-more asks for page + 1, and only a successful reply
     * with a non-null list advances it.
     */
    private int page = 1;
    private int limit = NEARBY_PAGE_LIMIT;

    public HomeNearbyFragment() {

    }

    protected LikeClickListener likeClickListener = new LikeClickListener(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before listViewPullHeader is handed to ptrFrame at the end of this method.
        initListViewPullHeader();
        View view = inflater.inflate(R.layout.fragment_home_nearby, container, false);

        // When image caching is off, headerView is never looked up and stays null.
        if (AppConstants.imageCacheEnabled) {
            headerView = ViewLess.$(view, R.id.header);
            headerView.setTitle(getString(R.string.tab_discover_text));
        }

        listView = ViewLess.$(view, R.id.listview);
        errorView = ViewLess.$(view, R.id.error);
        // Inflated once and reused. fillAdapterToListView adds it only while the list has no
        // footer, so repeated refreshes never stack footers.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.app_list_footer, null, false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position listData.size(), so this bounds check ignores
                // taps on it.
                if (position >= 0 && position < listData.size()) {
                    User user = listData.get(position);
                    Intent intent = new Intent();
                    intent.setClassName(getActivity().getPackageName(), getString(R.string.class_profile_activity));
                    intent.putExtra("user_id", user.getId());
                    intent.putExtra("user_name", user.getUser_name());
                    intent.putExtra("user_img", user.getImg());
                    intent.putExtra("user_age", user.getAge());
                    intent.putExtra("user_height", user.getHeight());
                    intent.putExtra("user_addr", user.getAddr());
                    intent.putExtra("user_income", user.getIncome());
                    intent.putExtra("user_img_width", AppSession.thumbnailWidth);
                    intent.putExtra("user_hot", "1".equals(user.getHot()));
                    startActivity(intent);
                }
            }
        });

        // The fragment is passed as the wrapped listener, which is how onScroll and
        // onScrollStateChanged get events while image loading pauses during scrolls and flings.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));

        ptrFrame = ViewLess.$(view, R.id.fragment_rotate_header_with_listview_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // resetPage runs before requestNetworkData reads page and limit, so a pull always
                // fetches page 1 with the default size.
                resetPage();
                requestNetworkData();
                errorView.setVisibility(View.GONE);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrame.setHeaderView(listViewPullHeader);
        ptrFrame.addPtrUIHandler(listViewPullHeader);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted on ptrFrame's handler 200 ms later. onDestroy clears that handler's pending
        // callbacks, which removes this one if it has not run yet.
        ptrFrame.postDelayed(new AutoRefreshRunnable(this), 200l);
    }

    /**
     * Fetches the current page with the current limit and hands the result to
     * fillAdapterToListView. On failure it ends any refresh animation and posts a RetryRunnable
     * 400 ms later on the same handler that onDestroy clears.
     */
    protected void requestNetworkData() {
        HashMap<String, String> condition = formatConditionHashMap();

        WebApi.getInstance().searchUsers(spiceManager, new ListResponseCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> data, PagerJson pagerJson) {
                fillAdapterToListView(data, pagerJson);
                errorView.setVisibility(View.GONE);
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastLess.$(getActivity(), "加载数据失败");
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
                ptrFrame.postDelayed(new RetryRunnable(HomeNearbyFragment.this), 400l);
            }
        }, 2, page, limit, condition);
    }

    /**
     * Shared by refresh and load-more, so every page is filtered by the same sex value.
     */
    protected HashMap<String, String> formatConditionHashMap() {
        HashMap<String, String> condition = new HashMap<>();
        condition.put("sex", AppSession.getOppositeSex());
        return condition;
    }

    /**
     * Builds a new adapter over data on each call and resets the list to it. A null list leaves
     * the current rows and adapter unchanged.
     */
    protected void fillAdapterToListView(List<User> data, PagerJson pagerJson) {
        if (data != null) {
            listData = data;
            adapter = AdapterLess.$base(getActivity(), listData, R.layout.fragment_nearby_list_item,
                    new AdapterLess.CallBack<User>() {
                        @Override
                        public View getView(int position, View convertView, AdapterLess.ViewHolder holder, User user) {
                            ImageView img = holder.$view(convertView, R.id.img);
                            ImageView like = holder.$view(convertView, R.id.like);
                            TextView title = holder.$view(convertView, R.id.title);
                            ImageView vip = holder.$view(convertView, R.id.vip);
                            ImageView video = holder.$view(convertView, R.id.video);
                            ImageView audio = holder.$view(convertView, R.id.audio);
                            ImageView hot = holder.$view(convertView, R.id.hot);
                            TextView distance = holder.$view(convertView, R.id.distance);
                            TextView profileText = holder.$view(convertView, R.id.profile_text);

                            String imageUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + user.getImg(), AppSession.thumbnailWidth);

                            // The tag holds the last URL loaded into this recycled view, so the
                            // image is fetched again only when the row now shows a different
                            // user's picture.
                            if (img.getTag() == null || !img.getTag().equals(imageUrl)) {
                                ImageLoader.getInstance().displayImage(imageUrl, img, AppSession.getAvatarImageOptions());
                                img.setTag(imageUrl);
                            }

                            // LikeClickListener reads the user back from this tag, because one
                            // listener instance serves every row.
                            like.setTag(user);
                            // Users already greeted get the selected icon and a disabled button.
                            // Because rows are recycled, both branches must set the icon, the
                            // listener and the enabled state.
                            if (HelloReceiveManager.hasHello(user.getId())) {
                                like.setImageResource(R.mipmap.ic_nearby_like_selected);
                                LogLess.$d("AdapterLess-------isHelloed");
                                like.setOnClickListener(null);
                                like.setEnabled(false);
                            } else {
                                like.setImageResource(R.mipmap.ic_nearby_like_unselected);
                                like.setOnClickListener(likeClickListener);
                                like.setEnabled(true);
                            }

                            // Badge priority: a VIP flag other than empty or "0" shows only the
                            // VIP icon. Otherwise a video URL wins over an audio URL, and "0"
                            // counts as absent. For example, is_vip "0", video "0" and audio
                            // "a.mp3" show only the audio icon.
                            if (!TextUtils.isEmpty(user.getIs_vip()) && !"0".equals(user.getIs_vip())) {
                                vip.setVisibility(View.VISIBLE);
                                video.setVisibility(View.GONE);
                                audio.setVisibility(View.GONE);
                            } else {
                                if (TextUtils.isEmpty(user.getVideo_url()) || "0".equals(user.getVideo_url())) {
                                    video.setVisibility(View.GONE);
                                    if (TextUtils.isEmpty(user.getAudio_url()) || "0".equals(user.getAudio_url())) {
                                        audio.setVisibility(View.GONE);
                                    } else {
                                        audio.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    video.setVisibility(View.VISIBLE);
                                    audio.setVisibility(View.GONE);
                                }
                                vip.setVisibility(View.GONE);
                            }

                            hot.setVisibility("1".equals(user.getHot()) ? View.VISIBLE : View.GONE);
                            title.setText(user.getUser_name());
                            profileText.setText(AppSession.buildBriefInfo(user.getAge(), user.getHeight(), user.getIncome()));
                            distance.setText(user.getDistance() + "km");
                            return convertView;
                        }
                    });
            // The footer is added before setAdapter, and later refreshes skip this because the
            // footer count is already 1.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
            listView.setAdapter(adapter);
        }
    }

    /**
     * The loadingMore guard drops calls made while a request is pending. page itself is not
     * changed here, so a failed request leaves it as it was and the next attempt asks for the same
     * page again.
     */
    protected void moreNetworkData() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        int newPage = page + 1;

        HashMap<String, String> condition = formatConditionHashMap();

        WebApi.getInstance().searchUsers(spiceManager, new ListResponseCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> data, PagerJson pagerJson) {
                loadingMore = false;
                moreAdapterToListView(data, pagerJson);
            }

            @Override
            public void onError(int code, String message) {
                loadingMore = false;
                ToastLess.$(getActivity(), getStringByIds(R.string.load_data_faiture));
            }
        }, 2, newPage, limit, condition);
    }

    /**
     * Appends only users not already present, as judged by List.contains and therefore
     * User.equals. This keeps overlap between pages from showing the same user twice.
     */
    protected void moreAdapterToListView(List<User> data, PagerJson pagerJson) {
        if (data != null) {
            for (User user : data) {
                if (!listData.contains(user)) {
                    listData.add(user);
                }
            }

            // Checked against page + 1, the page just loaded, before page is advanced below. Once
            // there are no more pages, the footer is removed and further load-more calls stop.
            if (!ApiUrls.hasMorePages(pagerJson, page + 1)) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                noMoreData = true;
            }

            adapter.notifyDataSetChanged();
            // Advanced after the page check above, so page always names the last page actually
            // merged.
            page++;
        }
    }

    /**
     * Restores the paging state for a fresh first page. loadingMore is left as it is.
     */
    final void resetPage() {
        page = 1;
        limit = NEARBY_PAGE_LIMIT;
        noMoreData = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // No adapter yet before the first page arrives, or after it failed
        if (adapter == null) {
            return;
        }
        // With 100 users the footer sits at position 100. If onScroll last reported first 95 and 6
        // visible, the last index is 100, so stopping there triggers moreNetworkData.
        int lastIndex = adapter.getCount();
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && !noMoreData) {
            moreNetworkData();  //实现加载更多的内容
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, firstVisibleItem 95 with 6 visible rows gives 100.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onStart() {
        spiceManager.start(getActivity());
        // Cleared here because a load-more request left unfinished before onStop would otherwise
        // keep loadingMore true, and moreNetworkData would return early from then on.
        loadingMore = false;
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
        // getHandler returns null while the view is detached, so the check avoids calling it on
        // null.
        if (ptrFrame.getHandler() != null) {
            ptrFrame.getHandler().removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static class LikeClickListener implements View.OnClickListener {

        final HomeNearbyFragment fragment;

        LikeClickListener(HomeNearbyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            // Disabled first so a second tap cannot send a second greeting while this one is
            // handled.
            view.setEnabled(false);
            fragment.event("home_nearby_gouda");

            User user = (User) view.getTag();

            // A hot user needs privilege 4. Without it, the viewer gets showVipCommonDialog with
            // the "hot" key and no message is sent.
            if ("1".equals(user.getHot()) && !AppSession.hasPrivilege(4)) {
                fragment.showVipCommonDialog("TA的今日热度已满，赶快升级VIP，热度满了也能随时勾搭！", "hot");
            } else {
                String content = GreetingText.getGreeting();

                Message message = new Message();
                message.setType("message");
                message.setMedia("like");
                message.setContent(content);
                message.setTo_client_id(user.getId());
                message.setImg(user.getImg());
                message.setUser_name(user.getUser_name());

                SocketManager.send(message);
                // Recording the greeting is what makes getView draw this row as greeted and
                // disabled from then on.
                HelloReceiveManager.addHello(user.getId());

                // Before Honeycomb the rows are redrawn at once. Later versions run a 150 ms
                // animator from 1 to 1.5 with LikeAnimatorUpdateListener bound to the tapped view
                // instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    fragment.likeValueAnimator = ValueAnimator.ofFloat(1f, 1.5f);
                    fragment.likeValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    fragment.likeValueAnimator.addUpdateListener(new LikeAnimatorUpdateListener(this, view));
                    fragment.likeValueAnimator.setDuration(150).start();
                }
            }
        }
    }

}
