package com.brivonex.marriage.platform;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.marriage.platform.activity.LikeMeActivity;
import com.brivonex.marriage.platform.activity.MainActivity;
import com.brivonex.marriage.platform.activity.MyRankActivity;
import com.brivonex.marriage.platform.activity.PersonalsSortActivity;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppConstants;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.event.UpdateNewPersonals;
import com.brivonex.marriage.platform.fragment.RankBoyFragment;
import com.brivonex.marriage.platform.fragment.RankRichFragment;
import com.brivonex.marriage.platform.fragment.TabNoticeFragment;
import com.brivonex.marriage.platform.fragment.TabRankFragment;
import com.brivonex.marriage.platform.model.Personals;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.json.NewPersonalsDataJson;
import com.brivonex.marriage.platform.websocket.SocketManager;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;

import org.json.JSONArray;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

    /** The screens a test opened, closed after it as the system would close them. */
    private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        AppConstants.testMode = false;
        // the main screen's chat connection ends with the app, not with its screens
        SocketManager.disconnect();
    }

    /**
     * Closes a screen before the next one opens: opening idles the looper with the clock stopped,
     * and a pull-to-refresh animation of a screen left open would never end.
     */
    static void close(android.app.Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                opened.remove(controller);
                return;
            }
        }
    }

    static <T extends android.app.Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    static <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = AppHost.launch(cls, intent);
        opened.add(controller);
        return controller.get();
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

    /** The main screen with the tab of the button shown, as a user taps it; the tab's fragment. */
    static Fragment mainTab(int button, Class<? extends Fragment> tabClass) {
        MainActivity main = open(MainActivity.class);
        main.findViewById(button).performClick();
        AppHost.advance(1);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tabClass.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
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
        Fragment tab = mainTab(R.id.tab_rank, TabRankFragment.class);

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
        Fragment tab = mainTab(R.id.tab_notice, TabNoticeFragment.class);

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
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_me).performClick();
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return false;
            }
        }, 2000);
        main.findViewById(R.id.sort_container).performClick();
        final MyRankActivity rank = open(MyRankActivity.class, AppHost.nextStarted(300));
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
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.tab_rank)).isChecked());
        close(main);
        close(rank);

        final MyRankActivity again = open(MyRankActivity.class);
        again.findViewById(R.id.zy_action).performClick();
        assertEquals("勇夺高榜", text(shownDialog(dialog).getWindow().getDecorView(), R.id.text));
        assertEquals(me, noticeBoard("male").get(0));
        assertEquals("20", AppHost.serverUser().getCurrency());
    }

    @Test
    public void loverBoardShowsMyEntryAndSeducesToTheTop() throws Exception {
        boards();
        final String me = loginMan(100);
        AppConstants.testMode = true;
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.header_left_text).performClick();
        Intent toBoard = AppHost.nextStarted(300);
        close(main);
        final PersonalsSortActivity board = open(PersonalsSortActivity.class, toBoard);
        final View panel = board.findViewById(R.id.mypersonals);
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return panel.getVisibility() == View.VISIBLE;
            }
        }, 10000);
        assertEquals("你还没有征友", text(panel, R.id.mysort_title));
        board.findViewById(R.id.editmypersonals).performClick();
        assertEquals(MyRankActivity.class.getName(), AppHost.nextStarted(300).getComponent().getClassName());

        api(AppSession.getToken(), "notice.php?action=setUserNotice&userid=" + me, null);
        close(board);
        final PersonalsSortActivity again = open(PersonalsSortActivity.class);
        final ListView boys = list(again, 0);
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return text(again.getWindow().getDecorView(), R.id.mysort).length() > 0;
            }
        }, 10000);
        assertEquals("第" + (noticeBoard("male").indexOf(me) + 1) + "名", text(again.getWindow().getDecorView(), R.id.mysort));
        assertEquals(noticeBoard("male"), rowIds(boys));

        again.findViewById(R.id.seduce).performClick();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return me.equals(rowIds(boys).get(0));
            }
        }, 10000));
        assertEquals("抢榜成功", ShadowToast.getTextOfLatestToast());
        assertEquals(me, tapForProfile(again.findViewById(R.id.editmypersonals)));
    }

    static ListView list(final FragmentActivity host, final int index) {
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                Fragment page = host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
                return page != null && ((ListView) page.getView().findViewById(R.id.listview)).getAdapter() != null;
            }
        }, 10000));
        return (ListView) host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index)
                .getView().findViewById(R.id.listview);
    }

    @Test
    public void likeMeListsWhoLikedMeNewestFirst() throws Exception {
        String me = loginMan(0);
        String[] first = publisher("0", 0);
        String[] second = publisher("0", 0);
        like(first, new String[]{me});
        like(second, new String[]{me});
        stubserver.Store.setProfileField(first[0], "img", "first.jpg");
        final LikeMeActivity likes = open(LikeMeActivity.class);
        final ListView list = (ListView) likes.findViewById(R.id.listview);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        }, 10000));
        assertEquals(java.util.Arrays.asList(second[0], first[0]), rowIds(list));
        // a row scrolled off and reused for the other user loads that user's avatar
        View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) reused.findViewById(R.id.img)).contains("first.jpg"));
        list.performItemClick(null, 1, 1);
        assertEquals(first[0], AppHost.nextStarted(300).getStringExtra("user_id"));
    }

    @Test
    public void likeMeTakesADragBeforeItsFirstPage() throws Exception {
        loginMan(0);
        final LikeMeActivity likes = open(LikeMeActivity.class);
        final ListView list = (ListView) likes.findViewById(R.id.listview);
        likes.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return list.getAdapter() != null;
            }
        }, 10000));
    }

    // ---- rules ----

    @Test
    public void headerShowsOnlyThePlacesABoardHas() throws Exception {
        boards();
        loginMan(0);
        Fragment tab = mainTab(R.id.tab_rank, TabRankFragment.class);
        ListView boys = list(tab, 0);
        ListView girls = list(tab, 1);
        UpdateNewPersonals event = new UpdateNewPersonals();
        event.setPersonalsList(JacksonFactory.getDefaultInstance().fromString(
                "{\"male\":[{\"id\":\"1\"},{\"id\":\"2\"}],\"female\":[]}", NewPersonalsDataJson.class));
        EventBus.getDefault().post(event);

        View top = header(boys);
        assertEquals(View.VISIBLE, ((View) top.findViewById(R.id.top2_img).getParent()).getVisibility());
        assertEquals(View.INVISIBLE, ((View) top.findViewById(R.id.top3_img).getParent()).getVisibility());
        assertEquals(0, rowIds(boys).size());
        assertEquals(View.INVISIBLE, ((View) header(girls).findViewById(R.id.top1_img).getParent()).getVisibility());
    }

    @Test
    public void aManOpensOnlyWomensProfiles() throws Exception {
        boards();
        loginMan(0);
        Fragment tab = mainTab(R.id.tab_rank, TabRankFragment.class);
        String refused = RuntimeEnvironment.getApplication().getString(R.string.rank_sex_conflict_man);

        ListView boys = list(tab, 0);
        assertNull(tapForProfile(header(boys).findViewById(R.id.top1_img)));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        boys.performItemClick(null, 1, 1);
        assertNull(AppHost.nextStarted(300));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(tapForProfile(header(list(tab, 2)).findViewById(R.id.top1_img)));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void richBoardStopsAtTwoHundred() throws Exception {
        for (int i = rankBoard(1, 300).size(); i < 205; i++) {
            publisher("1", 60);
        }
        loginMan(0);
        Fragment tab = mainTab(R.id.tab_rank, TabRankFragment.class);
        final ListView rich = list(tab, 2);
        RankRichFragment page = (RankRichFragment) page(tab, 2);
        while (rich.getFooterViewsCount() > 0) {
            final int shown = rich.getAdapter().getCount();
            page.onScroll(rich, shown - 1, 1, shown);
            page.onScrollStateChanged(rich, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertTrue(AppHost.runUntil(new AppHost.Condition() {
                public boolean holds() {
                    return rich.getAdapter().getCount() != shown;
                }
            }, 10000));
        }
        assertEquals(rankBoard(1, 300).subList(3, 200), rowIds(rich));
    }

    @Test
    public void goldDialogWithoutThePrivilegeOrWithoutTheGold() throws Exception {
        loginMan(0);
        MyRankActivity rank = open(MyRankActivity.class);
        rank.findViewById(R.id.zy_action).performClick();
        String noGold = RuntimeEnvironment.getApplication().getString(R.string.roblist_not_sufficient_funds);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(noGold, text(dialog.getWindow().getDecorView(), R.id.content));

        final String me = loginMan(0, "2");
        rank = open(MyRankActivity.class);
        rank.findViewById(R.id.zy_action).performClick();
        assertEquals(noGold, text(shownDialog(dialog).getWindow().getDecorView(), R.id.content));
        assertEquals(-1, noticeBoard("male").indexOf(me));
    }
}
