/*
 * Shows the current user's received presents for one state, twenty at a time, in a list with a
 * pull-refresh frame and a load-more footer. A refresh, started automatically shortly after the
 * activity is created, resets paging and rebuilds the whole list from page 1. Scrolling until the
 * footer is shown appends the next page. Rows whose state is not "1" offer a claim button; a
 * successful claim marks the row claimed and notifies other screens through EventBus. The page
 * counter, the noMoreData flag, listData, the adapter and the footer view are shared between the
 * refresh, load-more and claim paths.
 */
package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.AdapterLess;
import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.upload.HelloReceiveManager;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.event.UpdatePresentBoxEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.helper.TimeFormatter;
import com.brivonex.marriage.platform.model.Present;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.websocket.SocketManager;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.PresentListJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.widget.EmptyView;
import com.brivonex.marriage.platform.widget.TaskToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class PresentListFragment extends ExtendBaseFragment implements AbsListView.OnScrollListener {

    /**
     * Page size sent with every list request, both for the first page and for each appended page.
     */
    private static final int PAGE_LIMIT = 20;

    /**
     * Replaced on each refresh and appended to by load-more; the claim handler changes rows in it
     * by adapter position.
     */
    List<Present> listData;
    ListView listView;

    EmptyView emptyView;

    View errorView;

    SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    /**
     * Set once the server reports no further pages; it stops onScrollStateChanged from asking for
     * more until resetPage clears it.
     */
    private boolean noMoreData = false;

    /**
     * Number of the last page merged into listData; starts at 1 and only moves forward in
     * moreAdapterToListView.
     */
    private int page = 1;
    /**
     * Index of the last visible row, footer included, as of the latest onScroll callback.
     */
    private int visibleLastIndex;

    private View footerView;

    PtrClassicFrameLayout ptrFrame;

    BaseAdapter adapter;

    /**
     * Values for the "state" argument, which is passed unchanged into the list URL.
     */
    public static final int STATE_UNRECIEVED = 0;
    public static final int STATE_RECIEVED   = 1;

    private int state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle args=getArguments();
        // getArguments() must be non-null and should carry "state"; otherwise getInt falls back to
        // 0.
        state=args.getInt("state");

        View rootView = inflater.inflate(R.layout.fragment_present_list, container, false);

        initLoadingDialog();

        initListViewPullHeader();

        listView = ViewLess.$(rootView, R.id.listview);

        emptyView = ViewLess.$(rootView, R.id.empty);
        errorView = ViewLess.$(rootView, R.id.error);

        emptyView.setEmptyText(R.string.empty_me_present_list);

        // The footer is attached here, before fillAdapterToListView sets any adapter; resetPage
        // may attach it again after a last page removed it.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.app_list_footer, null, false);
        listView.addFooterView(footerView);

        ptrFrame = ViewLess.$(rootView, R.id.fragment_rotate_header_with_listview_frame);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Image loading pauses while scrolling and flinging, and the wrapper passes scroll
        // callbacks on to this fragment, which drives load-more.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));

        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler(){
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Paging must be reset before the request, because initPresentList builds its URL
                // from the current page value.
                resetPage();
                initPresentList();
                errorView.setVisibility(View.GONE);
            }

            // Pulling by hand is disabled; refreshes only start through autoRefresh
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        ptrFrame.setHeaderView(listViewPullHeader);
        ptrFrame.addPtrUIHandler(listViewPullHeader);
        // The 100 ms delay lets the frame lay out first; autoRefresh then calls onRefreshBegin,
        // which loads page 1.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh(true);
            }
        }, 100);
    }

    /**
     * Fetches the current page and, on success, hands it to fillAdapterToListView; the refresh
     * header is closed on both success and failure.
     */
    final void initPresentList() {
        JsonRequest<PresentListJson> jsonRequest = new JsonRequest<PresentListJson>(PresentListJson.class);
        String url = ApiUrls.getReceivePresentListUrl(AppSession.getUserId(), state, page, PAGE_LIMIT);
        jsonRequest.setUrl(url);
        spiceManager.execute(jsonRequest, new RequestListener<PresentListJson>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                spiceException.printStackTrace();
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
                // Waits 400 ms, which is less than the 500 ms empty check in
                // fillAdapterToListView, and shows the error view only when the empty view is not
                // already visible.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (emptyView.getVisibility() != View.VISIBLE) {
                            errorView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 400);
            }

            @Override
            public void onRequestSuccess(PresentListJson json) {
                if (ApiUrls.checkSuccess(json)) {
                    fillAdapterToListView(json);
                    errorView.setVisibility(View.GONE);
                }
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
            }
        });
    }

    /**
     * Each call builds a new adapter over the response's list, so a refresh replaces all rows
     * instead of merging them with older ones.
     */
    final void fillAdapterToListView(PresentListJson json) {
        if (json != null) {
            listData = json.getResult().getData();
            adapter = AdapterLess.$base(getActivity(), listData, R.layout.fragment_me_present_list_item, new AdapterLess.CallBack<Present>() {
                @Override
                public View getView(final int position, View convertView, AdapterLess.ViewHolder holder, final Present present) {
                    ImageView img = holder.$view(convertView, R.id.img);
                    ImageView present_pic = holder.$view(convertView, R.id.present_picture);
                    TextView nameView = holder.$view(convertView, R.id.name);
                    TextView presentName = holder.$view(convertView, R.id.present_name);
                    TextView dataView = holder.$view(convertView, R.id.data);
                    TextView presentPrice = holder.$view(convertView, R.id.present_price);
                    Button presentRecieveBtn = holder.$view(convertView, R.id.present_receive);
                    ImageView officialMark = holder.$view(convertView, R.id.official);

                    final String avatarURL = ApiUrls.avatarUrlPrefix + present.getFrom_user_img();

                    // A sender id of "10000" gets the built-in drawable avatar, the official name
                    // and the official mark, and its avatar is not clickable.
                    if ("10000".equals(present.getFrom_id())) {
                        String avatarURL2 = "drawable://" + R.drawable.chat_avatar_official;
                        ImageLoader.getInstance().displayImage(avatarURL2, img, AppSession.avatarDisplayOptions());
                        // Tagging the drawable URL means a recycled view later bound to another
                        // sender sees a different tag and loads the new avatar.
                        img.setTag(avatarURL2);
                    } else {
                        // The tag check skips reloading when a recycled view already shows this
                        // avatar.
                        if (img.getTag() == null || !img.getTag().equals(avatarURL)) {
                            ApiUrls.displayBlurThumbnail(avatarURL, img, AppSession.avatarSize, AppSession.avatarDisplayOptions());
                            img.setTag(avatarURL);
                        }
                    }

                    if ("10000".equals(present.getFrom_id())) {
                        nameView.setText(getString(R.string.chat_official_name));
                        officialMark.setVisibility(View.VISIBLE);
                    } else {
                        nameView.setText(present.getFrom_user_name());
                        officialMark.setVisibility(View.GONE);
                    }
                    presentName.setText("送我" + present.getPresent_name());
                    presentPrice.setText(present.getPoint() + "积分");
                    // create_time is in seconds and is converted to milliseconds, so "120" becomes
                    // 120000 ms.
                    dataView.setText(TimeFormatter.formatTimeAgo(Long.parseLong(present.getCreate_time()) * 1000));

                    // "1" is STATE_RECIEVED as text: claimed rows show the present picture and
                    // price, while any other value shows the claim button instead.
                    if ("1".equals(present.getState())) {
                        presentRecieveBtn.setVisibility(View.GONE);
                        present_pic.setVisibility(View.VISIBLE);
                        presentPrice.setVisibility(View.VISIBLE);
                        ApiUrls.displayBlurThumbnail(ApiUrls.presentImageUrlPrefix + present.getImg_url(), present_pic, DisplayLess.$dp2px(60), AppSession.presentDisplayOptions());
                    } else {
                        presentRecieveBtn.setVisibility(View.VISIBLE);
                        present_pic.setVisibility(View.GONE);
                        presentPrice.setVisibility(View.GONE);
                    }

                    if (!"10000".equals(present.getFrom_id())) {
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent().setClassName(getActivity(), getString(R.string.class_profile_activity)).putExtra("user_id", present.getFrom_id()));
                            }
                        });
                    } else {
                        // Clearing the listener stops a recycled view from keeping a profile link
                        // bound to an earlier sender.
                        img.setOnClickListener(null);
                    }

                    // The handler captures this row's present and position, so a claim finishing
                    // after the list changes updates whatever row now sits at that position.
                    presentRecieveBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            event("present_receive_me");
                            showLoadingDialog("正在领取");
                            JsonRequest<StringJson> jsonRequest = new JsonRequest<StringJson>(StringJson.class);
                            jsonRequest.setUrl(ApiUrls.receivePresentUrl(present.getId()));
                            spiceManager.execute(jsonRequest, new RequestListener<StringJson>() {
                                @Override
                                public void onRequestFailure(SpiceException e) {
                                    cancelLoadingDialog();
                                }

                                @Override
                                public void onRequestSuccess(StringJson json) {
                                    // A refused claim (501) toasts the server's message and
                                    // leaves the row unclaimed.
                                    if (!ApiUrls.checkSuccess(json)) {
                                        cancelLoadingDialog();
                                        return;
                                    }
                                    // Points stay 0 when the success field is missing or not a
                                    // number, so the task toast appears only for a positive
                                    // amount.
                                    int points = 0;
                                    try {
                                        points = Integer.parseInt(json.getResult().getSuccess());
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    if (points > 0) {
                                        new TaskToast(getActivity()).show("0", points + "");
                                    }
                                    // The order is: record the claim, send thanks to the sender,
                                    // mark the row "1" and redraw it, then post events so user and
                                    // present-box views reload.
                                    HelloReceiveManager.addReceive(present.getFrom_id(), present.getId());
                                    SocketManager.sendThanks(present.getFrom_id(), present.getFrom_user_img(), present.getFrom_user_name());
                                    listData.get(position).setState(STATE_RECIEVED + "");
                                    adapter.notifyDataSetChanged();
                                    EventBus.getDefault().post(new UpdateUserEvent());
                                    EventBus.getDefault().post(new UpdatePresentBoxEvent());
                                    cancelLoadingDialog();
                                }
                            });
                        }
                    });
                    return convertView;
                }

            });

            listView.setAdapter(adapter);

            // Checking emptiness 500 ms later lets the list lay out before the empty view decides
            // whether to appear.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emptyView.checkEmpty(adapter.isEmpty());
                }
            }, 500);

            // A single-page result removes the footer right away and blocks load-more until the
            // next refresh.
            if (!ApiUrls.hasMorePages(json, page)) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                noMoreData = true;
            }
        }
    }

    /**
     * Requests page + 1 without changing page; page only advances when the response is merged.
     */
    private void moreFavoriteList() {
        // Captured so the response can be matched against the page counter when it arrives.
        final int morePage = page + 1;
        JsonRequest<PresentListJson> jsonRequest = new JsonRequest<PresentListJson>(PresentListJson.class);
        jsonRequest.setUrl(ApiUrls.getReceivePresentListUrl(AppSession.getUserId(), state, morePage, PAGE_LIMIT));
        spiceManager.execute(jsonRequest, new RequestListener<PresentListJson>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                ToastLess.$(getActivity(), "加载失败");
                e.printStackTrace();
            }

            @Override
            public void onRequestSuccess(PresentListJson json) {
                // Drops a response whose page has already been merged; if two idle scroll events
                // both ask for page 2, the first reply moves page to 2 and the second fails page <
                // morePage.
                if (json.getCode() == 200 && page < morePage) {
                    moreAdapterToListView(json);
                }
            }
        });
    }

    /**
     * Appends only entries not already in listData, as judged by Present.equals, then redraws the
     * existing adapter without replacing it.
     */
    final void moreAdapterToListView(PresentListJson json) {
        if (json != null) {
            List<Present> racquets = json.getResult().getData();
            for (Present racquet : racquets) {
                if (!listData.contains(racquet)) {
                    listData.add(racquet);
                }
            }
            adapter.notifyDataSetChanged();

            // After this step page names the page just merged, so the next load-more asks for page
            // + 1.
            page++;
            if (!ApiUrls.hasMorePages(json, page)) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                noMoreData = true;
            }
        }
    }

    final void resetPage() {
        page = 1;
        noMoreData = false;
        // The footer may have been removed by an earlier last page; re-adding it makes load-more
        // reachable again.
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
        // The footer row sits at index getCount(); load the next page once it is shown
        int itemsLastIndex = adapter.getCount();
        // With 20 rows the footer sits at index 20; if rows 12 to 20 are visible, visibleLastIndex
        // is 12 + 9 - 1 = 20, which matches the count and triggers a load once scrolling stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex) {
            if (!noMoreData) {
                moreFavoriteList();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Counts the footer too, so the value reaches adapter.getCount() exactly when the footer
        // is on screen.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onStart() {
        // The request manager is started here, before any list or claim request runs, and is
        // stopped in onStop.
        spiceManager.start(getActivity());
        super.onStart();
    }

    @Override
    public void onStop() {
        // shouldStop is only called on a started manager, matching the start in onStart.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }
}
