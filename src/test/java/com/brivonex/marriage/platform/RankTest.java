package com.brivonex.marriage.platform;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.marriage.platform.activity.MyRankActivity;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.fragment.RankBoyFragment;
import com.brivonex.marriage.platform.fragment.RankRichFragment;
import com.brivonex.marriage.platform.fragment.TabNoticeFragment;
import com.brivonex.marriage.platform.fragment.TabRankFragment;
import com.brivonex.marriage.platform.model.Personals;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.octo.android.robospice.SpiceManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rank and personals tabs, my rank, the lover board and who liked me, against the servers. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RankTest {

    private static boolean boardsMade;

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
    }

    // ---- other users, as their own devices would act on the servers ----

    /** GET (or POST data=...) as the user with the token; the reply's JSON. */
    static JSONObject api(String token, String path, String data) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.baseUrl + path).openConnection();
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        if (data != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), "UTF-8"));
    }

    /** A new user of the sex with gold, published to the personals board: {id, token}. */
    static String[] publisher(String sex, int gold) throws Exception {
        JSONObject login = api(null, "user.php?action=userRegist&sex=" + sex + "&age=25", null).getJSONObject("result");
        String[] user = {login.getString("id"), login.getString("token")};
        stubserver.Store.addGold(user[0], gold);
        api(user[1], "notice.php?action=setUserNotice&userid=" + user[0], null);
        return user;
    }

    static void like(String[] visitor, String[] user) throws Exception {
        api(visitor[1], "notice.php?action=updataUserRersonals", "{\"type\":\"1\",\"ids\":\"" + user[0] + "\"}");
    }

    /** Four men and four women on the boards, in an order other than their arrival. */
    static void boards() throws Exception {
        if (boardsMade) {
            return;
        }
        boardsMade = true;
        String[][] men = new String[4][];
        String[][] women = new String[4][];
        for (int i = 0; i < 4; i++) {
            men[i] = publisher("1", 200);
            women[i] = publisher("0", 200);
        }
        api(men[1][1], "notice.php?action=brushList&userid=" + men[1][0], null);
        api(men[3][1], "notice.php?action=brushList&userid=" + men[3][0], null);
        api(men[3][1], "notice.php?action=brushList&userid=" + men[3][0], null);
        for (int i = 0; i < 3; i++) {
            like(men[i], women[2]);
        }
        like(men[3], women[1]);
    }

    static List<String> ids(JSONArray list) throws Exception {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < list.length(); i++) {
            ids.add(list.getJSONObject(i).getString("id"));
        }
        return ids;
    }

    static List<String> noticeBoard(String sexKey) throws Exception {
        return ids(api(null, "notice.php?action=getNoticeList&page=1&sex=101&limit=100", null)
                .getJSONObject("result").getJSONObject("data").getJSONArray(sexKey));
    }

    static List<String> rankBoard(int type, int limit) throws Exception {
        return ids(api(null, "rank.php?action=rankList&type=" + type + "&pageNow=1&limit=" + limit, null)
                .getJSONObject("result").getJSONArray("data"));
    }

    // ---- the app's side ----

    /** A new man logged in with the gold and privileges given, loaded as the me tab loads them. */
    static String loginMan(int gold, String... privileges) {
        String id = AppHost.loginNewUser();
        assertNotNull(id);
        stubserver.Store.addGold(id, gold);
        for (String privilege : privileges) {
            stubserver.Store.grantPrivilege(id, privilege, 30);
        }
        SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
        spiceManager.start(RuntimeEnvironment.getApplication());
        AppSession.setUserPower(null);
        WebApi.getInstance().loadUserPower(spiceManager, null);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return AppSession.getUserPower() != null;
            }
        }, 10000));
        spiceManager.shouldStop();
        return id;
    }

    /** The tab fragment shown in a plain activity, as the main screen shows it. */
    static Fragment showTab(Fragment tab) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        AppHost.advance(1);
        return tab;
    }

    static Fragment page(Fragment tab, int index) {
        return tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
    }

    static ListView list(final Fragment tab, final int index) {
        assertTrue("page " + index + " loads", AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                Fragment page = page(tab, index);
                return page != null && page.getView() != null
                        && ((ListView) page.getView().findViewById(R.id.listview)).getAdapter() != null;
            }
        }, 20000));
        return (ListView) page(tab, index).getView().findViewById(R.id.listview);
    }

    /** The ids of the list's rows below its header. */
    static List<String> rowIds(ListView listView) {
        List<String> ids = new ArrayList<String>();
        ListAdapter adapter = listView.getAdapter();
        for (int i = listView.getHeaderViewsCount(); i < adapter.getCount() - listView.getFooterViewsCount(); i++) {
            Object item = adapter.getItem(i);
            ids.add(item instanceof Personals ? ((Personals) item).getId() : ((User) item).getId());
        }
        return ids;
    }

    static View header(ListView listView) {
        return listView.getAdapter().getView(0, null, listView);
    }

    /** Taps the view; the id of the profile it opens, or null when it opens none. */
    static String tapForProfile(View view) {
        view.performClick();
        Intent next = AppHost.nextStarted(300);
        if (next == null) {
            return null;
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.class_profile_activity),
                next.getComponent().getClassName());
        return next.getStringExtra("user_id");
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    // ---- jobs ----

    @Test
    public void rankTabShowsTheServersFourBoardsInOrder() throws Exception {
        boards();
        loginMan(0);
        Fragment tab = showTab(new TabRankFragment());

        List<String> girls = noticeBoard("female");
        ListView girlsList = list(tab, 1);
        View top = header(girlsList);
        assertEquals(girls.subList(0, 3), java.util.Arrays.asList(tapForProfile(top.findViewById(R.id.top1_img)),
                tapForProfile(top.findViewById(R.id.top2_img)), tapForProfile(top.findViewById(R.id.top3_img))));
        assertEquals(girls.subList(3, girls.size()), rowIds(girlsList));

        List<String> boys = noticeBoard("male");
        assertEquals(boys.subList(3, boys.size()), rowIds(list(tab, 0)));

        List<String> charm = rankBoard(2, 20);
        ListView charmList = list(tab, 3);
        assertEquals(charm.get(0), tapForProfile(header(charmList).findViewById(R.id.top1_img)));
        assertEquals(charm.subList(Math.min(3, charm.size()), charm.size()), rowIds(charmList));

        List<String> rich = rankBoard(1, 20);
        assertEquals(rich.subList(3, rich.size()), rowIds(list(tab, 2)));
    }

    @Test
    public void personalsTabListsBothSexesWithMedalsAndReportsTheVisit() throws Exception {
        boards();
        loginMan(0);
        Fragment tab = showTab(new TabNoticeFragment());

        ListView boys = list(tab, 0);
        ListView girls = list(tab, 1);
        assertEquals(noticeBoard("male"), rowIds(boys));
        List<String> women = noticeBoard("female");
        assertEquals(women, rowIds(girls));
        assertEquals(View.VISIBLE, girls.getAdapter().getView(2, null, girls).findViewById(R.id.sort_imgv).getVisibility());
        assertEquals("4", text(girls.getAdapter().getView(3, null, girls), R.id.sort_texv));

        boys.performItemClick(null, 0, 0);
        assertNull(AppHost.nextStarted(300));
        String popularity = popularity(women.get(3));
        girls.performItemClick(null, 3, 3);
        assertEquals(women.get(3), AppHost.nextStarted(300).getStringExtra("user_id"));
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return false;
            }
        }, 500);
        assertEquals(Integer.parseInt(popularity) + 1, Integer.parseInt(popularity(women.get(3))));
    }

    static String popularity(String womanId) throws Exception {
        JSONArray women = api(null, "notice.php?action=getNoticeList&page=1&sex=101&limit=100", null)
                .getJSONObject("result").getJSONObject("data").getJSONArray("female");
        for (int i = 0; i < women.length(); i++) {
            if (women.getJSONObject(i).getString("id").equals(womanId)) {
                return women.getJSONObject(i).getString("count");
            }
        }
        return null;
    }

    /** The dialog shown next after the given one. */
    static Dialog shownDialog(final Dialog previous) {
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing();
            }
        }, 10000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void myRankPublishesThenGrabsTheTopWithGold() throws Exception {
        final String me = loginMan(100, "2", "20");
        final MyRankActivity rank = AppHost.launch(MyRankActivity.class, new Intent()).get();
        assertEquals("未发布", text(rank.getWindow().getDecorView(), R.id.zy_status));

        rank.findViewById(R.id.zy_action).performClick();
        Dialog dialog = shownDialog(ShadowDialog.getLatestDialog());
        assertEquals("上榜啦", text(dialog.getWindow().getDecorView(), R.id.text));
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return text(rank.getWindow().getDecorView(), R.id.zy_status).startsWith("已发布");
            }
        }, 10000);
        assertEquals("已发布  第" + (noticeBoard("male").indexOf(me) + 1) + "名", text(rank.getWindow().getDecorView(), R.id.zy_status));
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(rank.isFinishing());

        final MyRankActivity again = AppHost.launch(MyRankActivity.class, new Intent()).get();
        again.findViewById(R.id.zy_action).performClick();
        assertEquals("勇夺高榜", text(shownDialog(dialog).getWindow().getDecorView(), R.id.text));
        assertEquals(me, noticeBoard("male").get(0));
        assertEquals("20", AppHost.serverUser().getCurrency());
    }
}
