package com.brivonex.marriage.platform;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.brivonex.marriage.platform.activity.StartActivity;
import com.brivonex.marriage.platform.activity.UserGuideActivity;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.model.Dict;
import com.brivonex.marriage.platform.model.Start;
import com.jayfeng.lesscode.core.AppLess;
import com.jayfeng.lesscode.core.SharedPreferenceLess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start path: splash, dictionary and start image, auto-login, guide, then register or main. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartFlowTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
    }

    private static String className(int classString) {
        return RuntimeEnvironment.getApplication().getString(classString);
    }

    private static void guideSeen() {
        SharedPreferenceLess.$put(RuntimeEnvironment.getApplication(), AppSession.userGuideKey, AppLess.$vername());
    }

    /** Pages to the end of the guide and taps Enter; returns the screen it opens. */
    private static Intent enterFromGuide(Intent guideIntent) {
        UserGuideActivity guide = AppHost.launch(UserGuideActivity.class, guideIntent).get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        AppHost.idle();
        AppHost.visibleEnter(pager).performClick();
        return AppHost.nextStarted(5000);
    }

    @Test
    public void firstStartLoadsDictionaryAndStartImageThenGuideLeadsToRegister() {
        Dict bundled = AppSession.getGlobalDict();
        AppHost.launch(StartActivity.class, new Intent());

        Intent next = AppHost.nextStarted(20000);
        assertEquals(UserGuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UserGuideActivity.TO_LOGIN, next.getIntExtra("user_guide", -1));
        assertNotSame(bundled, AppSession.getGlobalDict());
        assertNotNull(DataSupport.findLast(Start.class).getImg());

        assertEquals(className(R.string.class_regist_activity), enterFromGuide(next).getComponent().getClassName());
    }

    @Test
    public void sameStartImageIsSavedOnce() {
        guideSeen();
        AppHost.launch(StartActivity.class, new Intent());
        assertNotNull(AppHost.nextStarted(20000));
        AppHost.launch(StartActivity.class, new Intent());
        assertNotNull(AppHost.nextStarted(20000));

        assertEquals(1, DataSupport.where("img = ?", DataSupport.findLast(Start.class).getImg()).count(Start.class));
    }

    @Test
    public void offlineGoesStraightToTheGuideWithoutLoading() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppHost.launch(StartActivity.class, new Intent());

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserGuideActivity.class.getName(), next.getComponent().getClassName());
        assertNull(DataSupport.findLast(Start.class));
    }

    @Test
    public void guideOpenedForTheMainScreenLeadsToMain() {
        Intent guide = new Intent(RuntimeEnvironment.getApplication(), UserGuideActivity.class);
        guide.putExtra("user_guide", UserGuideActivity.TO_MAIN);
        assertEquals(className(R.string.class_main_activity), enterFromGuide(guide).getComponent().getClassName());
    }

    @Test
    public void savedLoginIsAcceptedAndOpensMain() {
        assertNotNull(AppHost.loginNewUser());
        guideSeen();
        AppHost.launch(StartActivity.class, new Intent());

        Intent next = AppHost.nextStarted(20000);
        assertEquals(className(R.string.class_main_activity), next.getComponent().getClassName());
    }

    @Test
    public void refusedLoginOpensRegister() {
        AppSession.setUserId("1");
        AppSession.setToken("not-a-token");
        guideSeen();
        AppHost.launch(StartActivity.class, new Intent());

        Intent next = AppHost.nextStarted(20000);
        assertEquals(className(R.string.class_regist_activity), next.getComponent().getClassName());
    }
}
