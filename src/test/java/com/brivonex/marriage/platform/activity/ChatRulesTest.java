package com.brivonex.marriage.platform.activity;

import android.content.ContentValues;

import com.brivonex.marriage.platform.AppHost;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.model.Conversation;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.model.QaLimit;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.request.QaLimitManager;
import com.brivonex.marriage.platform.upload.MessageHandler;
import com.brivonex.marriage.platform.websocket.SocketManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the chat rests on: delivery codes, duplicates, the Q&A limit, stale pending messages. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatRulesTest {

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

    @Test
    public void echoMarksDeliveredOrFailedForAnUnknownAddressee() {
        ChatTest.loginAs(a);
        ChatTest.type(ChatTest.openChat(b), "到了吗");
        ChatTest.waitStatus("到了吗", 1);

        ChatTest.Account nobody = new ChatTest.Account();
        nobody.id = "99999999";
        nobody.user = new User();
        ChatTest.type(ChatTest.openChat(nobody), "有人吗");
        ChatTest.waitStatus("有人吗", 2);
    }

    static Message incoming(String guid, String from) {
        Message message = new Message();
        message.setType("message");
        message.setContent("你好");
        message.setFrom_client_id(from);
        message.setTo_client_id(AppSession.getUserId());
        message.setGuid(guid);
        message.setTime("" + System.currentTimeMillis() / 1000);
        return message;
    }

    @Test
    public void aMessageDeliveredTwiceIsStoredAndCountedOnce() {
        MessageHandler.handleMessage(incoming("g-1", a.id));
        MessageHandler.handleMessage(incoming("g-1", a.id));
        MessageHandler.handleMessage(incoming("g-2", a.id));
        assertEquals(2, DataSupport.where("from_client_id = ?", a.id).count(Message.class));
        Conversation conversation = DataSupport.where("user_id = ?", a.id).find(Conversation.class).get(0);
        assertEquals(2, conversation.getUnread_count());
    }

    @Test
    public void questionsAreLimitedAfterTwoRequestsForHalfAnHour() {
        QaLimitManager limits = QaLimitManager.getInstance();
        limits.saveQaLimit(a.id);
        assertFalse(limits.isLimited(a.id));
        limits.saveQaLimit(a.id);
        assertTrue(limits.isLimited(a.id));
        assertFalse(limits.isLimited(b.id));

        ContentValues old = new ContentValues();
        old.put("create_time", System.currentTimeMillis() - 31 * 60 * 1000L);
        DataSupport.updateAll(QaLimit.class, old);
        assertFalse(limits.isLimited(a.id));
        assertEquals(0, DataSupport.where("user_id = ?", a.id).count(QaLimit.class));
    }

    @Test
    public void pendingMessagesOlderThanNineSecondsFail() {
        Message stale = incoming("g-3", AppSession.getUserId());
        stale.setTime("" + (System.currentTimeMillis() / 1000 - 10));
        stale.save();
        Message fresh = incoming("g-4", AppSession.getUserId());
        fresh.save();
        assertEquals(1, SocketManager.markExpiredFailed());
        assertEquals(2, DataSupport.find(Message.class, stale.getId()).getLocal_status());
        assertEquals(0, DataSupport.find(Message.class, fresh.getId()).getLocal_status());
    }
}
