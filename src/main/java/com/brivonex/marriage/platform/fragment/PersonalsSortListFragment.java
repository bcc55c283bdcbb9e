/*
 * Shows a ranked list of personals of one sex, chosen by the "sex" argument. The rows are filled
 * only from UpdateNewPersonals events on EventBus, not by requests made here. A pull posts
 * UpdatePersonals and ends the refresh animation at once, so new data arrives later as a separate
 * event. Each event rebuilds the adapter: rows one to three show ranking images and later rows
 * show their rank number. The fragment registers on EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.AdapterLess;
import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.event.UpdateNewPersonals;
import com.brivonex.marriage.platform.event.UpdateNoticeVisitEvent;
import com.brivonex.marriage.platform.event.UpdatePersonals;
import com.brivonex.marriage.platform.helper.TimeFormatter;
import com.brivonex.marriage.platform.model.Personals;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonalsSortListFragment extends ExtendBaseFragment {

    private BaseAdapter adapter;
    ListView listView;
    View errorView;
    private View footerView;

    PtrClassicFrameLayout ptrFrame;

    /**
     * Read from the arguments in onCreateView. onEvent uses it to pick the list, and rows are
     * clickable only when it equals AppSession.getOppositeSex().
     */
    String sex;
    Intent intent;

    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    private List<Personals> listData;

    public PersonalsSortListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        initListViewPullHeader();

        // The fragment must be created with arguments that hold "sex".
        sex = getArguments().getString("sex");

        View view = inflater.inflate(R.layout.fragment_personals_sort, container, false);

        listView = ViewLess.$(view, R.id.listview);
        errorView = ViewLess.$(view, R.id.error);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.app_list_footer, null, false);

        ptrFrame = ViewLess.$(view, R.id.fragment_rotate_header_with_listview_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh is only requested here. refreshComplete runs straight away, and the
                // rows change later when an UpdateNewPersonals event arrives.
                EventBus.getDefault().post(new UpdatePersonals());
                errorView.setVisibility(View.GONE);
                if (ptrFrame.isRefreshing()) {
                    ptrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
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
    }


    /**
     * Opens the profile of the row at position and posts an UpdateNoticeVisitEvent for that user
     * before starting the activity. It relies on listData being set, which holds once
     * fillAdapterToListView has run.
     */
    final void goInfo(int position) {
        intent = new Intent();
        intent.setClassName(getActivity().getPackageName(), getString(R.string.class_profile_activity));
        intent.putExtra("user_id", listData.get(position).getId());
        intent.putExtra("user_name", listData.get(position).getUser_name());
        EventBus.getDefault().post(new UpdateNoticeVisitEvent(1, listData.get(position).getId()));

        getActivity().startActivity(intent);
    }

    private void fillAdapterToListView( ArrayList<Personals> data) {
        if (data != null) {
            listData = data;
            // The click listener is set only after data arrives, so taps before the first event do
            // nothing.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Same-sex rankings are shown but do not open profiles.
                    if (AppSession.getOppositeSex().equals(sex)) {
                        goInfo(position);
                    }
                }
            });

            adapter = AdapterLess.$base(getActivity(), listData, R.layout.fragment_personals_sort_list_item,
                    new AdapterLess.CallBack<Personals>() {
                        @Override
                        public View getView(int position, View convertView, AdapterLess.ViewHolder holder, Personals item) {
                            ImageView imageView = holder.$view(convertView, R.id.img);
                            ImageView sortImgv = holder.$view(convertView, R.id.sort_imgv);
                            TextView titleView = holder.$view(convertView, R.id.title);
                            TextView profileText = holder.$view(convertView, R.id.profile_text);
                            TextView update_time = holder.$view(convertView, R.id.update_time);
                            TextView sort_texv = holder.$view(convertView, R.id.sort_texv);

                            // Unlike the URL, the tag holds the raw image path, and the image is
                            // fetched only when that path changes for this recycled view.
                            if (imageView.getTag() == null || !imageView.getTag().equals(item.getImg())) {
                                // Thumbnails are requested at 66 dp converted to pixels for this
                                // screen.
                                String imageUrl = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + item.getImg(), DisplayLess.$dp2px(66));
                                ImageLoader.getInstance().displayImage(imageUrl, imageView);
                                imageView.setTag(item.getImg());
                            }

                            try {
                                // Converts seconds to milliseconds, so "1500000000" becomes
                                // 1500000000000. If parsing fails, the time text is cleared.
                                update_time.setText(TimeFormatter.formatTimeAgo(Long.parseLong(item.getUpdate_time())*1000));
                            } catch (Exception e) {
                                update_time.setText("");
                                e.printStackTrace();
                            }
                            titleView.setText(item.getUser_name());
                            // Passes null for income, so the brief info is built from age and
                            // height only.
                            profileText.setText(AppSession.buildBriefInfo(item.getAge(), item.getHeight(), null));

                            // Ranks are shown from one: positions 0 to 2 use the ranking images,
                            // and for example position 3 shows the text "4". Each branch sets both
                            // views' visibility because rows are recycled.
                            if (position == 0) {
                                sortImgv.setVisibility(View.VISIBLE);
                                sort_texv.setVisibility(View.GONE);
                                sortImgv.setImageResource(R.mipmap.find_im_ranking1);
                            } else if (position == 1) {
                                sortImgv.setVisibility(View.VISIBLE);
                                sort_texv.setVisibility(View.GONE);
                                sortImgv.setImageResource(R.mipmap.find_im_ranking2);
                            } else if (position == 2) {
                                sortImgv.setVisibility(View.VISIBLE);
                                sort_texv.setVisibility(View.GONE);
                                sortImgv.setImageResource(R.mipmap.find_im_ranking3);
                            } else {
                                sortImgv.setVisibility(View.GONE);
                                sort_texv.setVisibility(View.VISIBLE);
                                sort_texv.setText((position+1) + "");
                            }
                            return convertView;
                        }
                    });
            listView.setAdapter(adapter);
        }
    }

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
        // Paired with register in onCreate, so the fragment stops receiving events once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls onEvent on the posting thread. The posting thread must therefore be the main
     * thread, because this touches views. "1" selects the male list, and any other value selects
     * the female one. An event without lists (a failed load) changes nothing.
     */
    public void onEvent(UpdateNewPersonals event) {
        // If the event carries lists but the one for this sex is null, fillAdapterToListView
        // ignores it and only the error view is hidden.
        if (event.getPersonalsList() == null) {
            return;
        }
        if ("1".equals(sex)) {
            fillAdapterToListView(event.getPersonalsList().getMale());
        } else {
            fillAdapterToListView(event.getPersonalsList().getFemale());
        }
        errorView.setVisibility(View.GONE);
    }
}
