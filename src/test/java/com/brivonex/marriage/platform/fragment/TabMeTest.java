package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.brivonex.marriage.platform.AppHost;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.activity.CertificationActivity;
import com.brivonex.marriage.platform.activity.MainActivity;
import com.brivonex.marriage.platform.activity.MeFavoriteActivity;
import com.brivonex.marriage.platform.activity.MeImageActivity;
import com.brivonex.marriage.platform.activity.SettingActivity;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.Rank;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.octo.android.robospice.SpiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The me tab of the main screen: my data from the server, its entries, and the daily rank trend. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TabMeTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private String userId;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
        userId = AppHost.loginNewUser();
        assertNotNull(userId);
    }

    /** Opens the main screen's me tab and waits until it shows the user reloaded from the server. */
    private void openMeTab() {
        final User cached = AppSession.getCurrentUser();
        main = AppHost.launch(MainActivity.class, new Intent()).get();
        main.findViewById(R.id.tab_me).performClick();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return AppSession.getCurrentUser() != cached;
            }
        }, 20000));
        AppHost.advance(100);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** A user update reaches the tab, which reloads the user and compares the rank again. */
    private void refreshUntilRankShows(final String trend) {
        EventBus.getDefault().post(new UpdateUserEvent());
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return trend.equals(text(R.id.rank_title));
            }
        }, 20000));
    }

    @Test
    public void meTabShowsMyDataFromTheServer() {
        openMeTab();
        assertEquals(main.getString(R.string.tab_me_id_title) + userId, text(R.id.me_id));
        assertEquals("立即开通", text(R.id.vip_right_text));
        assertEquals("立即购买", text(R.id.gold_right_text));
        assertEquals("未认证", text(R.id.id_title));

        HashMap<String, String> name = new HashMap<String, String>();
        name.put("user_name", "晓雨");
        final boolean[] done = new boolean[1];
        SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
        spiceManager.start(RuntimeEnvironment.getApplication());
        WebApi.getInstance().updateUserInfo(spiceManager, new RequestCallback<OString>() {
            public void onSuccess(OString obj) {
                done[0] = true;
            }

            public void onError(int code, String msg) {
            }
        }, name);
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return done[0];
            }
        }, 20000);
        EventBus.getDefault().post(new UpdateUserEvent());
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return "晓雨".equals(text(R.id.me_name));
            }
        }, 20000));
    }

    @Test
    public void entriesOpenTheirScreens() {
        openMeTab();
        // the header's settings entry stands out from the header it lies on
        TextView setting = (TextView) main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView().findViewById(R.id.header_right_text);
        assertEquals("设置", setting.getText().toString());
        assertNotEquals(((ColorDrawable) ((View) setting.getParent()).getBackground()).getColor(), setting.getCurrentTextColor());
        setting.performClick();
        assertEquals(SettingActivity.class.getName(), AppHost.nextStarted(5000).getComponent().getClassName());
        int[] entries = {R.id.id_container, R.id.me_img, R.id.favorite_container};
        Class<?>[] screens = {CertificationActivity.class, MeImageActivity.class, MeFavoriteActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent next = AppHost.nextStarted(5000);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    /**
     * Lower numbers rank higher and an unranked 0 counts as 1000; the trend compares with the
     * day's first snapshot, which a new day replaces.
     */
    @Test
    public void rankTrendAgainstTheDailySnapshot() {
        openMeTab();
        List<Rank> baseline = DataSupport.where("userid = ?", userId).find(Rank.class);
        assertEquals(1, baseline.size());
        assertEquals("1000", baseline.get(0).getRich());

        DataSupport.deleteAll(Rank.class);
        new Rank(userId, String.valueOf(System.currentTimeMillis() - DAY), "120", "0", "80").save();
        refreshUntilRankShows(" 下降了1800名");
        assertEquals("0", DataSupport.where("userid = ?", userId).find(Rank.class).get(0).getRich());

        DataSupport.deleteAll(Rank.class);
        new Rank(userId, String.valueOf(System.currentTimeMillis()), "300", "0", "0").save();
        refreshUntilRankShows(" 下降了700名");
        assertEquals("300", DataSupport.where("userid = ?", userId).find(Rank.class).get(0).getRich());
    }
}
