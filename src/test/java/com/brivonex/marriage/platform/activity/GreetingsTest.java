package com.brivonex.marriage.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.brivonex.marriage.platform.AppHost;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.widget.CommonDialog;
import com.brivonex.marriage.platform.widget.slidecard.CardSlidePanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Mass greetings: the horn's ticked users, and the recommended set. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GreetingsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
        AppHost.appInForeground();
        ChatTest.device = null;
        for (int i = 0; i < 3; i++) {
            ChatTest.newAccount();
        }
    }

    static List<String> greeted() {
        List<String> ids = new ArrayList<String>();
        for (Message message : DataSupport.where("from_client_id = ?", AppSession.getUserId()).find(Message.class)) {
            ids.add(message.getTo_client_id());
        }
        return ids;
    }

    static boolean goldDialogShown() {
        return ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    /** The colour the screen shows 1px right of the view's left edge, at its middle row. */
    static int colourAtLeftOf(Activity activity, View view) {
        Bitmap bitmap = AppHost.drawScreen(activity);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return bitmap.getPixel(at[0] + 1, at[1] + view.getHeight() / 2);
    }

    /** The horn screen once its first card shows. */
    static HornActivity openHorn() {
        final HornActivity horn = AppHost.launch(HornActivity.class, new Intent()).get();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return horn.slidePanel.getChildCount() > 0;
            }
        }, 10000));
        return horn;
    }

    @Test
    public void hornGreetsOnlyTheTickedUsersOnceGoldAllows() {
        ChatTest.Account me = ChatTest.newAccount();
        final HornActivity horn = openHorn();
        ViewGroup card = (ViewGroup) ((CardSlidePanel) horn.findViewById(R.id.image_slide_panel)).getChildAt(0);
        assertTrue(card.getChildCount() >= 3);
        List<String> ticked = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            ((CheckBox) ((ViewGroup) card.getChildAt(i)).getChildAt(1)).performClick();
            ticked.add(horn.dataList.get(0).users.get(i).getId());
        }
        horn.findViewById(R.id.card_right_btn).performClick();
        Intent compose = AppHost.nextStarted(5000);
        assertEquals(HornSendMessageActivity.class.getName(), compose.getComponent().getClassName());
        final HornSendMessageActivity sender = AppHost.launch(HornSendMessageActivity.class, compose).get();

        sender.findViewById(R.id.send).performClick();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return goldDialogShown();
            }
        }, 10000));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(greeted().isEmpty());

        Store.addGold(me.id, 2);
        sender.findViewById(R.id.send).performClick();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return sender.isFinishing();
            }
        }, 10000));
        assertEquals(ticked, greeted());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void afterTheLastCardTheHornTipsARest() throws Exception {
        ChatTest.Account me = ChatTest.newAccount();
        Store.addGold(me.id, 60);
        final HornActivity horn = openHorn();
        while (horn.slidePanel.getVisibleCardCount() > 0) {
            // a card is still shown: no tip yet
            assertTrue(horn.findViewById(R.id.tip_container).getVisibility() != View.VISIBLE);
            ViewGroup card = (ViewGroup) horn.slidePanel.getChildAt(0);
            assertEquals(Color.WHITE, colourAtLeftOf(horn, card));
            for (int i = 0; i < card.getChildCount(); i++) {
                ((CheckBox) ((ViewGroup) card.getChildAt(i)).getChildAt(1)).performClick();
            }
            horn.findViewById(R.id.card_right_btn).performClick();
            final HornSendMessageActivity sender = AppHost.launch(HornSendMessageActivity.class, AppHost.nextStarted(5000)).get();
            sender.findViewById(R.id.send).performClick();
            assertTrue(AppHost.runUntil(new AppHost.Condition() {
                public boolean holds() {
                    return sender.isFinishing();
                }
            }, 10000));
            AppHost.advance(500);
        }
        assertEquals(View.VISIBLE, horn.findViewById(R.id.tip_container).getVisibility());
        assertEquals("休息一下，稍后为你继续推荐", ((TextView) horn.findViewById(R.id.tip_text)).getText().toString());
        AppHost.showScreen(horn);
        // the white tip reads on the screen's dark background, not on a white panel
        assertEquals(Color.parseColor("#37474F"), colourAtLeftOf(horn, horn.findViewById(R.id.tip_container)));
    }

    @Test
    public void recommendGreetsTheUsersLeftSelected() {
        ChatTest.Account me = ChatTest.newAccount();
        Store.addGold(me.id, 9);
        final RecommendActivity recommend = AppHost.launch(RecommendActivity.class, new Intent()).get();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return recommend.listData.get(0).getId() != null;
            }
        }, 10000));
        GridView grid = recommend.findViewById(R.id.recommend_person);
        View first = grid.getAdapter().getView(0, null, grid);
        first.findViewById(R.id.avatar).performClick();
        assertEquals(View.INVISIBLE, first.findViewById(R.id.far_love).getVisibility());
        List<String> expected = new ArrayList<String>();
        for (User user : recommend.listData.subList(1, recommend.listData.size())) {
            expected.add(user.getId());
        }

        recommend.findViewById(R.id.go_btn).performClick();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return recommend.isFinishing();
            }
        }, 10000));
        assertEquals(expected, greeted());
    }
}
