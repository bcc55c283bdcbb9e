/*
 * Shows the first-run guide as a full-screen pager with a circle indicator, and stores the app's
 * version name. The intent extra "user_guide" picks where to go when there are no guide pages.
 * TO_MAIN opens the main screen, and any other value (default TO_LOGIN) opens the registration
 * screen. Both are resolved by class names kept in string resources.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.jayfeng.lesscode.core.ActivityLess;
import com.jayfeng.lesscode.core.AppLess;
import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.SharedPreferenceLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.pager.UserGuidePagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

public class UserGuideActivity extends ExtendBaseActivity {

    public static final int TO_LOGIN = 0;
    public static final int TO_MAIN = 1;

    private UserGuidePagerAdapter pageAdapter = null;

    private ViewPager pager = null;
    private CirclePageIndicator indicator = null;

    /**
     * The target chosen from the intent; it is read only in onCreate.
     */
    private int toActivity = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityLess.$fullScreen(this);

        toActivity = getIntent().getIntExtra("user_guide",TO_LOGIN);

        // no guide pages: go straight on to the target screen
        if(AppSession.getUserGuideList().length == 0){
            if(toActivity == TO_MAIN){
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), getString(R.string.class_main_activity));
                startActivity(intent);
            }else{
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), getString(R.string.class_regist_activity));
                startActivity(intent);
            }
            finish();
        }

        setContentView(R.layout.activity_user_guide);

        pageAdapter = new UserGuidePagerAdapter(getSupportFragmentManager());

        pager = ViewLess.$(this, R.id.pager);
        pager.setAdapter(pageAdapter);

        indicator = ViewLess.$(this, R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setRadius(DisplayLess.$dp2px(3));
        // Unselected pages show as half-transparent white dots with alpha 0x88, and the current
        // page as opaque white. A zero stroke width draws no outline.
        indicator.setPageColor(0x88ffffff);
        indicator.setFillColor(0xffffffff);
        indicator.setStrokeWidth(DisplayLess.$dp2px(0));

        // Stores the current version name under userGuideKey, so the saved value tells which app
        // version last reached this screen.
        SharedPreferenceLess.$put(this, AppSession.userGuideKey, AppLess.$vername());
    }
}
