/*
 * Onboarding pager with one page per name in AppSession's user guide list. Each page is a guide
 * fragment given the mipmap resource id resolved from that name at its position.
 */
package com.brivonex.marriage.platform.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jayfeng.lesscode.core.ResourceLess;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.fragment.UserGuideFragment;

public class UserGuidePagerAdapter extends FragmentPagerAdapter {

    public UserGuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new UserGuideFragment();

        // Resolves the name at this position to a mipmap resource id through the session context.
        // A position past the end of the list throws ArrayIndexOutOfBoundsException, but getCount
        // keeps positions within range.
        int resid = ResourceLess.$id(AppSession.getContext(), AppSession.getUserGuideList()[position], ResourceLess.TYPE.MIPMAP);
        Bundle bundle = new Bundle();
        bundle.putInt("user_guide_fragment", resid);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        // Reads the list again on each call, so the page count follows whatever AppSession returns
        // at that moment.
        return AppSession.getUserGuideList().length;
    }
}
