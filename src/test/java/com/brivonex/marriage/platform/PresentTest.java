package com.brivonex.marriage.platform;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.marriage.platform.activity.MePresentActivity;
import com.brivonex.marriage.platform.activity.PresentMallActivity;
import com.brivonex.marriage.platform.activity.UserPresentActivity;
import com.brivonex.marriage.platform.activity.WebViewActivity;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.model.Present;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Gifts: the shop buys a gift for another user, who claims it from his gift box. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PresentTest {

    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
    }

    @After
    public void tearDown() {
        closeFinished(true);
    }

    /** Destroys the finished screens (all of them at the end), as the device would. */
    private void closeFinished(boolean all) {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (all || opened.get(i).get().isFinishing()) {
                opened.remove(i).pause().stop().destroy();
            }
        }
    }

    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = AppHost.launch(cls, intent);
        opened.add(controller);
        return controller.get();
    }

    private PresentMallActivity openShopFor(Class<? extends PresentMallActivity> cls, String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("user_id", userId);
        intent.putExtra("user_img", "");
        intent.putExtra("user_name", "她");
        final PresentMallActivity shop = open(cls, intent);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                RecyclerView grid = (RecyclerView) shop.findViewById(R.id.recyclerview);
                return grid.getAdapter() != null && grid.getChildCount() > 0;
            }
        }, 20000));
        return shop;
    }

    /** Taps the gift in the given cell of the shop's grid and waits for the server's answer. */
    private void tapGift(final PresentMallActivity shop, int position) {
        final int toasts = ShadowToast.shownToastCount();
        final Dialog dialogBefore = ShadowDialog.getLatestDialog();
        RecyclerView grid = (RecyclerView) shop.findViewById(R.id.recyclerview);
        grid.getChildAt(position).findViewById(R.id.present_item).performClick();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.shownToastCount() > toasts
                        || ShadowDialog.getLatestDialog() != dialogBefore && ShadowDialog.getLatestDialog() != null;
            }
        }, 20000));
        closeFinished(false);
    }

    /** Registers the receiver, then the buyer, who is the one logged in afterwards. */
    private static String[] receiverThenBuyer() {
        String receiver = AppHost.loginNewUser();
        String receiverToken = AppSession.getToken();
        String buyer = AppHost.loginNewUser();
        return new String[]{receiver, receiverToken, buyer};
    }

    /** The gift box's list on the unreceived (0) or received (1) tab, once it has loaded. */
    private static ListView giftList(MePresentActivity box, int tab) {
        box.findViewById(tab == 0 ? R.id.unreceive_btn : R.id.receive_btn).performClick();
        AppHost.advance(1);
        final ListView list = (ListView) box.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView().findViewById(R.id.listview);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                return list.getChildCount() > 0 && list.getItemAtPosition(0) instanceof Present;
            }
        }, 20000));
        return list;
    }

    @Test
    public void goldBuysAGiftForAnotherUserAndSendsItsFlower() {
        String[] users = receiverThenBuyer();
        stubserver.Store.addGold(users[2], 100);
        PresentMallActivity shop = openShopFor(PresentMallActivity.class, users[0]);

        tapGift(shop, 0);

        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shop.isFinishing());
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                return DataSupport.where("media = ?", "flower").count(Message.class) > 0;
            }
        }, 10000));
        Message flower = DataSupport.where("media = ?", "flower").find(Message.class).get(0);
        assertEquals(users[0], flower.getTo_client_id());
        assertNotNull(flower.getPresent_upid());
    }

    @Test
    public void receiverClaimsTheGiftAndThanksItsSender() {
        String[] users = receiverThenBuyer();
        stubserver.Store.addGold(users[2], 100);
        tapGift(openShopFor(PresentMallActivity.class, users[0]), 0);
        AppSession.setUserId(users[0]);
        AppSession.setToken(users[1]);

        MePresentActivity box = open(MePresentActivity.class, new Intent());
        ListView unreceived = giftList(box, 0);
        View row = unreceived.getChildAt(0);
        assertEquals(users[2], ((Present) unreceived.getItemAtPosition(0)).getFrom_id());
        final View claim = row.findViewById(R.id.present_receive);
        claim.performClick();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                return DataSupport.where("content = ?", "我收到了你的礼物，谢谢~").count(Message.class) > 0;
            }
        }, 20000));

        assertEquals("1", ((Present) unreceived.getItemAtPosition(0)).getState());
        assertEquals(users[2], DataSupport.where("content = ?", "我收到了你的礼物，谢谢~").find(Message.class).get(0).getTo_client_id());
        assertNotNull(ShadowToast.getLatestToast());
        // the box is opened again to see the claimed gift under received
        box.finish();
        closeFinished(false);
        ListView received = giftList(open(MePresentActivity.class, new Intent()), 1);
        assertEquals("送我玫瑰", ((TextView) received.getChildAt(0).findViewById(R.id.present_name)).getText().toString());
    }

    @Test
    public void aClaimTheServerRefusesLeavesTheGiftUnclaimedAndUnthanked() throws Exception {
        String[] users = receiverThenBuyer();
        stubserver.Store.addGold(users[2], 100);
        tapGift(openShopFor(PresentMallActivity.class, users[0]), 0);
        AppSession.setUserId(users[0]);
        AppSession.setToken(users[1]);
        ListView unreceived = giftList(open(MePresentActivity.class, new Intent()), 0);
        Present gift = (Present) unreceived.getItemAtPosition(0);
        // claimed meanwhile on her other device
        HttpURLConnection other = (HttpURLConnection) new URL(ApiUrls.receivePresentUrl(gift.getId())).openConnection();
        other.setRequestProperty("token", users[1]);
        other.getInputStream().close();

        unreceived.getChildAt(0).findViewById(R.id.present_receive).performClick();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                return "礼物已领取".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 20000));
        assertEquals("0", gift.getState());
        assertEquals(0, DataSupport.where("content = ?", "我收到了你的礼物，谢谢~").count(Message.class));
    }

    @Test
    public void aShopLeftBehindAnotherDoesNotBuyTheGiftToo() {
        String[] users = receiverThenBuyer();
        stubserver.Store.addGold(users[2], 100);
        openShopFor(PresentMallActivity.class, users[0]);
        opened.get(opened.size() - 1).pause().stop();

        tapGift(openShopFor(PresentMallActivity.class, users[0]), 0);

        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        // no purchase waits in the shop behind, to run when it is shown again: its dialog would show
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void noGoldOpensTheGoldDialogWhosePayPageStaysUnpaid() throws Exception {
        String[] users = receiverThenBuyer();
        PresentMallActivity shop = openShopFor(PresentMallActivity.class, users[0]);

        tapGift(shop, 0);

        assertFalse(shop.isFinishing());
        Dialog gold = ShadowDialog.getLatestDialog();
        assertTrue(gold.isShowing());
        gold.findViewById(R.id.confirm).performClick();
        Intent page = AppHost.nextStarted(5000);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertTrue(url, url.contains("id=99999"));
        InputStream in = new URL(new URI(url).toASCIIString()).openStream();
        String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        assertTrue(html, html.contains("订单未支付"));
    }

    @Test
    public void aUsersReceivedGiftsAreCountedByKind() {
        String[] users = receiverThenBuyer();
        stubserver.Store.addGold(users[2], 100);
        tapGift(openShopFor(PresentMallActivity.class, users[0]), 1);
        tapGift(openShopFor(PresentMallActivity.class, users[0]), 0);
        tapGift(openShopFor(PresentMallActivity.class, users[0]), 0);
        AppSession.setUserId(users[0]);
        AppSession.setToken(users[1]);

        // her own list (state 10) counts unreceived gifts too
        RecyclerView grid = (RecyclerView) openShopFor(UserPresentActivity.class, users[0]).findViewById(R.id.recyclerview);

        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("2", ((TextView) grid.getChildAt(0).findViewById(R.id.present_num)).getText().toString());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.price).getVisibility());
    }
}
