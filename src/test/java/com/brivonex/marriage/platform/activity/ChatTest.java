package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import com.brivonex.marriage.platform.widget.swipemenu.OnSwipeMenuItemClickListener;
import com.brivonex.marriage.platform.widget.swipemenu.SwipeMenuListView;
import android.os.Environment;
import android.view.ViewGroup;
import com.brivonex.marriage.platform.audio.AudioPlayer;
import com.brivonex.marriage.platform.audio.AudioRecorder;
import com.brivonex.marriage.platform.audio.FileDownloader;
import com.brivonex.marriage.platform.common.ApiUrls;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.SeekBar;
import com.brivonex.marriage.platform.widget.CommonDialog;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Store;
import java.io.FileOutputStream;
import java.util.ArrayList;
import static org.robolectric.Shadows.shadowOf;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.marriage.platform.AppHost;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.model.Conversation;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.websocket.SocketManager;
import com.brivonex.marriage.platform.widget.actionsheet.ActionSheet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Two users registered through the app chat with each other over the chat server. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    /** A user registered on this device earlier: his stored login. */
    static class Account {
        String id;
        String token;
        User user;
    }

    Account a;
    Account b;
    static Account device;

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
        AppHost.appInForeground();
        device = null;
        a = newAccount();
        b = newAccount();
    }

    /**
     * Screens close with their test, before the socket: a chat screen left open would still send
     * the next test's photo, and its send after the socket closed opens one more, as the old user.
     */
    @After
    public void tearDown() {
        closeScreens();
    }

    static void closeScreens() {
        AppHost.closeScreens();
        SocketManager.disconnect();
    }

    static Account newAccount() {
        Account account = new Account();
        account.id = AppHost.loginNewUser();
        assertNotNull(account.id);
        account.token = AppSession.getToken();
        account.user = AppSession.loadCurrentUser(true);
        return account;
    }

    /**
     * The account's own device: the stored login becomes his, the local database his own (each
     * user keeps his copy of the chat), and the chat socket logs in again as the main screen does
     * on start.
     */
    static void loginAs(Account account) {
        SocketManager.disconnect();
        // the old connection's close handling still writes to the database it had
        final long closed = System.currentTimeMillis() + 1000;
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return System.currentTimeMillis() > closed;
            }
        }, 2000);
        File db = RuntimeEnvironment.getApplication().getDatabasePath("marriage.db");
        Connector.getDatabase().close();
        if (device != null) {
            db.renameTo(new File(db.getParent(), device.id));
        } else {
            db.delete();
        }
        new File(db.getParent(), account.id).renameTo(db);
        device = account;
        AppSession.setUserId(account.id);
        AppSession.setToken(account.token);
        AppSession.setCurrentUser(account.user);
        // a message handled while waiting may have sent its receipt, and that send opened a socket
        // again, logged in as the user before
        SocketManager.disconnect();
        setLoggedIn(false);
        SocketManager.connect();
        // now and then a new socket's handshake is never answered: a fresh socket is tried then
        final long[] retry = {System.nanoTime() + 5000000000L};
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                if (!loggedIn() && System.nanoTime() > retry[0]) {
                    SocketManager.disconnect();
                    SocketManager.connect();
                    retry[0] += 5000000000L;
                }
                return loggedIn();
            }
        }, 20000));
    }

    /** The socket's login state (a new process starts logged out). */
    static boolean loggedIn() {
        try {
            Field field = SocketManager.class.getDeclaredField("loggedIn");
            field.setAccessible(true);
            return field.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void setLoggedIn(boolean value) {
        try {
            Field field = SocketManager.class.getDeclaredField("loggedIn");
            field.setAccessible(true);
            field.setBoolean(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The chat with the account, opened as the conversation list opens it. */
    static ChatActivity openChat(Account with) {
        Intent intent = new Intent();
        intent.setClassName("com.brivonex.marriage.platform", "com.brivonex.marriage.platform.activity.ChatActivity");
        intent.putExtra("user_id", with.id);
        intent.putExtra("user_name", with.user.getUser_name());
        intent.putExtra("user_img", with.user.getImg());
        final ChatActivity chat = AppHost.launch(ChatActivity.class, intent).get();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return chat.adapter != null;
            }
        }, 5000));
        return chat;
    }

    static void type(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edit)).setText(text);
        chat.findViewById(R.id.send).performClick();
    }

    /** My stored copy of the message with this content, once its status is the given one. */
    static Message waitStatus(final String content, final int status) {
        final Message[] found = new Message[1];
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                List<Message> rows = DataSupport.where("content = ? and from_client_id = ?", content, AppSession.getUserId()).find(Message.class);
                found[0] = rows.isEmpty() ? null : rows.get(0);
                return found[0] != null && found[0].getLocal_status() == status;
            }
        }, 10000));
        return found[0];
    }

    /** The chat's rows as shown: their text. */
    static String rowText(ChatActivity chat, int position) {
        ListView list = chat.findViewById(R.id.listview);
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.content)).getText().toString();
    }

    static Conversation conversationWith(Account other) {
        List<Conversation> list = DataSupport.where("me_user_id = ? and user_id = ?", AppSession.getUserId(), other.id).find(Conversation.class);
        return list.isEmpty() ? null : list.get(0);
    }

    @Test
    public void textAndEmojiGoBothWays() {
        loginAs(a);
        ChatActivity chat = openChat(b);
        type(chat, "你好[微笑]");
        waitStatus("你好[微笑]", 1);
        ListView list = chat.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        CharSequence shown = ((TextView) row.findViewById(R.id.content)).getText();
        assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
        assertEquals(ChatActivity.LAYOUT_TYPE_SEND, list.getAdapter().getItemViewType(0));

        loginAs(b);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return conversationWith(a) != null;
            }
        }, 10000));
        assertEquals(1, conversationWith(a).getUnread_count());
        chat = openChat(a);
        assertEquals("你好[微笑]", rowText(chat, 0));
        assertEquals(0, conversationWith(a).getUnread_count());
        type(chat, "你也好");
        waitStatus("你也好", 1);

        loginAs(a);
        chat = openChat(b);
        final ChatActivity shown2 = chat;
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return shown2.messages.size() == 2;
            }
        }, 10000));
        assertEquals("你也好", rowText(chat, 1));
        ListView list2 = chat.findViewById(R.id.listview);
        assertEquals(ChatActivity.LAYOUT_TYPE_RECEIVE, list2.getAdapter().getItemViewType(1));
    }

    @Test
    public void messageToSomeoneWhoBlockedMeFailsWithHisToast() {
        loginAs(b);
        ChatActivity chat = openChat(a);
        chat.findViewById(R.id.header_right_image).performClick();
        ((android.view.ViewGroup) chat.bottomp.getContentView()).getChildAt(2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        final ChatActivity blocker = chat;
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return blocker.isBlack;
            }
        }, 10000));

        loginAs(a);
        chat = openChat(b);
        type(chat, "在吗");
        waitStatus("在吗", 2);
        AppHost.idle();
        assertEquals("对方已将你拉黑，消息发送失败", ShadowToast.getTextOfLatestToast());
        ListView list = chat.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.error).getVisibility());

        // unblocked (his chat reads the black list on opening), the failed row is sent again
        loginAs(b);
        final ChatActivity unblocker = openChat(a);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return unblocker.isBlack;
            }
        }, 10000));
        unblocker.findViewById(R.id.header_right_image).performClick();
        ((android.view.ViewGroup) unblocker.bottomp.getContentView()).getChildAt(2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return !unblocker.isBlack;
            }
        }, 10000));

        loginAs(a);
        chat = openChat(b);
        list = chat.findViewById(R.id.listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.error).performClick();
        waitStatus("在吗", 1);

        // a long press deletes the row; the chat's last row takes the conversation with it
        list.getAdapter().getView(0, null, list).findViewById(R.id.content_container).performLongClick();
        assertEquals(0, DataSupport.where("content = ?", "在吗").count(Message.class));
        assertEquals(null, conversationWith(b));
        assertTrue(chat.isFinishing());
    }

    static String photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /** The newest message of this chat in my local database, once it holds. */
    static Message waitNewest(final AppHost.Condition extra) {
        final Message[] found = new Message[1];
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                found[0] = DataSupport.findLast(Message.class);
                return found[0] != null && extra.holds();
            }
        }, 15000));
        return DataSupport.findLast(Message.class);
    }

    @Test
    public void burnPhotoIsSentAndBoughtWithGoldButRefusedWithout() throws Exception {
        loginAs(a);
        ChatActivity chat = openChat(b);
        chat.findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(photo());
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        Intent edit = AppHost.nextStarted(5000);
        assertEquals(BurnImageEditActivity.class.getName(), edit.getComponent().getClassName());
        BurnImageEditActivity editor = AppHost.launch(BurnImageEditActivity.class, edit).get();
        editor.findViewById(R.id.burn_switch).performClick();
        ((SeekBar) editor.findViewById(R.id.burn_price_seek)).setProgress(5);
        editor.findViewById(R.id.send).performClick();
        Message sent = waitNewest(new AppHost.Condition() {
            public boolean holds() {
                return DataSupport.findLast(Message.class).getLocal_status() == 1;
            }
        });
        assertEquals(1, sent.getBurn());
        assertEquals(5, sent.getPrice());
        assertTrue(sent.getAlt().startsWith(a.id + "-"));

        loginAs(b);
        Message received = waitNewest(new AppHost.Condition() {
            public boolean holds() {
                return DataSupport.findLast(Message.class).getFrom_client_id().equals(a.id);
            }
        });
        assertEquals(sent.getAlt(), received.getAlt());
        chat = openChat(a);
        assertTrue(rowText(chat, 0).contains(chat.getString(R.string.chat_click_content_destroy_text)));
        ListView list = chat.findViewById(R.id.listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.content_container).performClick();
        Intent view = AppHost.nextStarted(5000);
        final BurnImageViewActivity viewer = AppHost.launch(BurnImageViewActivity.class, view).get();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return viewer.buyView.getVisibility() == View.VISIBLE;
            }
        }, 10000));
        assertEquals(viewer.getString(R.string.action_click_buy_text), viewer.buyView.getText().toString());

        viewer.buyView.performClick();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        }, 10000));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(0, DataSupport.find(Message.class, received.getId()).getLocal_burn_paid());

        Store.addGold(b.id, 5);
        viewer.buyView.performClick();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return DataSupport.find(Message.class, viewer.message.getId()).getLocal_burn_paid() == 1;
            }
        }, 10000));
        assertEquals(viewer.getString(R.string.burn_imageview_long_click_text), viewer.buyView.getText().toString());

        View full = viewer.findViewById(R.id.fullview);
        full.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.img).getVisibility());
        full.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return viewer.isFinishing();
            }
        }, 5000));
        assertEquals(1, DataSupport.find(Message.class, received.getId()).getLocal_burn_read());
    }

    @Test
    public void voiceClipIsRecordedSentAndPlayedByTheOtherUser() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppHost.playableFiles();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (8000 * Math.sin(i / 5.0));
                }
                return size;
            }
        });
        loginAs(a);
        ChatActivity chat = openChat(b);
        chat.findViewById(R.id.audio).performClick();
        View record = chat.findViewById(R.id.record);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        final long end = System.currentTimeMillis() + 1500;
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return System.currentTimeMillis() >= end;
            }
        }, 5000);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        Message sent = waitNewest(new AppHost.Condition() {
            public boolean holds() {
                Message last = DataSupport.findLast(Message.class);
                return "audio".equals(last.getMedia()) && last.getLocal_status() == 1;
            }
        });
        assertTrue(sent.getContent().startsWith(a.id + "-"));

        loginAs(b);
        final Message received = waitNewest(new AppHost.Condition() {
            public boolean holds() {
                return "audio".equals(DataSupport.findLast(Message.class).getMedia());
            }
        });
        assertEquals(sent.getContent(), received.getContent());
        chat = openChat(a);
        ListView list = chat.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.audio_container).getVisibility());
        row.findViewById(R.id.content_container).performClick();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return AudioPlayer.isPlaying();
            }
        }, 15000));
        // the downloaded clip is kept on the message
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                String local = DataSupport.find(Message.class, received.getId()).getLocal_audio();
                return local != null && new File(local).length() > 0;
            }
        }, 10000));
    }

    @Test
    public void truthQuestionIsAskedAndAnsweredOnce() {
        loginAs(a);
        ChatActivity chat = openChat(b);
        // the private question is for members (privilege 22) only
        chat.findViewById(R.id.truth_dare_private).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        chat.findViewById(R.id.truth_dare).performClick();
        final Message asked = waitNewest(new AppHost.Condition() {
            public boolean holds() {
                return "qa".equals(DataSupport.findLast(Message.class).getMedia());
            }
        });
        assertEquals(a.id, asked.getFrom_client_id());

        loginAs(b);
        waitNewest(new AppHost.Condition() {
            public boolean holds() {
                return "qa".equals(DataSupport.findLast(Message.class).getMedia());
            }
        });
        chat = openChat(a);
        assertEquals(asked.getContent(), rowText(chat, 0));
        ListView list = chat.findViewById(R.id.listview);
        ViewGroup options = list.getAdapter().getView(0, null, list).findViewById(R.id.qa_options_container);
        assertEquals(asked.getOptions().split("<br>").length, options.getChildCount());
        final String answer = ((TextView) options.getChildAt(0)).getText().toString();
        options.getChildAt(0).performClick();
        waitStatus(answer, 1);
        options.getChildAt(1).performClick();
        assertEquals(chat.getString(R.string.toast_already_anwser_text), ShadowToast.getTextOfLatestToast());

        loginAs(a);
        Message got = waitNewest(new AppHost.Condition() {
            public boolean holds() {
                return "answer".equals(DataSupport.findLast(Message.class).getMedia());
            }
        });
        assertEquals(answer, got.getContent());
    }

    /** The conversations tab's swipe menu item chosen for a row. */
    static void swipeMenu(ListView list, int position, int index) throws Exception {
        Field field = SwipeMenuListView.class.getDeclaredField("menuItemClickListener");
        field.setAccessible(true);
        ((OnSwipeMenuItemClickListener) field.get(list)).onMenuItemClick(position, null, index);
    }

    @Test
    public void conversationsTabListsChatsWithUnreadAndTheNoticeRow() throws Exception {
        loginAs(a);
        Message like = new Message();
        like.setType("message");
        like.setMedia("like");
        like.setContent("hi，很高兴遇到你, 求勾搭");
        like.setTo_client_id(b.id);
        SocketManager.send(like);
        type(openChat(b), "晚上好");
        waitStatus("晚上好", 1);

        loginAs(b);
        final MainActivity main = AppHost.launch(MainActivity.class, new Intent().putExtra("to_conversation", true)).get();
        final ListView list = main.findViewById(R.id.tab_message_list);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        }, 15000));
        View notice = list.getAdapter().getView(0, null, list);
        assertEquals("系统提示", ((TextView) notice.findViewById(R.id.name)).getText().toString());
        View chatRow = list.getAdapter().getView(1, null, list);
        assertEquals("晚上好", ((TextView) chatRow.findViewById(R.id.content)).getText().toString());
        assertEquals("1", ((TextView) chatRow.findViewById(R.id.badge)).getText().toString());
        assertEquals(View.VISIBLE, chatRow.findViewById(R.id.badge).getVisibility());

        list.performItemClick(chatRow, 1, 1);
        Intent chat = AppHost.nextStarted(5000);
        assertEquals(main.getString(R.string.class_chat_activity), chat.getComponent().getClassName());
        assertEquals(a.id, chat.getStringExtra("user_id"));
        list.performItemClick(notice, 0, 0);
        assertEquals(MessageNoticesActivity.class.getName(), AppHost.nextStarted(5000).getComponent().getClassName());

        swipeMenu(list, 1, 0);
        Intent profile = AppHost.nextStarted(5000);
        assertEquals(main.getString(R.string.class_profile_activity), profile.getComponent().getClassName());

        main.findViewById(R.id.header_right_image).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return DataSupport.where("me_user_id = ? and unread_count > 0", b.id).count(Conversation.class) == 0;
            }
        }, 5000));

        swipeMenu(list, 1, 1);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() == 0;
            }
        }, 5000));
        // the chat's messages went with it, the like among them
        assertEquals(0, DataSupport.where("from_client_id = ?", a.id).count(Message.class));
    }

    @Test
    public void photoIsSentAndOpensInTheGalleryOfTheOtherUser() throws Exception {
        loginAs(a);
        ChatActivity chat = openChat(b);
        chat.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertTrue(picker.intent.getBooleanExtra("only_camera", false));
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(photo());
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        BurnImageEditActivity editor = AppHost.launch(BurnImageEditActivity.class, AppHost.nextStarted(5000)).get();
        editor.findViewById(R.id.send).performClick();
        Message sent = waitNewest(new AppHost.Condition() {
            public boolean holds() {
                return DataSupport.findLast(Message.class).getLocal_status() == 1;
            }
        });
        assertEquals(0, sent.getBurn());
        assertTrue(sent.getContent().startsWith(a.id + "-"));

        loginAs(b);
        waitNewest(new AppHost.Condition() {
            public boolean holds() {
                return "image".equals(DataSupport.findLast(Message.class).getMedia());
            }
        });
        chat = openChat(a);
        ListView list = chat.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.image).getVisibility());
        row.findViewById(R.id.content_container).performClick();
        Intent gallery = AppHost.nextStarted(5000);
        assertEquals(MeAlbumGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(sent.getContent(), gallery.getStringArrayListExtra("album_list").get(0));
    }

    /** My stored copy of a message to b, as the chat screen saves one. */
    Message stored(String media, String content, int status) {
        Message message = new Message();
        message.setType("message");
        message.setMedia(media);
        message.setContent(content);
        message.setFrom_client_id(a.id);
        message.setTo_client_id(b.id);
        message.setTime("" + System.currentTimeMillis() / 1000);
        message.setLocal_status(status);
        return message;
    }

    @Test
    public void pullingDownShowsTheOlderMessages() {
        loginAs(a);
        for (int i = 0; i < 13; i++) {
            stored(null, "第" + i + "条", 1).save();
        }
        ChatActivity chat = openChat(b);
        assertEquals("第1条", rowText(chat, 0));
        chat.ptrFrame.autoRefresh(true);
        AppHost.advance(1000);
        ListView list = chat.findViewById(R.id.listview);
        assertEquals("第0条", rowText(chat, 0));
        // the rows on screen show their own messages, not the ones they showed before
        for (int i = 0; i < list.getChildCount(); i++) {
            String shown = ((TextView) list.getChildAt(i).findViewById(R.id.content)).getText().toString();
            assertEquals(chat.messages.get(list.getFirstVisiblePosition() + i).getContent(), shown);
        }
    }

    @Test
    public void retryOnABurnPhotoWhoseUploadFailedUploadsIt() throws Exception {
        loginAs(a);
        Message failed = stored("image", "sys_burn_compat_old_version_black.png", 2);
        failed.setBurn(1);
        failed.setPrice(5);
        failed.setLocal_img(photo());
        failed.save();
        ChatActivity chat = openChat(b);
        ListView list = chat.findViewById(R.id.listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.error).performClick();
        Message sent = waitNewest(new AppHost.Condition() {
            public boolean holds() {
                return DataSupport.findLast(Message.class).getLocal_status() == 1;
            }
        });
        assertTrue(sent.getAlt(), sent.getAlt() != null && sent.getAlt().startsWith(a.id + "-"));
    }

    @Test
    public void voiceSlidAwayFromIsCancelledAndItsFileDropped() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loginAs(a);
        ChatActivity chat = openChat(b);
        chat.findViewById(R.id.audio).performClick();
        View record = chat.findViewById(R.id.record);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -100, -500, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -100, -500, 0));
        AppHost.advance(1000);
        assertTrue(!AudioRecorder.getInstance().isRecording());
        assertTrue(!AudioRecorder.getInstance().getOutputFile().exists());
        assertEquals(0, DataSupport.where("media = ?", "audio").count(Message.class));
    }

    @Test
    public void clipThatFailedToDownloadIsNotTakenFromTheCache() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loginAs(a);
        stored("audio", "missing.amr", 1).save();
        ChatActivity chat = openChat(b);
        ListView list = chat.findViewById(R.id.listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.content_container).performClick();
        final String error = chat.getString(R.string.toast_error_network_text);
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                return error.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 15000));
        assertEquals(null, FileDownloader.getCachedFile(ApiUrls.soundBaseUrl + "missing.amr"));
    }
}
