/*
 * Hosts the home screen's pager, whose child pages come from HomePagerAdapter, with two radio
 * buttons that mirror the first two pages. In test mode the tab row is hidden and a plain header
 * takes its place, with a left text that opens an activity by class name and a right image that
 * opens the search screen; otherwise the tab row shows. Checking a radio button moves the pager
 * and selecting a page checks the matching button, so each side follows the other. The filter
 * image opens the search screen in either mode.
 */
package com.brivonex.marriage.platform.fragment;

import static com.jayfeng.lesscode.core.ViewLess.$;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.activity.SearchActivity;
import com.brivonex.marriage.platform.pager.HomePagerAdapter;
import com.brivonex.marriage.platform.common.AppConstants;
import com.brivonex.marriage.platform.widget.HeaderView;

public class TabHomeFragment extends ExtendBaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Page indices shared by onPageSelected and onCheckedChanged; pages past 1 have no tab button.
     */
    public static final int TAB_POS_RECOMMEND = 0;
    public static final int TAB_POS_NEARBY = 1;

    private HomePagerAdapter pagerAdapter;
    private HeaderView headerView;
    private View headerTabView;
    private ViewPager viewPager;

    RadioButton recommendTabBtn;
    RadioButton nearbyTabBtn;
    private ImageView filterView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_home, container, false);

        headerView = $(view, R.id.header);
        headerTabView = $(view, R.id.header_tab);

        viewPager = $(view, R.id.viewpager);
        recommendTabBtn = $(view, R.id.home_recommend_btn);
        nearbyTabBtn = $(view, R.id.home_nearby_btn);
        filterView = $(view, R.id.filter);
        // The header mode is chosen once, when the view is created, from a static flag.
        if (AppConstants.testMode) {
            headerTabView.setVisibility(View.GONE);
            headerView.setVisibility(View.VISIBLE);
            headerView.setTitle(getString(R.string.home_recommend_text));
            headerView.setLeftText("榜单", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event("notice_menu_sort");
                    // The target is named by a string rather than a class, so it is resolved only
                    // when the intent is started.
                    Intent intent = new Intent().setClassName(getActivity(), "com.brivonex.marriage.platform.activity.PersonalsSortActivity");
                    startActivity(intent);
                }
            });
            headerView.setRightImage(R.drawable.nav_btn_search, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event("home_menu_filter");
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            headerTabView.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.GONE);
        }

        // Both buttons share this fragment as listener, and onCheckedChanged tells them apart by
        // view id.
        recommendTabBtn.setOnCheckedChangeListener(this);
        nearbyTabBtn.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child fragment manager is used because the pages are fragments nested in this one.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        // Keeps up to 10 pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                if (i == TAB_POS_RECOMMEND) {
                    event("home_tab_recommend");
                    // Checking the button calls onCheckedChanged, which sets the current item to
                    // the page already shown.
                    recommendTabBtn.setChecked(true);
                } else if (i == TAB_POS_NEARBY) {
                    event("home_tab_nearby");
                    nearbyTabBtn.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event("home_menu_filter");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Unchecked callbacks are ignored and only the newly checked button moves the pager;
        // checking the nearby button, for example, selects page 1.
        if (b) {
            int checkedId = compoundButton.getId();

            if (checkedId == R.id.home_recommend_btn) {
                viewPager.setCurrentItem(TAB_POS_RECOMMEND);
            } else if (checkedId == R.id.home_nearby_btn) {
                viewPager.setCurrentItem(TAB_POS_NEARBY);
            }

        }

    }
}
