package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.marriage.platform.AppHost;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.websocket.SocketManager;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The likes a user received, listed in the notices screen. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageNoticesTest {

    ChatTest.Account a;
    ChatTest.Account b;

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
        AppHost.appInForeground();
        ChatTest.device = null;
        a = ChatTest.newAccount();
        b = ChatTest.newAccount();
    }

    /** A likes B, as the home feed's like button sends it. */
    void like(ChatTest.Account to) {
        Message message = new Message();
        message.setType("message");
        message.setMedia("like");
        message.setContent("hi，很高兴遇到你, 求勾搭");
        message.setTo_client_id(to.id);
        SocketManager.send(message);
    }

    static MessageNoticesActivity open(final int rows) {
        final MessageNoticesActivity notices = AppHost.launch(MessageNoticesActivity.class, new Intent()).get();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return notices.listData.size() == rows;
            }
        }, 10000));
        return notices;
    }

    @Test
    public void likesAreListedOpenTheSenderAndCanBeDeletedOrCleared() {
        ChatTest.loginAs(a);
        like(b);
        like(b);
        ChatTest.loginAs(b);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return DataSupport.where("media = ?", "like").count(Message.class) == 2;
            }
        }, 10000));

        MessageNoticesActivity notices = open(2);
        ListView list = notices.findViewById(R.id.notice_list);
        assertEquals("hi，很高兴遇到你, 求勾搭", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.content)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent profile = AppHost.nextStarted(5000);
        assertEquals(notices.getString(R.string.class_profile_activity), profile.getComponent().getClassName());
        assertEquals(a.id, profile.getStringExtra("user_id"));
        assertEquals(1, DataSupport.where("media = ? and read = 1", "like").count(Message.class));

        new MenuItemClickListener(notices).onMenuItemClick(0, new SwipeMenu(notices), 1);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return DataSupport.where("media = ?", "like").count(Message.class) == 1;
            }
        }, 5000));

        notices = open(1);
        notices.findViewById(R.id.header_right_image).performClick();
        ((ViewGroup) notices.bottomp.getContentView()).getChildAt(0).performClick();
        notices.dialog.findViewById(R.id.confirm).performClick();
        final MessageNoticesActivity cleared = notices;
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return cleared.listData.isEmpty();
            }
        }, 5000));
        assertEquals(0, DataSupport.where("media = ?", "like").count(Message.class));
    }
}
