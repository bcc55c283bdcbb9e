/*
 * Shows a paged list of other users linked to the current user, chosen by the favorite_type
 * argument. Type 0 lists the user's own favorites and adds a swipe action to remove one; type 1
 * uses the visitor-list URL and type 2 the visited-list URL, and both may require a VIP privilege
 * before a profile opens. Loading starts with an automatic pull-to-refresh that resets paging and
 * fetches page 1 into a new adapter, and scrolling onto the footer fetches the next page and
 * appends it. Requests run through a SpiceManager that is started in onCreate and stopped in
 * onDestroy, and an EventBus subscription reloads the user's privileges whenever an
 * UpdateUserPowerEvent arrives.
 */
package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.AdapterLess;
import com.jayfeng.lesscode.core.AdapterLess.CallBack;
import com.jayfeng.lesscode.core.AdapterLess.ViewHolder;
import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.helper.TimeFormatter;
import com.brivonex.marriage.platform.model.Favorite;
import com.brivonex.marriage.platform.model.UserPower;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.FavoriteListJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.widget.EmptyView;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenu;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuCreator;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuItem;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuListView;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuListView.OnMenuItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FavoriteListFragment extends ExtendBaseFragment implements OnScrollListener {
	
	/**
	 * These values select which event-name prefix showOpenVipDialog uses; any other value shows no
	 * dialog.
	 */
	private static final int PAY_TYPE_FAVORITED = 1;
	private static final int PAY_TYPE_VISIT = 0;
	SwipeMenuListView listView;
    BaseAdapter adapter;
    List<Favorite> listData;
    EmptyView emptyView;
    /**
     * Every request runs through HttpClientSpiceService. The manager is started in onCreate and
     * stopped in onDestroy.
     */
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
    private static final int PAGE_LIMIT = 20;
    private View footerView;
    /**
     * noMoreData blocks further page loads once a response reports no more pages, and resetPage
     * clears it. loadingMore stops a second next-page request from starting while one is still in
     * flight.
     */
    private boolean noMoreData = false;
    private boolean loadingMore = false;
    /**
     * Holds the adapter position of the last visible row, including the footer; onScroll updates
     * it.
     */
    private int visibleLastIndex;
    PtrClassicFrameLayout ptrFrame;
    View errorView;
    /**
     * Defaults to 2 when the argument is absent. The values 0, 1 and 2 select the URL, the empty
     * text, the click checks and the swipe menu.
     */
    int favoriteType = 2;
    
	/**
	 * page is the last page merged into listData, and it only advances after a next-page request
	 * succeeds.
	 */
	private int page = 1;
	private int limit = PAGE_LIMIT;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration errors are printed rather than rethrown, so creation continues.
        try{
        	EventBus.getDefault().register(this);
        }catch(Exception e){
        	e.printStackTrace();
        }
        spiceManager.start(getActivity());
        // Requires arguments to have been set, since calling getInt on a null Bundle would throw.
        favoriteType = getArguments().getInt("favorite_type", 2);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favorite_list, container, false);
        initLoadingDialog();
        initListViewPullHeader();
        listView = (SwipeMenuListView) ViewLess.$(v, R.id.listview);
        emptyView = (EmptyView) ViewLess.$(v, R.id.empty);
        errorView = ViewLess.$(v, R.id.error);
        // A type other than 0, 1 or 2 leaves the empty view's default text.
        if (favoriteType == 0) {
        	emptyView.setEmptyText(R.string.empty_mefavorite_list);
		} else if (favoriteType == 2) {
			emptyView.setEmptyText(R.string.empty_favoriteme_list);
		} else if (favoriteType == 1) {
			emptyView.setEmptyText(R.string.empty_favoriteme_visit);
		}
        
        // The footer is added before any adapter is set, and it stays until a response shows there
        // are no more pages.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.app_list_footer, null, false);
        listView.addFooterView(footerView);
        
        ptrFrame = (PtrClassicFrameLayout) ViewLess.$(v, R.id.fragment_rotate_header_with_listview_frame);
        return v;
    }
    
    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes this fragment as the delegate, so image loading pauses while scrolling and
        // flinging while onScroll and onScrollStateChanged still run.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, FavoriteListFragment.this));
        listView.setOnItemClickListener(new OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view,
        			int position, long id) {
        		// The footer's position equals listData.size(), so a click on the footer returns
        		// here.
        		if (position < 0 || position >= listData.size()) {
					return;
				}
        		//1.检测付费用户
        		if (favoriteType == 1) {
        			event("me_visit_item_click");
					// For type 1, a user whose sex is "1" and who lacks privilege 7 gets the VIP
					// dialog instead of the profile; everyone else goes straight on.
					if (AppSession.getCurrentUser() != null
							&& "1".equals(AppSession.getCurrentUser().getSex())) {
						if (!AppSession.hasPrivilege(7)) {
							showOpenVipDialog(getStringByIds(R.string.open_server_hook), PAY_TYPE_VISIT);
							return;
						}
					}
        		}
        		//2.检测付费用户
        		if (favoriteType == 2) {
        			event("me_favorited_item_click");
        			// This is the same check for type 2, using privilege 15 and its own pay type.
        			if (AppSession.getCurrentUser() != null
        					&& "1".equals(AppSession.getCurrentUser().getSex())) {
        				if (!AppSession.hasPrivilege(15)) {
        					showOpenVipDialog(getStringByIds(R.string.open_server_hook), PAY_TYPE_FAVORITED);
        					return;
        				}
        			}
        		}
        		// The profile activity receives the other user's id, name and image, plus the
        		// session's thumbnail width.
        		event("me_favorite_item_click");
        		Intent intent = new Intent();
        		intent.setClassName(getActivity().getPackageName(),
        				getString(R.string.class_profile_activity));
        		intent.putExtra("user_id", listData.get(position).getAnother_userId());
        		intent.putExtra("user_name", listData.get(position).getAnother_userName());
        		intent.putExtra("user_img", listData.get(position).getAnother_userImg());
        		intent.putExtra("user_img_width", AppSession.thumbnailWidth);
        		startActivity(intent);
        	}
		});
        
        // Only the own-favorites list gets the swipe-to-cancel menu.
        if (favoriteType == 0) {
			setListViewSwipeMenu();
		}
        
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Paging is reset before loading, so the refresh replaces the list with page 1 and
				// restores the footer if it was removed.
				resetPage();
				initFavoriteList();
				errorView.setVisibility(View.GONE);
			}
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Always false, so the frame's pull check never lets a gesture start a refresh;
				// the posted autoRefresh call below is what triggers loading.
				return false;
			}
		});
        // The same header object is both drawn as the header and told about pull progress as a UI
        // handler.
        ptrFrame.setHeaderView(listViewPullHeader);
        ptrFrame.addPtrUIHandler(listViewPullHeader);        
		// Posts autoRefresh after 100 ms; it leads to onRefreshBegin, which loads page 1.
		ptrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrFrame.autoRefresh();
			}
		}, 100);
    }
    
    /**
     * Maps a pay type to the analytics prefix of the VIP dialog; any other value shows nothing.
     */
    final void showOpenVipDialog(String contentText, int payType) {
    	if (payType == PAY_TYPE_FAVORITED) {
    		showVipCommonDialog(contentText, "me_favorited");    		
    	}else if (payType == PAY_TYPE_VISIT) {
    		showVipCommonDialog(contentText, "me_visit");    		
		}
	}
    
    private void setListViewSwipeMenu() {
    	SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				// Builds one red item, 90 dp wide, titled with the joined cancel and favorite
				// texts; its menu index is 0.
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
						63, 37)));
				deleteItem.setWidth(DisplayLess.$dp2px(90.0F));
				deleteItem.setTitle(getStringByIds(R.string.cancel, R.string.profile_tab_favorite_text));
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(18);
				menu.addMenuItem(deleteItem);
			}
		};
		
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// position indicates listdata position, not listview position
				switch (index) {
				// Index 0 is the single item built in the creator above.
				case 0:
					favorite(listData.get(position).getAnother_userId(), position);
					break;
				}
				
				return false;
			}
		});
    }
    
    final void initFavoriteList() {
    	// Always fetches the current page, which resetPage has set to 1 before a refresh.
    	JsonRequest<FavoriteListJson> request = new JsonRequest<FavoriteListJson>(FavoriteListJson.class);
        request.setUrl(getUrl(page));
        spiceManager.execute(request, new RequestListener<FavoriteListJson>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                toast(getStringByIds(R.string.get_favorite_data_faiture));                
                spiceException.printStackTrace();
                // Ends the pull animation on failure, just as the success path does.
                if (ptrFrame.isRefreshing()) {
					ptrFrame.refreshComplete();
				}
                // After 400 ms the empty view is hidden and the error view shown; the next refresh
                // hides the error view again.
                ptrFrame.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						emptyView.setVisibility(View.GONE);
						errorView.setVisibility(View.VISIBLE);
					}
				}, 400);
            }   

            @Override
            public void onRequestSuccess(FavoriteListJson profileJson) {
                // A response that fails checkSuccess leaves the previous list and error state
                // unchanged but still ends the refresh.
                if (ApiUrls.checkSuccess(profileJson)) {
                	fillAdapterToListView(profileJson);
                	errorView.setVisibility(View.GONE);
				}
                if (ptrFrame.isRefreshing()) {
					ptrFrame.refreshComplete();
				}
            }

        });
	}
    
    final void fillAdapterToListView(FavoriteListJson profileJson) {
    	if (profileJson != null) {
    		// Replaces listData and the adapter outright, so a refresh discards every page
    		// appended earlier.
    		listData = ApiUrls.getListData(profileJson);
    		adapter = AdapterLess.$base(getActivity(), listData, R.layout.fragment_favorite_list_item, new CallBack<Favorite>() {
    			@Override
    			public View getView(int position, View convertView, ViewHolder holder, Favorite favorite) {
    				ImageView userImg = (ImageView) holder.$view(convertView, R.id.img);
    				TextView userName = (TextView) holder.$view(convertView, R.id.name);
    				TextView userTime = (TextView) holder.$view(convertView, R.id.time);
    				TextView userInfo = (TextView) holder.$view(convertView, R.id.profile_text);
    				String realUrl = ApiUrls.imageBaseUrl + favorite.getAnother_userImg();
    				// The view tag holds the URL last loaded into this recycled row, and the image
    				// is requested only when the row now shows a different URL.
    				if (userImg.getTag() == null || !userImg.getTag().equals(realUrl)) {
    					ApiUrls.displayBlurThumbnail(realUrl, userImg, AppSession.thumbnailWidth, AppSession.getAvatarImageOptions());
    					userImg.setTag(realUrl);
    				}
    				try {
    					// create_time is in seconds and scaled to milliseconds, e.g. "1500"
    					// becomes 1500000. If parsing fails, the time text is cleared.
    					userTime.setText(TimeFormatter.formatTimeAgo(Long.parseLong(favorite.getCreate_time()) * 1000));
    				} catch (Exception e) {
    					userTime.setText("");
    					e.printStackTrace();
    				}
    				userName.setText(favorite.getAnother_userName());
    				// Age, height and income are combined into one summary line by AppSession.
    				userInfo.setText(AppSession.buildBriefInfo(
    						favorite.getAnother_age(), 
    						favorite.getAnother_height(), 
    						favorite.getAnother_income()));
    				return convertView;
    			}
    		});
    		listView.setAdapter(adapter);
    		// After 500 ms the empty view is made visible unless the error view is showing.
    		listView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (errorView.getVisibility() != View.VISIBLE) {
						emptyView.setVisibility(View.VISIBLE);
					}
				}
			}, 500);
    		
    		// With page at 1 after a refresh, a single-page result removes the footer and stops
    		// further loading.
    		if (!ApiUrls.hasMorePages(profileJson, page))	{
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				noMoreData = true;
			}
		}
    }
            
    /**
     * Requests page + 1 without changing page. page only advances in moreAdapterToListView, so
     * after a failure the next scroll asks for the same page again.
     */
    private void moreFavoriteList() {
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		int pageIndex = page + 1;
		JsonRequest<FavoriteListJson> request = new JsonRequest<FavoriteListJson>(FavoriteListJson.class);
        request.setUrl(getUrl(pageIndex));    
        spiceManager.execute(request, new RequestListener<FavoriteListJson>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
            	loadingMore = false;
            	ToastLess.$(getActivity(), getStringByIds(R.string.delete, R.string.faiture));
            	spiceException.printStackTrace();
            }

            @Override
            public void onRequestSuccess(FavoriteListJson listJson) {
                loadingMore = false;
                // Only code 200 is merged; any other code is dropped, and loadingMore has already
                // been cleared so a later scroll can retry.
                if (listJson.getCode() == 200) {
                	moreAdapterToListView(listJson);
                }
            }
        });
	}
    
    final void moreAdapterToListView(FavoriteListJson json) {
    	if (json != null) {
    		// Items already in listData, as judged by Favorite's equals, are skipped, so
    		// overlapping pages do not produce duplicate rows.
    		ArrayList<Favorite> newData = json.getResult().getData();
    		for (Favorite item : newData) {
    			if (!listData.contains(item)) {
    				listData.add(item);
    			}    			
    		}
    		adapter.notifyDataSetChanged();
    		// Incremented after merging, e.g. page 1 becomes 2 once the second page is appended,
    		// and hasMorePages is then asked about page 2.
    		page++;
    		if (!ApiUrls.hasMorePages(json, page))	{
    			if (listView.getFooterViewsCount() > 0) {
    				listView.removeFooterView(footerView);
    			}
    			noMoreData = true;
    		}
    	}
    }
    
    /**
     * Restores the first-page state and adds the footer back if an earlier last page removed it.
     */
    final void resetPage() {
    	page = 1;
    	limit = PAGE_LIMIT;
    	noMoreData = false;
    	if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}
    }
    
    /**收藏 或 取消收藏*/
    final void favorite(final String anotherUserID, final int position) {
    	JsonRequest<StringJson> request = new JsonRequest<StringJson>(StringJson.class);
    	// The request is built from the current user's id and the other user's id, and the row is
    	// removed only after a code 200 reply.
    	request.setUrl(ApiUrls.setVisitUrl(AppSession.getUserId(), anotherUserID, false));
    	spiceManager.execute(request, new RequestListener<StringJson>() {

			@Override
			public void onRequestFailure(SpiceException spiceException) {
				ToastLess.$(getActivity(), getStringByIds(R.string.updata, R.string.data_faiture));
				spiceException.printStackTrace();
			}

			@Override
			public void onRequestSuccess(StringJson json) {
				if (json.getCode() == 200) {
					if (listData != null && listData.size() > 0) {
						// Removes the row at the position captured when the menu item was clicked.
						listData.remove(position);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
    }
    
    /**
     * The parameter shadows the page field, which lets moreFavoriteList ask for page + 1 without
     * changing it; limit is always PAGE_LIMIT, which is 20.
     */
    private String getUrl(int page) {
		String url;
        if (favoriteType == 2) {
			//认识我的
			url = ApiUrls.getVisitedListUrl(AppSession.getUserId(), page, limit);
		}else if (favoriteType == 1) {
			//访客
			url = ApiUrls.getVisitorListUrl(AppSession.getUserId(), page, limit);
		}else {
			//我的收藏
			url = ApiUrls.getVisitListUrl(AppSession.getUserId(), page, limit);
		}
		return url;
	}

	/**
	 * EventBus calls this because of the registration in onCreate. The loading message appears
	 * only when the event asks for a toast, and both callbacks cancel the dialog, which does
	 * nothing if it was never shown.
	 */
	public void onEvent(UpdateUserPowerEvent event){
		if(event.isToast()){
    		showLoadingDialog(getStringByIds(R.string.updating_your_power));
    	}
    	
    	WebApi.getInstance().loadUserPower(spiceManager, new RequestCallback<UserPower>() {
			
			@Override
			public void onSuccess(UserPower power) {
				cancelLoadingDialog();
			}
			
			@Override
			public void onError(int errorCode, String errorMsg) {
				cancelLoadingDialog();
				toast(getStringByIds(R.string.toast_power_again_tip_text));
			}
		});
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	// No adapter yet before the first page arrives, or after it failed
    	if (adapter == null) {
    		return;
    	}
    	// The footer makes the last row position equal adapter.getCount(): with 20 items and the
    	// footer visible, visibleLastIndex is 20 and matches the count, so the next page loads
    	// once scrolling stops.
    	int itemsLastIndex = adapter.getCount();
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == itemsLastIndex && !noMoreData) {
            moreFavoriteList();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    	// For example, a first visible position of 12 with 9 visible rows gives 20.
    	visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }
    
     @Override
    public void onDestroy() {
        // Stops the spice manager started in onCreate and unregisters from EventBus before
        // super.onDestroy, which then hands the fragment to the reference watcher.
        if(spiceManager.isStarted())
            spiceManager.shouldStop();
        try {
        	EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        super.onDestroy();
    }
}
