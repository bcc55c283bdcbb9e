package com.brivonex.marriage.platform.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.marriage.platform.AppHost;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.websocket.SocketManager;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    @After
    public void tearDown() {
        ChatTest.closeScreens();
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

    @Test
    public void aMessageArrivingInTheBackgroundIsNotified() {
        ChatTest.loginAs(a);
        ChatTest.type(ChatTest.openChat(b), "睡了吗");
        ChatTest.waitStatus("睡了吗", 1);
        // the home screen is in front now
        android.app.ActivityManager.RunningTaskInfo home = new android.app.ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(home));

        ChatTest.loginAs(b);
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return shadowOf(manager).getAllNotifications().size() == 1;
            }
        }, 10000));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(a.user.getUser_name() + "：睡了吗", notification.tickerText.toString());
    }
}
