/*
 * Shows a paged ranking of users for one rank type, read from the fragment arguments, with the
 * first three users in a separate header block and the rest in a list numbered from 4. A
 * pull-to-refresh, also started automatically 200 ms after the activity is created, resets paging
 * and loads page 1 through the spice manager. fillAdapterToListView then fills the top block,
 * strips those three users and builds the adapter. Stopping a scroll on the footer loads the next
 * page, which moreAdapterToListView merges into the same listData until the server runs out of
 * pages or 197 list rows are reached. The fields page, noMoreData and isLoading, together with
 * whether the footer is attached, form the paging state that both load paths read and update.
 */
package com.brivonex.marriage.platform.fragment;

import static com.jayfeng.lesscode.core.ViewLess.$;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.AdapterLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.ListResponseCallback;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.wapper.PagerJson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.octo.android.robospice.SpiceManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class RankRichFragment extends ExtendBaseFragment implements AbsListView.OnScrollListener {

    /**
     * Started in onStart and asked to stop in onStop; both load methods send their requests
     * through it.
     */
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
    PtrClassicFrameLayout ptrFrame;

    /**
     * Set once the last page is known to be loaded; it blocks further load-more requests until
     * resetPage clears it on the next refresh.
     */
    private boolean noMoreData = false;

    /**
     * Page size asked of the server; a first page shorter than this is taken as the whole ranking.
     */
    public static final int PAGE_LIMIT_RANK = 20;
    /**
     * Cap on list rows after the top three are stripped, so the ranks shown reach at most 3 + 197
     * = 200.
     */
    public static final int LIST_DATA_MAX_COUNT = 197;
    /**
     * One-based number of the last page loaded; it only grows in moreAdapterToListView after a
     * merge.
     */
    private int page = 1;
    private int limit = PAGE_LIMIT_RANK;


    /**
     * Read from the "rank_type" argument; 1 and 2 pick the avatar options and the check in
     * gotoProfile, and any value other than 1 uses the second set of labels.
     */
    int rankType = 1;

    ListView listView;
    /**
     * Holds the list object handed in by the first-page callback, with its first three users
     * removed, and grows as later pages are merged.
     */
    List<User> listData;
    private BaseAdapter adapter;

    private View footerView;

    /**
     * Index of the last visible row over the wrapped adapter, so it counts the header and footer
     * rows.
     */
    private int visibleLastIndex;

    // rank top layout
    private View rankTopLayout;
    private ImageView top1ImgView;
    private TextView top1NameView;
    private TextView top1NumberView;
    private TextView top1HonorView;
    private ImageView top2ImgView;
    private TextView top2NameView;
    private TextView top2NumberView;
    private TextView top2HonorView;
    private ImageView top3ImgView;
    private TextView top3NameView;
    private TextView top3NumberView;
    private TextView top3HonorView;

    /**
     * Default avatar options, replaced in onCreate when rankType is 1 or 2.
     */
    DisplayImageOptions displayImageOptions = AppSession.getAvatarImageOptions();

    View errorView;

    /**
     * True while a load-more request is in flight, so idle scroll events at the bottom do not
     * start a second one.
     */
    boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when the key is missing, which leaves the default avatar options in
        // place.
        rankType = getArguments().getInt("rank_type");
        if (rankType == 1) {
            displayImageOptions = AppSession.getAvatarOptionsBySex("1");
        } else if (rankType == 2) {
            displayImageOptions = AppSession.getAvatarOptionsBySex("0");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {


        // pull header view
        initListViewPullHeader();

        View view = inflater.inflate(R.layout.fragment_rank_rich, container, false);
        listView = $(view, R.id.listview);

        // rank top layout
        rankTopLayout = inflater.inflate(R.layout.widget_rank_top_layout,
                listView, false);
        // The top block is inflated with listView as parent for its layout params but is not
        // attached; it becomes the list header in onActivityCreated.
        top1ImgView = $(rankTopLayout, R.id.top1_img);
        top1NameView = $(rankTopLayout, R.id.top1_name);
        top1NumberView = $(rankTopLayout, R.id.top1_rank_num);
        top1HonorView = $(rankTopLayout, R.id.top1_rank_honor);
        top2ImgView = $(rankTopLayout, R.id.top2_img);
        top2NameView = $(rankTopLayout, R.id.top2_name);
        top2NumberView = $(rankTopLayout, R.id.top2_rank_num);
        top2HonorView = $(rankTopLayout, R.id.top2_rank_honor);
        top3ImgView = $(rankTopLayout, R.id.top3_img);
        top3NameView = $(rankTopLayout, R.id.top3_name);
        top3NumberView = $(rankTopLayout, R.id.top3_rank_num);
        top3HonorView = $(rankTopLayout, R.id.top3_rank_honor);

        errorView = $(view, R.id.error);
        // The footer is added here and removed whenever no more data is expected; resetPage puts
        // it back before each refresh.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.app_list_footer, null, false);
        listView.addFooterView(footerView);

        // PauseOnScrollListener pauses image loading while scrolling and flinging and forwards the
        // scroll events to this fragment, which drives the load-more check.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true, this));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Position i counts the header row, so the item comes from
                // parent.getItemAtPosition rather than listData.get(i); the header and footer rows
                // give null and are ignored.
                User user = (User) parent.getItemAtPosition(i);
                if (user == null) return;
                gotoProfile(user);
            }
        });


        // init ptr frame
        ptrFrame = $(view, R.id.fragment_rotate_header_with_listview_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Paging is reset before the request, so the first-page callback sees page 1 with
                // the footer back in place.
                resetPage();
                requestNetworkData();
                errorView.setVisibility(View.GONE);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only when the list is scrolled to its top.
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

        // Starts the first load by running the refresh handler above after a 200 ms delay;
        // onDestroy clears such pending posts.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh(true);
            }
        }, 200);

        // Keeps the top block from being added as a second header.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(rankTopLayout);
        }

    }

    /**
     * Shows as many places as listData has users, up to three; the other places are hidden.
     * It must run before fillAdapterToListView strips those three entries.
     */
    private void showTopLayoutData() {
        // Visibility is set on each image's parent, and INVISIBLE keeps the space of a missing
        // place; with an empty list all three are hidden and nothing else is written.
        if (listData != null) {
            ((View) top1ImgView.getParent()).setVisibility(listData.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            ((View) top2ImgView.getParent()).setVisibility(listData.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            ((View) top3ImgView.getParent()).setVisibility(listData.size() > 2 ? View.VISIBLE : View.INVISIBLE);
            if (listData.isEmpty()) return;
            final User user1 = listData.get(0);
            // The avatar URL is the image base URL plus the user's image path, passed to
            // getThumbnailUrl with the session thumbnail width; list rows build theirs the same
            // way.
            String img1Url = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + user1.getImg(), AppSession.thumbnailWidth);
            ImageLoader.getInstance().displayImage(img1Url, top1ImgView,
                    displayImageOptions);
            top1NameView.setText(user1.getUser_name());
            // An empty count only clears the number; the honor label is written only together with
            // a count, using the first label pair for rankType 1 and the second for any other
            // type.
            if (TextUtils.isEmpty(user1.getCount())) {
                top1NumberView.setText("");
            } else {
                if (rankType == 1) {
                    top1HonorView.setText("手眼通天");
                    top1NumberView.setText("豪气：" + user1.getCount());
                } else {
                    top1HonorView.setText("绝代佳人");
                    top1NumberView.setText("魅力：" + user1.getCount());
                }
            }

            // The listener captures this user, so the next refresh replaces it with the new
            // first-place user.
            top1ImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoProfile(user1);
                }
            });
            // Each later place returns early once the list is too short; with two users, for
            // example, the third block is not filled and its parent was hidden above.
            if (listData.size() < 2) return;
            final User user2 = listData.get(1);
            String img2Url = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + user2.getImg(), AppSession.thumbnailWidth);
            ImageLoader.getInstance().displayImage(img2Url, top2ImgView,
                    displayImageOptions);
            top2NameView.setText(user2.getUser_name());
            if (TextUtils.isEmpty(user2.getCount())) {
                top2NumberView.setText("");
            } else {
                if (rankType == 1) {
                    top2HonorView.setText("手眼通天");
                    top2NumberView.setText("豪气：" + user2.getCount());
                } else {
                    top2HonorView.setText("绝代佳人");
                    top2NumberView.setText("魅力：" + user2.getCount());
                }
            }

            top2ImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoProfile(user2);
                }
            });
            if (listData.size() < 3) return;
            final User user3 = listData.get(2);
            String img3Url = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + user3.getImg(), AppSession.thumbnailWidth);
            ImageLoader.getInstance().displayImage(img3Url, top3ImgView,
                    displayImageOptions);
            top3NameView.setText(user3.getUser_name());
            if (TextUtils.isEmpty(user3.getCount())) {
                top3NumberView.setText("");
            } else {
                if (rankType == 1) {
                    top3HonorView.setText("手眼通天");
                    top3NumberView.setText("豪气：" + user3.getCount());
                } else {
                    top3HonorView.setText("绝代佳人");
                    top3NumberView.setText("魅力：" + user3.getCount());
                }
            }

            top3ImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoProfile(user3);
                }
            });
        }
    }

    /**
     * Opens the profile only for rankType 1 with session sex2 "0" or rankType 2 with sex2 "1";
     * every other pairing, including any other rankType, shows a toast chosen by whether sex2 is
     * "1".
     */
    final void gotoProfile(User user) {
        if ((rankType == 1 && "0".equals(AppSession.getSex2()))
                || (rankType == 2 && "1".equals(AppSession.getSex2()))) {
            Intent intent = new Intent();
            intent.setClassName(getActivity().getPackageName(), getString(R.string.class_profile_activity));
            intent.putExtra("user_id", user.getId());
            intent.putExtra("user_name", user.getUser_name());
            intent.putExtra("user_img", user.getImg());
            intent.putExtra("user_age", user.getAge());
            intent.putExtra("user_height", user.getHeight());
            intent.putExtra("user_addr", user.getAddr());
            intent.putExtra("user_income", user.getIncome());
            // The thumbnail width is sent with the user's fields, so the profile screen gets the
            // same value used to build the avatar URLs here.
            intent.putExtra("user_img_width", AppSession.thumbnailWidth);

            startActivity(intent);
        } else {
            if ("1".equals(AppSession.getSex2())) {
                toastCenter(getString(R.string.rank_sex_conflict_man));
            } else {
                toastCenter(getString(R.string.rank_sex_conflict_woman));
            }
        }
    }

    /**
     * Loads the current page (1 after resetPage) as a fresh list; it does not set isLoading, so it
     * does not hold off load-more requests.
     */
    final void requestNetworkData() {
        WebApi.getInstance().loadUserListPaged(spiceManager, new ListResponseCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> users, PagerJson json) {
                fillAdapterToListView(users, json);
                errorView.setVisibility(View.GONE);
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
            }

            @Override
            public void onError(int code, String error) {
                // On failure the pull header is closed and the previous list, if any, stays as it
                // was.
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 400);
            }
        }, rankType, page, limit);
    }

    /**
     * Builds a new adapter over data; a null list leaves the current adapter and the paging state
     * untouched.
     */
    final void fillAdapterToListView(List<User> data, PagerJson json) {
        if (data != null) {
            // init listData
            this.listData = data;
            // A short first page means no later page exists; for example, 12 users give three top
            // places and 9 rows ranked 4 to 12, with no footer.
            if (listData.size() < PAGE_LIMIT_RANK || listData.size() > LIST_DATA_MAX_COUNT) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                noMoreData = true;
            }

            // show rank top layout data
            showTopLayoutData();
            // remove top layout, beginning at 4
            for (int i = 0; i < 3; i++) {
                if (listData.size() > 0) {
                    listData.remove(0);
                }
            }

            adapter = AdapterLess.$base(getActivity(), listData, R.layout.fragment_rank_rich_list_item, new AdapterLess.CallBack<User>() {

                @Override
                public View getView(int position, View convertView, AdapterLess.ViewHolder holder, User object) {
                    ImageView imageView = (ImageView) holder.$view(convertView, R.id.img);
                    TextView sortView = (TextView) holder.$view(convertView, R.id.rank_sort);
                    TextView nameView = (TextView) holder.$view(convertView, R.id.title);
                    TextView honorView = (TextView) holder.$view(convertView, R.id.honor_text);
                    TextView numberView = (TextView) holder.$view(convertView, R.id.honor_num);

                    String imgUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + object.getImg(), AppSession.thumbnailWidth);
                    // The URL is kept as the view's tag, so a recycled row that already shows the
                    // same avatar is not reloaded.
                    if (imageView.getTag() == null || !imageView.getTag().equals(imgUrl)) {
                        ImageLoader.getInstance().displayImage(imgUrl, imageView, displayImageOptions);
                        imageView.setTag(imgUrl);
                    }
                    nameView.setText(object.getUser_name());

                    // 实际第4名开始
                    if (position + 4 > 99) {
                        sortView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    } else {
                        sortView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }
                    sortView.setText((position + 4) + "");
                    if (TextUtils.isEmpty(object.getCount())) {
                        numberView.setText("");
                    } else {
                        if (rankType == 1) {
                            numberView.setText("豪气：" + object.getCount());
                        } else {
                            numberView.setText("魅力：" + object.getCount());
                        }
                    }
                    // Ranks 4 to 20 (positions 0 to 16) get the level-two label and colors, and
                    // rank 21 onward the level-three ones; both rank types use the same background
                    // drawables.
                    if ((position + 4) > 20) {
                        if (rankType == 1) {
                            honorView.setText("一掷千金");
                        } else {
                            honorView.setText("楚楚依人");
                        }

                        honorView.setTextColor(getResources().getColor(R.color.rank_level_three));
                        honorView.setBackgroundResource(R.drawable.bg_rank_boy_level_three);
                    } else {
                        if (rankType == 1) {
                            honorView.setText("威风八面");
                        } else {
                            honorView.setText("出水芙蓉");
                        }
                        honorView.setTextColor(getResources().getColor(R.color.rank_level_two));
                        honorView.setBackgroundResource(R.drawable.bg_rank_boy_level_two);
                    }

                    return convertView;
                }
            });

            listView.setAdapter(adapter);

            // Also ends paging when the server reports no page after page 1, even if that page
            // held a full 20 users.
            if (!ApiUrls.hasMorePages(json, page)) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                noMoreData = true;
            }
        }
    }

    /**
     * 网络请求更多数据
     */
    private void moreNetworkData() {
        // Set before the request and cleared in both callbacks, so a failed request lets the next
        // idle scroll retry.
        isLoading = true;
        // page itself is not advanced here, so after an error the same next page is requested
        // again.
        int next_page = page+1;
        WebApi.getInstance().loadUserListPaged(spiceManager, new ListResponseCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> users, PagerJson json) {
                moreAdapterToListView(users, json);
                isLoading = false;
            }

            @Override
            public void onError(int code, String error) {
                ToastLess.$(getActivity(), getStringByIds(R.string.load_data_faiture));
                isLoading = false;
            }
        }, rankType, next_page, limit);
    }

    final void moreAdapterToListView(List<User> data, PagerJson json) {
        if (data != null) {
            for (User user: data) {
                // Skips users already present by equals and stops adding at 197 rows, so part of a
                // page can be dropped; with 190 rows, for example, only the first 7 new users are
                // kept.
                if (!listData.contains(user) && listData.size() < LIST_DATA_MAX_COUNT) {
                    listData.add(user);
                }
            }

            // Checks for pages after the one just merged (page + 1), before page is advanced
            // below.
            if (!ApiUrls.hasMorePages(json, page + 1) || listData.size() >= LIST_DATA_MAX_COUNT) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                noMoreData = true;
            }
            adapter.notifyDataSetChanged();

            // Advanced only on a non-null result, keeping page equal to the last merged page.
            page++;
        }
    }

    /**
     * Called from the refresh handler; restores page 1, the page size and the footer, so load-more
     * works again after paging had ended.
     */
    final void resetPage() {
        page = 1;
        limit = PAGE_LIMIT_RANK;
        noMoreData = false;
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // No adapter exists until the first page succeeds.
        if (listView.getAdapter() == null) return;
        int itemsLastIndex = listView.getAdapter().getCount() - 1; //数据集最后一项的索引
        // Loads more only when scrolling stops with the last row visible, and with the footer
        // attached that row is the footer; 17 rows plus header and footer give a last index of 18.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == itemsLastIndex && !noMoreData && !isLoading) {
            moreNetworkData();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int now_pos, int visible_count, int total_count) {
        // For example, a first visible position of 10 with 9 rows visible gives a last index of
        // 18.
        visibleLastIndex = now_pos + visible_count - 1;
    }

    @Override
    public void onStart() {
        spiceManager.start(getActivity());
        super.onStart();
    }

    @Override
    public void onStop() {
        // Only a started manager is asked to stop.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Drops pending posts on the view's handler, such as the delayed auto refresh, so they do
        // not run after destroy; the handler is null when the view is not attached to a window.
        if (ptrFrame.getHandler() != null) {
            ptrFrame.getHandler().removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
