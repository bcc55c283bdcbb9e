/*
 * Shows a paged list of the users who like the current user and opens a user's profile when a row
 * is tapped. A delayed autoRefresh on the pull-to-refresh frame starts the first load: resetPage
 * sets the paging back to page one, initPersonalsList fetches that page, and fillAdapterToListView
 * replaces the list data and the adapter. Scrolling until the footer row is visible and the list
 * goes idle calls morePersonalsList. That method fetches page + 1, and moreAdapterToListView
 * appends it and advances page. The page, noMoreData and footer state is shared by all of these
 * methods and is reset only by resetPage.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.content.Intent;

import com.jayfeng.lesscode.core.AdapterLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.model.Personals;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.PersonalsListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.brivonex.marriage.platform.widget.EmptyView;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢我的
 */
public class LikeMeActivity extends ExtendBaseActivity implements AbsListView.OnScrollListener {

    /**
     * Page size sent with every list request; limit is reset to this value on each refresh.
     */
    private final static int PAGE_LIMIT = 20;
    private BaseAdapter adapter;
    List<Personals> listData;
    /**
     * Adapter position of the last visible row, updated in onScroll and compared in
     * onScrollStateChanged with the footer position.
     */
    private int visibleLastIndex; // 最后的可视项索引
    private View footerView;
    SwipeMenuListView listView;
    PtrClassicFrameLayout ptrFrame;
    EmptyView emptyView;
    View errorView;
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
    /**
     * Set once a response reports no further pages, and cleared only by resetPage. While it is
     * true, scrolling to the bottom starts no more requests.
     */
    private boolean noMoreData = false;
    /**
     * One-based number of the last page that has been appended. It is advanced only after a later
     * page has been merged into listData.
     */
    private int page = 1;
    private int limit = PAGE_LIMIT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_me);
        initHeaderView(getTitle().toString(), true);
        initListViewPullHeader();
        listView = ViewLess.$(this, R.id.listview);
        emptyView = ViewLess.$(this, R.id.empty);
        errorView = ViewLess.$(this, R.id.error);
        emptyView.setEmptyText(R.string.empty_likeme_list);
        // The footer row sits after every data row, so its adapter position equals the number of
        // data items, and the scroll check relies on that.
        footerView = LayoutInflater.from(this).inflate(R.layout.app_list_footer, null, false);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row also reports clicks, with position equal to listData.size(), so
                // this bound check lets only real data rows open a profile.
                if (position < 0 || position >= listData.size()) {
                    return;
                }
                Intent i = new Intent();
                i.setClassName(LikeMeActivity.this.getPackageName(), getString(R.string.class_profile_activity));
                i.putExtra("user_id", listData.get(position).getId());
                i.putExtra("user_name", listData.get(position).getUser_name());
                i.putExtra("user_img", listData.get(position).getImg());
                i.putExtra("user_img_width", AppSession.thumbnailWidth);
                startActivity(i);
            }
        });
        ptrFrame = ViewLess.$(this, R.id.fragment_rotate_header_with_listview_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh first restores page 1, the limit, noMoreData and the footer, and only
                // then requests the first page, so the URL is built from the reset page.
                resetPage();
                initPersonalsList();
                errorView.setVisibility(View.GONE);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false keeps the user from starting a refresh by pulling; the list is
                // loaded by the delayed autoRefresh below.
                return false;
            }
        });
        ptrFrame.setHeaderView(listViewPullHeader);
        ptrFrame.addPtrUIHandler(listViewPullHeader);
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * Loads the page held in page, normally 1 after resetPage. A failure shows a toast, ends the
     * refresh animation and reveals the error view 400 ms later. A success with code 200 rebuilds
     * the list and hides the error view, and any other code only ends the refresh.
     */
    final void initPersonalsList() {
        JsonRequest<PersonalsListJson> personalsListJsonJsonRequest = new JsonRequest<>(PersonalsListJson.class);
        personalsListJsonJsonRequest.setUrl(getUrl(page));
        spiceManager.execute(personalsListJsonJsonRequest, new RequestListener<PersonalsListJson>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                ToastLess.$(getApplicationContext(),
                        getResources().getString(R.string.toast_favorite_data_failure_text));
                spiceException.printStackTrace();
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        errorView.setVisibility(View.VISIBLE);
                    }
                }, 400);
            }

            @Override
            public void onRequestSuccess(PersonalsListJson personalsListJson) {
                if (personalsListJson.getCode() == 200) {
                    fillAdapterToListView(personalsListJson);
                    errorView.setVisibility(View.GONE);
                }
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
            }
        });
    }

    /**
     * Replaces listData and the adapter with the first page's data instead of appending to them,
     * so a refresh drops every row loaded before it.
     */
    final void fillAdapterToListView(final PersonalsListJson personalsListJson) {
        if (personalsListJson != null) {
            listData = ((ListJson<Personals>) personalsListJson.getResult()).getData();
            adapter = AdapterLess.$base(this, listData, R.layout.likes_list_item, new AdapterLess.CallBack<Personals>() {
                @Override
                public View getView(int i, View view, AdapterLess.ViewHolder viewHolder, Personals personals) {
                    TextView textView = viewHolder.$view(view, R.id.username_texv);
                    ImageView img = viewHolder.$view(view, R.id.img);
                    View divider = viewHolder.$view(view, R.id.divider);
                    String avatarUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + personals.getImg(), AppSession.thumbnailWidth);
                    // The row's image view stores the URL it last loaded as its tag, so a recycled
                    // row that already shows this avatar is not loaded again.
                    if (img.getTag() == null || !img.getTag().equals(avatarUrl)) {
                        ImageLoader.getInstance().displayImage(avatarUrl, img, AppSession.getAvatarImageOptions());
                        img.setTag(avatarUrl);
                    }
                    textView.setText(personals.getUser_name());
                    // The divider is hidden under the last data row only. For example, with 20
                    // rows, row 19 has none and rows 0 to 18 do.
                    divider.setVisibility(i == (listData.size() - 1) ? View.GONE : View.VISIBLE);
                    return view;
                }
            });
            listView.setAdapter(adapter);
            // The empty view is attached 500 ms after the adapter is set, and only once a response
            // has been filled in.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setEmptyView(emptyView);
                }
            }, 500);
            // When the server reports no page after this one, the footer is removed and noMoreData
            // stops further load-more requests until the next refresh.
            if (!ApiUrls.hasMorePages(personalsListJson, page)) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                noMoreData = true;
            }
        }
    }

    /**
     * Requests page + 1 without changing page, which moves only after the data is appended. A
     * failure shows a toast and changes no state, so the next idle scroll at the bottom tries the
     * same page again.
     */
    private void morePersonalsList() {
        final int morePage = page + 1;
        JsonRequest<PersonalsListJson> personalsListJsonJsonRequest = new JsonRequest<>(PersonalsListJson.class);
        personalsListJsonJsonRequest.setUrl(getUrl(morePage));
        spiceManager.execute(personalsListJsonJsonRequest, new RequestListener<PersonalsListJson>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                ToastLess.$(getApplicationContext(), getStringByIds(R.string.toast_delete_failure_text));
                spiceException.printStackTrace();
            }

            @Override
            public void onRequestSuccess(PersonalsListJson personalsListJson) {
                // The page < morePage check drops a response whose page has already been appended.
                // For example, if two idle events both request page 2, the first response moves
                // page to 2 and the second is ignored.
                if (personalsListJson.getCode() == 200 && page < morePage) {
                    moreAdapterToListView(personalsListJson);
                }
            }
        });
    }

    final void moreAdapterToListView(final PersonalsListJson personalsListJson) {
        if (personalsListJson != null) {
            ArrayList<Personals> more = ((ListJson<Personals>) personalsListJson.getResult()).getData();
            // Appends to the same list object the adapter was built on, so notifyDataSetChanged is
            // enough to show the new rows.
            listData.addAll(more);
            adapter.notifyDataSetChanged();
            page = page + 1;
            if (!ApiUrls.hasMorePages(personalsListJson, page)) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                noMoreData = true;
            }
        }
    }

    final void resetPage() {
        page = 1;
        limit = PAGE_LIMIT;
        noMoreData = false;
        // The footer is added back only if an earlier last-page response removed it, so it is
        // never added twice.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
    }

    private String getUrl(int page) {
        // Builds the list URL for the given page number with the current limit.
        return ApiUrls.getPersonalsListUrl(1, page, limit);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // No adapter yet before the first page arrives, or after it failed
        if (adapter == null) {
            return;
        }
        // With 20 data rows, the footer is at position 20. If onScroll saw first visible 12 and 9
        // visible rows, visibleLastIndex is 12 + 9 - 1 = 20, so an idle scroll state loads more.
        int itemsLastIndex = adapter.getCount(); // 数据项总数，等于页脚所在位置
        if (i == OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == itemsLastIndex && !noMoreData) {
            morePersonalsList();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // Position of the last visible row: first visible position plus visible count minus one,
        // footer included.
        visibleLastIndex = i + i1 - 1;
    }

    @Override
    protected void onStart() {
        // Requests run through this manager only between onStart and onStop. It is started before
        // super.onStart and stopped only if it is running.
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }
}
