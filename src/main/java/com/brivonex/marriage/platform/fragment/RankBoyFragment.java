/*
 * Shows a ranking of one sex's members: the first three entries fill a header of three places, and
 * the rest go into a list whose rows RankItemViewBinder draws from rank 4 on. Data arrives only
 * through onEvent. It picks the male or female list of an UpdateNewPersonals event by sex and
 * hands it to fillAdapterToListView, or schedules a retry when an error comes while the list is
 * empty. The pull-to-refresh frame is built in onCreateView and given its handler by
 * RankStartRefresher shortly after the activity exists. The helper classes read the
 * package-private fields listView, ptrFrame, errorView and sex, so these must be set up before
 * they run.
 */
package com.brivonex.marriage.platform.fragment;

import static com.jayfeng.lesscode.core.ViewLess.$;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.AdapterLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.event.UpdateNewPersonals;
import com.brivonex.marriage.platform.model.Personals;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class RankBoyFragment extends ExtendBaseFragment {
	private View rankTopLayout;
	private ImageView top1ImgView, top2ImgView, top3ImgView;
	private TextView top1NameView, top2NameView, top3NameView;
	private TextView top1NumberView, top2NumberView, top3NumberView;
	private TextView top1HonorView, top2HonorView, top3HonorView;
	/**
	 * Started in onStart and asked to stop in onStop, so it runs while the fragment is started.
	 */
	private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

	ListView listView;
	List<Personals> listData;
	private BaseAdapter adapter;
	private View footerView;
	PtrClassicFrameLayout ptrFrame;
	View errorView;
	/**
	 * Holds the session's opposite sex until onCreateView replaces it with the rank_sex argument;
	 * "1" selects the male list and male honor titles, and any other value selects the female
	 * ones.
	 */
	String sex = AppSession.getOppositeSex();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered before any view exists, while onEvent uses listView, ptrFrame and errorView,
		// which onCreateView sets.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs before listViewPullHeader is handed to ptrFrame below.
		initListViewPullHeader();
		// Requires the fragment to be created with arguments holding rank_sex; this overrides the
		// field's default.
		sex = getArguments().getString("rank_sex");
		View view = inflater.inflate(R.layout.fragment_personals_sort, container, false);
		listView = $(view, R.id.listview);

		// Inflated against listView only for its layout params and not attached;
		// fillAdapterToListView adds it as the list header on the first fill.
		rankTopLayout = inflater.inflate(R.layout.widget_rank_top_layout, listView, false);
		// top1
		top1ImgView = $(rankTopLayout, R.id.top1_img);
		top1NameView = $(rankTopLayout, R.id.top1_name);
		top1NumberView = $(rankTopLayout, R.id.top1_rank_num);
		top1HonorView = $(rankTopLayout, R.id.top1_rank_honor);
		// top2
		top2ImgView = $(rankTopLayout, R.id.top2_img);
		top2NameView = $(rankTopLayout, R.id.top2_name);
		top2NumberView = $(rankTopLayout, R.id.top2_rank_num);
		top2HonorView = $(rankTopLayout, R.id.top2_rank_honor);
		// top3
		top3ImgView = $(rankTopLayout, R.id.top3_img);
		top3NameView = $(rankTopLayout, R.id.top3_name);
		top3NumberView = $(rankTopLayout, R.id.top3_rank_num);
		top3HonorView = $(rankTopLayout, R.id.top3_rank_honor);

		errorView = $(view, R.id.error);

		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.app_list_footer, null, false);

		// refresh
		ptrFrame = $(view, R.id.fragment_rotate_header_with_listview_frame);
		ptrFrame.setLastUpdateTimeRelateObject(this);
		ptrFrame.setHeaderView(listViewPullHeader);
		ptrFrame.addPtrUIHandler(listViewPullHeader);
		// Pauses image loading while the list scrolls or flings and resumes it when scrolling
		// stops.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		listView.setOnItemClickListener(new RankItemClickListener(this));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Defers by 200 ms the handler setup and first automatic refresh done by
		// RankStartRefresher.
		ptrFrame.postDelayed(new RankStartRefresher(this), 200);
	}

	/**
	 * Null data is ignored. A copy of the list passed in (the event's list, which the personals
	 * pages show too) is stored in listData and then trimmed, so listData ends up holding rank 4
	 * onward.
	 */
	private void fillAdapterToListView(ArrayList<Personals> listData) {
		if (listData != null) {
			// 数据
			this.listData = listData = new ArrayList<Personals>(listData);

			// 数据填充
			if (listView.getHeaderViewsCount() == 0) {
				// add header
				listView.addHeaderView(rankTopLayout);
			}
			// Must run before the trimming below, because it reads this.listData, which still
			// holds the first three entries at this point.
			showTopLayoutData();
			// the top three are shown in the header, not in the list
			for (int i = 0; i < 3; i++) {
				// The size check keeps removal from failing on short lists: with 2 entries both go
				// to the header, two passes remove them, the third does nothing, and the adapter
				// gets an empty list.
				if (listData.size() > 0)
					listData.remove(0);
			}
			// A new adapter is built on every fill, so each event replaces the whole list; the
			// binder adds 4 to each position to show the rank.
			adapter = AdapterLess.$base(getActivity(), listData, R.layout.fragment_rank_rich_list_item, new RankItemViewBinder(this));
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Shows as many places as there are entries, up to three; the other places are hidden.
	 */
	private void showTopLayoutData() {
		// INVISIBLE rather than GONE keeps each missing place's space, so the remaining places
		// don't shift inside the header.
		if (listData != null) {
			((View) top1ImgView.getParent()).setVisibility(listData.size() > 0 ? View.VISIBLE : View.INVISIBLE);
			((View) top2ImgView.getParent()).setVisibility(listData.size() > 1 ? View.VISIBLE : View.INVISIBLE);
			((View) top3ImgView.getParent()).setVisibility(listData.size() > 2 ? View.VISIBLE : View.INVISIBLE);
			// top1
			if (listData.isEmpty()) return;
			Personals m = listData.get(0);
			// The avatar URL is the image base URL plus the member's image path, passed through
			// getThumbnailUrl with the session thumbnail width; list rows build theirs the same
			// way.
			String top1ImgUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + m.getImg(), AppSession.thumbnailWidth);

			ImageLoader.getInstance().displayImage(top1ImgUrl, top1ImgView, AppSession.getAvatarOptionsBySex(sex));

			top1NameView.setText(m.getUser_name());
			// An empty count blanks the number instead of showing the label with nothing after it.
			if (TextUtils.isEmpty(m.getCount()))
				top1NumberView.setText("");
			else
				top1NumberView.setText("人气:" + m.getCount());
			// The honor title follows the ranking's sex, not a field of the member.
			if ("1".equals(sex)) {// 男生
				top1HonorView.setText("高朋满座");
			} else {
				top1HonorView.setText("艳惊四座");
			}

			// Each fill replaces the click listener with one holding the member now in first
			// place.
			top1ImgView.setOnClickListener(new RankTopClickListener(this, m));
			// top2
			if (listData.size() < 2) return;
			// Reached only with at least two entries; with fewer, the second and third places keep
			// whatever a previous fill put there, but they were hidden above.
			Personals m2 = listData.get(1);
			String top2ImgUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + m2.getImg(), AppSession.thumbnailWidth);

			ImageLoader.getInstance().displayImage(top2ImgUrl, top2ImgView, AppSession.getAvatarOptionsBySex(sex));

			top2NameView.setText(m2.getUser_name());
			if (TextUtils.isEmpty(m2.getCount()))
				top2NumberView.setText("");
			else
				top2NumberView.setText("人气:" + m2.getCount());
			if ("1".equals(sex)) {
				top2HonorView.setText("高朋满座");
			} else {
				top2HonorView.setText("艳惊四座");
			}

			top2ImgView.setOnClickListener(new RankTopClickListener2(this, m2));
			// top3
			if (listData.size() < 3) return;
			Personals m3 = listData.get(2);
			String top3ImgUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + m3.getImg(), AppSession.thumbnailWidth);
			ImageLoader.getInstance().displayImage(top3ImgUrl, top3ImgView, AppSession.getAvatarOptionsBySex(sex));

			top3NameView.setText(m3.getUser_name());
			if (TextUtils.isEmpty(m3.getCount()))
				top3NumberView.setText("");
			else
				top3NumberView.setText("人气:" + m3.getCount());

			if ("1".equals(sex)) {
				top3HonorView.setText("高朋满座");
			} else {
				top3HonorView.setText("艳惊四座");
			}
			top3ImgView.setOnClickListener(new RankTopClickListener3(this, m3));
		}
	}

	/**
	 * Opens the profile activity, named by a string resource, only when this ranking shows the sex
	 * opposite to the session user's, passing the member's fields and the session thumbnail width.
	 * Otherwise it shows a centered toast whose text is chosen by AppSession.getSex2().
	 */
	final void gotoProfile(Personals m) {
		if (AppSession.getOppositeSex().equals(sex)) {
			Intent intent = new Intent();
			intent.setClassName(getActivity().getPackageName(), getString(R.string.class_profile_activity));
			intent.putExtra("user_id", m.getId());
			intent.putExtra("user_name", m.getUser_name());
			intent.putExtra("user_img", m.getImg());
			intent.putExtra("user_age", m.getAge());
			intent.putExtra("user_height", m.getHeight());
			intent.putExtra("user_addr", m.getAddr());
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

	@Override
	public void onStart() {
		// Uses the activity as context and is started on every start; onStop asks it to stop only
		// if it is still running.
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
		// Pairs with the registration in onCreate, so a destroyed fragment gets no more events.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEvent(UpdateNewPersonals news) {
		// A delayed retry happens only when an error arrives while the list is unset or empty.
		// Every other event that carries lists goes down the fill path.
		if (news.isError() && (listView.getAdapter() == null || listView.getAdapter().getCount() == 0)) {
			// Posting on ptrFrame runs the retry on the UI thread after 400 ms.
			ptrFrame.postDelayed(new RankRetryRunnable(this), 400);
		} else if (news.getPersonalsList() != null) {
			// Only the list for this ranking's sex is used; the other list in the event is
			// ignored.
			if ("1".equals(sex)) {
				fillAdapterToListView(news.getPersonalsList().getMale());
			} else {
				fillAdapterToListView(news.getPersonalsList().getFemale());
			}
			// Runs even when the chosen list was null and nothing was filled: the error view is
			// hidden and any running refresh is ended.
			errorView.setVisibility(View.GONE);
			if (ptrFrame.isRefreshing()) {
				ptrFrame.refreshComplete();
			}
		}
	}

}
