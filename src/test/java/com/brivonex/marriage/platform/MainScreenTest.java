package com.brivonex.marriage.platform;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.marriage.platform.activity.ChatActivity;
import com.brivonex.marriage.platform.activity.MainActivity;
import com.daimajia.slider.library.SliderLayout;
import com.brivonex.marriage.platform.activity.SearchActivity;
import com.brivonex.marriage.platform.activity.SearchResultActivity;
import com.brivonex.marriage.platform.activity.StartActivity;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.fragment.HomeNearbyFragment;
import com.brivonex.marriage.platform.fragment.HomeRecommendFragment;
import com.brivonex.marriage.platform.fragment.TabHomeFragment;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.upload.HelloReceiveManager;
import com.brivonex.marriage.platform.widget.form.FormView;
import com.brivonex.marriage.platform.websocket.SocketManager;
import com.jayfeng.lesscode.core.AppLess;
import com.jayfeng.lesscode.core.SharedPreferenceLess;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen, the home tab's recommended and nearby feeds, and search. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
        SharedPreferenceLess.$put(RuntimeEnvironment.getApplication(), AppSession.userGuideKey, AppLess.$vername());
    }

    @After
    public void tearDown() {
        SocketManager.disconnect();
    }

    private static MainActivity openMain() {
        return AppHost.launch(MainActivity.class, new Intent()).get();
    }

    private static Fragment homePage(MainActivity main, Class<? extends Fragment> cls) {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(page)) {
                return page;
            }
        }
        return null;
    }

    /** Waits until the list shows at least one user; returns the users it shows. */
    private static List<User> shownUsers(final ListView list) {
        AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        }, 20000);
        List<User> users = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof User) {
                users.add((User) list.getAdapter().getItem(i));
            }
        }
        return users;
    }

    /** The recommended feed in its one-user-a-row form. */
    private static ListView recommendList(MainActivity main) {
        HomeRecommendFragment recommend = (HomeRecommendFragment) homePage(main, HomeRecommendFragment.class);
        recommend.getView().findViewById(R.id.switch_list).performClick();
        return (ListView) recommend.getView().findViewById(R.id.listview);
    }

    private static String[] newWoman(int age) {
        return AppHost.registerOtherUser("0", age);
    }

    @Test
    public void savedLoginStartOpensMainScreenWithHomeTabAndChatSocket() {
        AppHost.loginNewUser();
        AppHost.launch(StartActivity.class, new Intent());
        Intent next = AppHost.nextStarted(20000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = AppHost.launch(MainActivity.class, next).get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof TabHomeFragment);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                return SocketManager.getSocket().getConnection().isOpen();
            }
        }, 10000));
    }

    @Test
    public void recommendedFeedListsWomenForAManAndPages() {
        List<String> women = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            women.add(newWoman(25)[0]);
        }
        AppHost.registerOtherUser("1", 30);
        AppHost.loginNewUser();
        MainActivity main = openMain();
        ListView list = recommendList(main);

        List<User> firstPage = shownUsers(list);
        assertEquals(15, firstPage.size());
        for (User user : firstPage) {
            assertEquals("0", user.getSex());
        }
        assertEquals(2, AppSession.getRecommendPageStart());

        HomeRecommendFragment recommend = (HomeRecommendFragment) homePage(main, HomeRecommendFragment.class);
        list.setSelection(list.getAdapter().getCount() - 1);
        recommend.onScroll(list, list.getAdapter().getCount() - 1, 1, list.getAdapter().getCount());
        recommend.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        final ListView shown = list;
        final int before = firstPage.size();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                return shownUsers(shown).size() > before;
            }
        }, 20000));
        assertTrue(ids(shownUsers(list)).contains(women.get(0)));

        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.user_info_content).performClick();
        Intent profile = AppHost.nextStarted(5000);
        assertEquals(className(R.string.class_profile_activity), profile.getComponent().getClassName());
        assertEquals(firstPage.get(0).getId(), profile.getStringExtra("user_id"));
        row.findViewById(R.id.msg_container).performClick();
        assertEquals(className(R.string.class_chat_activity), AppHost.nextStarted(5000).getComponent().getClassName());

        SliderLayout slider = (SliderLayout) list.findViewById(R.id.slider);
        slider.getCurrentSlider().getView().performClick();
        Intent ad = AppHost.nextStarted(5000);
        assertEquals(className(R.string.class_common_webview_activity), ad.getComponent().getClassName());
        assertTrue(ad.getStringExtra("url").startsWith("http://www."));
    }

    private static String className(int classString) {
        return RuntimeEnvironment.getApplication().getString(classString);
    }

    private static List<String> ids(List<User> users) {
        List<String> ids = new ArrayList<>();
        for (User user : users) {
            ids.add(user.getId());
        }
        return ids;
    }

    @Test
    public void recommendedFeedOnItsLastPageRestartsAtPageOne() {
        AppHost.loginNewUser();
        AppSession.setRecommendPageStart(2000);
        MainActivity main = openMain();
        shownUsersOrNone(recommendList(main));
        assertEquals(1, AppSession.getRecommendPageStart());
    }

    private static void shownUsersOrNone(final ListView list) {
        AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null && list.getFooterViewsCount() == 0 && AppSession.getRecommendPageStart() == 1;
            }
        }, 20000);
    }

    @Test
    public void nearbyFeedListsMenForAWomanWithDistance() throws Exception {
        String man = AppHost.registerOtherUser("1", 33)[0];
        AppHost.registerOtherUser("0", 26);
        newWoman(24);
        AppHost.loginLastRegistered();
        MainActivity main = openMain();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        HomeNearbyFragment nearby = (HomeNearbyFragment) homePage(main, HomeNearbyFragment.class);
        ListView list = (ListView) nearby.getView().findViewById(R.id.listview);

        List<User> users = shownUsers(list);
        assertTrue(ids(users).contains(man));
        for (User user : users) {
            assertEquals("1", user.getSex());
        }
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.distance)).getText().toString().endsWith("km"));
    }

    @Test
    public void likeFromTheFeedReachesTheWomanOverTheChatServer() throws Exception {
        String[] woman = newWoman(27);
        final List<String> received = new ArrayList<>();
        WebSocketClient her = new WebSocketClient(new URI("ws://im.app-service.example:9282"), new Draft_17()) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                synchronized (received) {
                    received.add(message);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        her.connectBlocking();
        her.send("{\"type\":\"login\",\"from_client_id\":\"" + woman[0] + "\",\"token\":\"" + woman[1] + "\",\"content\":\"login\"}");

        final String me = AppHost.loginNewUser();
        MainActivity main = openMain();
        ListView list = recommendList(main);
        List<User> users = shownUsers(list);
        int row = ids(users).indexOf(woman[0]);
        AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                return SocketManager.getSocket().getConnection().isOpen();
            }
        }, 10000);
        list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(R.id.like_container).performClick();

        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                synchronized (received) {
                    for (String frame : received) {
                        if (frame.contains("\"media\":\"like\"") && frame.contains("\"from_client_id\":\"" + me + "\"")) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }, 10000));
        assertTrue(HelloReceiveManager.hasHello(woman[0]));
        her.close();
    }

    @Test
    public void likingAHotUserWithoutPrivilegeShowsTheVipDialogAndSendsNothing() {
        String hot = newWoman(29)[0];
        stubserver.Store.setProfileField(hot, "hot", "1");
        AppHost.loginNewUser();
        MainActivity main = openMain();
        ListView list = recommendList(main);
        int row = ids(shownUsers(list)).indexOf(hot);
        list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(R.id.like_container).performClick();

        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(HelloReceiveManager.hasHello(hot));
    }

    @Test
    public void aGrantedPrivilegeHoldsAfterARestartAndAHotUserIsLiked() {
        String hot = newWoman(29)[0];
        stubserver.Store.setProfileField(hot, "hot", "1");
        stubserver.Store.grantPrivilege(AppHost.loginNewUser(), "4", 30);
        // a new process holds no privilege list
        AppSession.setUserPower(null);
        AppHost.launch(StartActivity.class, new Intent());
        MainActivity main = AppHost.launch(MainActivity.class, AppHost.nextStarted(20000)).get();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                return AppSession.hasPrivilege(4);
            }
        }, 10000));
        ListView list = recommendList(main);
        int row = ids(shownUsers(list)).indexOf(hot);
        list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(R.id.like_container).performClick();
        assertTrue(HelloReceiveManager.hasHello(hot));
    }

    @Test
    public void searchByAgeAndAddressListsMatchingWomenOnly() {
        String match = newWoman(31)[0];
        stubserver.Store.setProfileField(match, "addr", "杭州");
        String otherAge = newWoman(32)[0];
        stubserver.Store.setProfileField(otherAge, "addr", "杭州");
        String otherAddr = newWoman(31)[0];
        stubserver.Store.setProfileField(otherAddr, "addr", "广州");
        AppHost.loginNewUser();

        SearchActivity search = AppHost.launch(SearchActivity.class, new Intent()).get();
        ((FormView) search.findViewById(R.id.age)).setFormValue("31");
        ((FormView) search.findViewById(R.id.addr)).setFormValue("杭州");
        search.findViewById(R.id.header_right_text).performClick();
        Intent next = AppHost.nextStarted(5000);
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());

        SearchResultActivity result = AppHost.launch(SearchResultActivity.class, next).get();
        List<User> users = shownUsers((ListView) result.findViewById(R.id.listview));
        assertEquals(1, users.size());
        assertEquals(match, users.get(0).getId());

        ((ListView) result.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        Intent profile = AppHost.nextStarted(5000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.class_profile_activity), profile.getComponent().getClassName());
        assertEquals(match, profile.getStringExtra("user_id"));
    }

    @Test
    public void emptySearchFormIsRefused() {
        AppHost.loginNewUser();
        SearchActivity search = AppHost.launch(SearchActivity.class, new Intent()).get();
        search.findViewById(R.id.header_right_text).performClick();
        assertNull(AppHost.nextStarted(1000));
        assertEquals("您未设置搜索条件，请设置搜索条件后搜索", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatFilterForAManWithoutPrivilegeSixIsTurnedBack() {
        AppHost.loginNewUser();
        SearchActivity search = AppHost.launch(SearchActivity.class, new Intent()).get();
        ((FormView) search.findViewById(R.id.age)).setFormValue("30");
        search.findViewById(R.id.weixin).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        search.findViewById(R.id.header_right_text).performClick();
        Intent next = AppHost.nextStarted(5000);
        assertFalse(next.getBooleanExtra("user_wechat", false));
    }

    @Test
    public void messageFromAnotherUserArrivesOverTheSocketAndShowsOnTheUnreadBadge() throws Exception {
        String[] woman = newWoman(26);
        final String me = AppHost.loginNewUser();
        ActivityController<MainActivity> shown = AppHost.launch(MainActivity.class, new Intent());
        final MainActivity main = shown.get();
        AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                return SocketManager.getSocket().getConnection().isOpen();
            }
        }, 10000);

        WebSocketClient her = new WebSocketClient(new URI("ws://im.app-service.example:9282"), new Draft_17()) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        her.connectBlocking();
        her.send("{\"type\":\"message\",\"from_client_id\":\"" + woman[0] + "\",\"to_client_id\":\"" + me
                + "\",\"content\":\"你好\",\"guid\":\"g-1\",\"token\":\"" + woman[1] + "\"}");
        final String from = woman[0];
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                return org.litepal.crud.DataSupport.where("from_client_id = ? and content = ?", from, "你好").count(com.brivonex.marriage.platform.model.Message.class) == 1;
            }
        }, 10000));
        her.close();

        final TextView badge = (TextView) main.findViewById(R.id.tab_message_unread);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                return badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString());
            }
        }, 5000));

        // the chat is read, then the user comes back to the main screen
        shown.pause().stop();
        Intent chat = new Intent(main, ChatActivity.class).putExtra("user_id", from).putExtra("user_name", "她");
        ActivityController<ChatActivity> read = AppHost.launch(ChatActivity.class, chat);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                return org.litepal.crud.DataSupport.where("user_id = ? and unread_count = 0", from).count(com.brivonex.marriage.platform.model.Conversation.class) == 1;
            }
        }, 5000));
        read.pause().stop().destroy();
        shown.restart().resume();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void conversationStartAndRankEventSwitchTabs() {
        AppHost.loginNewUser();
        MainActivity main = AppHost.launch(MainActivity.class, new Intent().putExtra("to_conversation", true)).get();
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.tab_message)).isChecked());

        EventBus.getDefault().post(new com.brivonex.marriage.platform.event.UpdateRank(1));
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.tab_rank)).isChecked());
    }
}
