/*
 * Home screen pager that shows the recommend page and, unless test mode is on, the nearby page.
 */
package com.brivonex.marriage.platform.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivonex.marriage.platform.common.AppConstants;
import com.brivonex.marriage.platform.fragment.HomeNearbyFragment;
import com.brivonex.marriage.platform.fragment.HomeRecommendFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position == 0) {
            fragment = new HomeRecommendFragment();
        } else if (position == 1) {
            fragment = new HomeNearbyFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Test mode limits the pager to one page, so only position 0 (the recommend fragment) is
        // requested. Positions outside 0 and 1 would return null.
        return AppConstants.testMode ? 1 : 2;
    }
}
