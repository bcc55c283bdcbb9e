/*
 * Two-page pager in which both pages are the same list fragment. They differ only by the integer
 * "state" argument, which is 0 for page 0 and 1 for page 1.
 */
package com.brivonex.marriage.platform.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivonex.marriage.platform.fragment.PresentListFragment;

public class PresentPagerAdapter extends FragmentPagerAdapter {

    public PresentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter only asks for positions below getCount, so the null default is not
        // returned in practice.
        Fragment fragment = null;
        if (position == 0) {
            Bundle bundle1 = new Bundle();
            bundle1.putInt("state", 0);

            fragment = new PresentListFragment();
            fragment.setArguments(bundle1);
        } else if (position == 1) {
            Bundle bundle1 = new Bundle();
            bundle1.putInt("state", 1);

            fragment = new PresentListFragment();
            fragment.setArguments(bundle1);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
