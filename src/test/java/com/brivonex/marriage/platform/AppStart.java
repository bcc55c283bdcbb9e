package com.brivonex.marriage.platform;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brivonex.marriage.platform.activity.MainActivity;
import com.brivonex.marriage.platform.activity.StartActivity;
import com.brivonex.marriage.platform.activity.UserGuideActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.litepal.tablemanager.Connector;

/**
 * The start command (README): the app as a user starts it, under Robolectric. Not part of the
 * test run (no "Test" in its name). With -Dservers=off no server answers.
 * 1. A first start: ProductApp, StartActivity's splash, then every screen the app opens; on the
 *    guide the user pages to the end and taps Enter.
 * 2. With servers: a user registered and logged in earlier (as the register/login screens do,
 *    through WebApi), then the app started again.
 */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
        System.out.println("[app] " + RuntimeEnvironment.getApplication().getClass().getName() + " created; database "
                + Connector.getDatabase().getPath() + "; image loader " + ImageLoader.getInstance().isInited()
                + "; LeakCanary " + (BaseApplication.getRefWatcher(RuntimeEnvironment.getApplication()) != null)
                + "; push " + ShadowLog.getLogsForTag("MiPushClient").get(0).msg);

        System.out.println("[app] first start");
        follow(StartActivity.class, new Intent());

        if (!"off".equals(System.getProperty("servers"))) {
            System.out.println("[app] earlier register and login of a user");
            System.out.println("[app] logged in as user " + AppHost.loginNewUser());
            System.out.println("[app] start with the saved login");
            Activity main = follow(StartActivity.class, new Intent());
            if (main instanceof MainActivity) {
                showTabs((MainActivity) main);
            }
        }
    }

    private Activity follow(Class<? extends Activity> cls, Intent intent) throws Exception {
        Activity activity = null;
        while (cls != null) {
            activity = AppHost.launch(cls, intent).get();
            AppHost.showScreen(activity);
            if (activity instanceof UserGuideActivity && !activity.isFinishing()) {
                pageToEnter(activity);
            }
            intent = AppHost.nextStarted(20000);
            if (intent == null) {
                System.out.println("[app] " + cls.getSimpleName() + " stays open");
                return activity;
            }
            cls = AppHost.activityClass(intent);
            if (cls == null) {
                System.out.println("[app] next screen " + intent.getComponent().getClassName()
                        + " is not in this build " + intent.getExtras());
            }
        }
        return activity;
    }

    /** The main screen: the user taps each tab of the tab bar in turn. */
    private void showTabs(MainActivity main) throws Exception {
        int[] tabs = {R.id.tab_home, R.id.tab_notice, R.id.tab_rank, R.id.tab_message, R.id.tab_me};
        for (int tab : tabs) {
            View button = main.findViewById(tab);
            System.out.println("[user] taps the tab " + ((android.widget.TextView) button).getText());
            button.performClick();
            AppHost.runUntil(new AppHost.Condition() {
                @Override
                public boolean holds() {
                    return false;
                }
            }, 3000);
            AppHost.showScreen(main);
        }
    }

    private void pageToEnter(Activity guide) throws Exception {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            AppHost.idle();
            AppHost.showScreen(guide);
        }
        System.out.println("[user] taps Enter");
        AppHost.visibleEnter(pager).performClick();
    }

}
