/*
 * Keeps one shared WebSocket client in static state and speaks a JSON protocol over it. Outgoing
 * packets are assembled as strings in buildPacket and go through sendRaw, which first calls
 * getSocket so the client is created on demand or replaced once it reports closed. dispatchMessage
 * parses a JSON line, posts chat messages to the main thread and records a successful login;
 * buildPacket feeds outgoing chat packets through it as well. keepAlive pings and forces a new
 * connection after 45 silent seconds, while markPendingFailed and markExpiredFailed turn stored
 * messages with local_status 0 into 2.
 */
package com.brivonex.marriage.platform.websocket;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jayfeng.lesscode.core.LogLess;
import com.brivonex.marriage.platform.BaseApplication;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.common.EventTracker;

import java.io.IOException;
import java.net.URI;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringEscapeUtils;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.litepal.crud.DataSupport;

public class SocketManager {
    /**
     * Created lazily by getSocket; reconnect and disconnect set it back to null so the next
     * getSocket builds a new client.
     */
    private static WebSocketClient socket;
    private static Handler mainHandler;
    /**
     * Milliseconds of the last received frame, written by SocketClient.onMessage; it starts at 0,
     * so until a frame arrives the gap keepAlive measures is always above 45 seconds.
     */
    static long lastEchoTime = 0;
    /**
     * Cleared on every open and set only by a welcome reply with code 200.
     */
    static boolean loggedIn = false;
    /**
     * One worker thread, so queued frames are handled one at a time in submission order.
     */
    static ExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    /**
     * On first use this builds the client and starts its connection with the library's
     * non-blocking connect; later calls only go through reconnect when the connection is closed.
     * If the URI cannot be built, socket stays null and null is returned.
     */
    public static WebSocketClient getSocket() {

        if (socket == null) {
            try {
                socket = new SocketClient(new URI(ApiUrls.imServerUrl), new Draft_17());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                socket.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (socket.getConnection().isClosed()) {
                reconnect();
            }
        }

        return socket;
    }

    /**
     * Any failure from getSocket is logged here rather than thrown to the caller.
     */
    public static void connect() {
        LogLess.$e("Status: Connecting to " + ApiUrls.imServerUrl + "...");

        try {
            getSocket();
        } catch (Exception e) {
            LogLess.$e(e.toString());
        }
    }

    /**
     * There is no send queue: a message passed before the handshake completes, or while the
     * connection is closing or closed, is only logged and then dropped.
     */
    public static void sendRaw(String message) {
        getSocket();

        if (socket.getConnection().isOpen()) {

            if (!TextUtils.isEmpty(message)) {
                try {
                    socket.send(message);
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogLess.$e("message is null, can't send");
            }

        } else {
            LogLess.$e("web socket is not connect.");
            LogLess.$e("send.isOpen:" + socket.getConnection().isOpen() + ", " +
                    "isClosed:" + socket.getConnection().isClosed() + ", " +
                    "isConnecting:" + socket.getConnection().isConnecting() + ", " +
                    "isClosing:" + socket.getConnection().isClosing());
        }

    }

    public static void send(Message message) {
        sendRaw(buildPacket(message));
    }

    /**
     * noSave becomes buildPacket's local flag, so the stored guid is reused and the message is not
     * dispatched locally again.
     */
    public static void send(Message message, boolean noSave) {
        sendRaw(buildPacket(message, noSave));
    }

    /**
     * The packet carries only the type and the session user id.
     */
    public static void sendPower() {
        Message message = new Message();

        message.setType("power");

        send(message);
    }

    public static void sendFlower(String present_img, String present_upid, String present_name, String from_client_id, String img, String user_name) {
        Message message = new Message();

        message.setType("message");
        message.setMedia("flower");
        message.setContent("[礼物](当前应用版本过低，请升级后查看)");
        message.setPresent_upid(present_upid);
        message.setPresent_name(present_name);
        message.setPresent_img(present_img);
        // buildPacket always writes the session user id and the current time itself, so this
        // sender and the time below stay on the Message object and do not change the packet.
        message.setFrom_client_id(AppSession.getUserId());
        message.setTo_client_id(from_client_id);
        message.setImg(img);
        message.setUser_name(user_name);
        message.setTime("" + ((long) System.currentTimeMillis() / 1000));

        send(message);
    }

    public static void sendPhotoNotice(String toClientId, String img, String user_name) {
        Message message = new Message();

        message.setType("message");
        // Media "notice" has no branch of its own in buildPacket, so only the common fields are
        // sent.
        message.setMedia("notice");
        message.setContent("hi，上传张照片互相了解一下吧");
        message.setTo_client_id(toClientId);
        message.setImg(img);
        message.setUser_name(user_name);

        send(message);
    }

    public static void sendThanks(String toClientId, String img, String user_name) {
        Message message = new Message();

        message.setType("message");
        message.setMedia("notice");
        message.setContent("我收到了你的礼物，谢谢~");
        message.setTo_client_id(toClientId);
        message.setImg(img);
        message.setUser_name(user_name);

        send(message);
    }

    public static void sendAgreement(final String to_client_id, final String vipUrl, final String opponentName, boolean showTime) {
        Message message = new Message();
        message.setType("message");
        message.setContent(BaseApplication.instance.getString(R.string.chat_truth_dare_private_agree_text));
        // The two option labels are joined with "<br>" and sent as one options string by the "qa"
        // branch of buildPacket.
        message.setOptions(BaseApplication.instance.getString(R.string.chat_truth_dare_private_agree_yes_text) + "<br>"
                + BaseApplication.instance.getString(R.string.chat_truth_dare_private_agree_no_text));
        message.setMedia("qa");
        message.setTo_client_id(to_client_id);
        message.setImg(vipUrl);
        message.setUser_name(opponentName);
        if (showTime) {
            message.setLocal_show_time(1);
        } else {
            message.setLocal_show_time(0);
        }

        send(message);
    }

    /**
     * Stores the message through LitePal's save() only; nothing is sent over the socket.
     */
    public static void saveLocalMessage(String toClientId, String text, String time, String opponentName, String vipUrl) {
        Message message = new Message();
        message.setType("message");
        message.setContent(text);
        message.setTo_client_id(toClientId);
        message.setImg(vipUrl);
        message.setUser_name(opponentName);
        message.setLocal_show_time(1);
        message.setFrom_client_id(AppSession.getUserId());
        message.setTime(time);

        message.save();
    }

    /**
     * The login packet is the only one besides chat messages and receipts that carries the session
     * token.
     */
    public static void sendLogin() {
        Message message = new Message();
        message.setType("login");
        message.setContent("login");

        send(message);
    }

    public static void sendLogout() {
        Message message = new Message();
        message.setType("logout");
        message.setContent("logout");

        send(message);
    }

    public static void sendPing() {
        if (!loggedIn) {
            sendLogin();
        }

        Message message = new Message();
        message.setType("ping");

        send(message);
    }

    /**
     * With no session token it does nothing, so no connection is opened before sign-in.
     */
    public static void keepAlive() {
        if (TextUtils.isEmpty(AppSession.getToken())) {
            LogLess.$d("user token is null:" + AppSession.getToken());
            return;
        }

        try {
            getSocket();
        } catch (Exception e) {
            LogLess.$e(e.toString());
        }

        if (null != socket && socket.getConnection().isClosed()) {
            reconnect();
            sendPing();
        } else {
            sendPing();

            // no echo from the server for 45 seconds: force a fresh connection
            long diff = System.currentTimeMillis() - lastEchoTime;
            if (diff > 45 * 1000) {
                socket.close();
                connect();
            }
        }
    }

    /**
     * Message types other than "message" and "welcome" are parsed and then ignored, and a line
     * that fails to parse is only printed, so a bad frame never stops the caller.
     */
    static void dispatchMessage(String line) {
        line = JsonUnescaper.unescape(line);
        LogLess.$e("line:" + maskToken(line));

        try {
            Message message = AppSession.getJsonFactory().createJsonParser(line).parse(Message.class);

            if ("message".equals(message.getType())) {

                // Posted to the main looper, so code reacting to a chat message runs on the UI
                // thread even when this method is called from the executor.
                getMainHandler().post(new MessageNotifyTask(message));

            } else if ("welcome".equals(message.getType())) {
                if ("200".equals(message.getCode())) {
                    loggedIn = true;
                }

                EventTracker.trackEventWithParam(BaseApplication.instance.getApplicationContext(), "ws_connect_login", "code", message.getCode());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when a client exists that is closed and not already connecting, so repeated calls
     * while a new handshake is in progress leave it alone. The old client is dropped and getSocket
     * builds and starts a fresh one.
     */
    public static void reconnect() {
        if (null != socket) {
            try {
                if (socket.getConnection().isClosed() && !socket.getConnection().isConnecting()) {

                    LogLess.$e("=============connection.connectBlocking...");
                    socket.close();
                    socket = null;
                    getSocket();
                    LogLess.$e("=============connection.connectBlocking.end");

                    LogLess.$e("connect.isOpen:" + socket.getConnection().isOpen() + ", " +
                            "isClosed:" + socket.getConnection().isClosed() + ", " +
                            "isConnecting:" + socket.getConnection().isConnecting() + ", " +
                            "isClosing:" + socket.getConnection().isClosing());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logout is sent only over an open connection; the client is then closed and cleared, so a
     * later getSocket, through sendRaw or keepAlive, opens a new connection.
     */
    public static void disconnect() {
        if (null != socket) {
            if (socket.getConnection().isOpen()) {
                sendLogout();
            }

            socket.close();
            socket = null;
        }
    }

    private static String buildPacket(Message message) {
        return buildPacket(message, false);
    }

    // local: the message is already stored, so its guid is reused and it is not dispatched locally again
    private static String buildPacket(Message message, boolean local) {
        String packet = null;

        if ("login".equals(message.getType())) {
            String content = message.getContent();
            String escapedContent = StringEscapeUtils.escapeJava(content);

            packet = "{\"type\":\"login\", \"from_client_id\":\"" +
                    AppSession.getUserId() + "\", \"token\":\"" + AppSession.getToken() + "\", \"content\":\"" + escapedContent + "\"}";
        } else if ("logout".equals(message.getType())) {

            packet = "{\"type\":\"logout\"}";

        } else if ("ping".equals(message.getType())) {
            packet = "{\"type\":\"ping\"}";
        } else if ("power".equals(message.getType())) {
            packet = "{\"type\":\"power\", \"from_client_id\":\"" +
                    AppSession.getUserId() + "\"}";
        } else if ("message".equals(message.getType())) {
            String content = message.getContent();
            String escapedContent = StringEscapeUtils.escapeJava(content);

            String duration = "";
            String media = "";

            // Each appended field leaves its own closing quote open and the next piece begins with
            // a quote, comma and space to close it. For media "audio" with duration 5 the text so
            // far is {"type":"message", "media":"audio", "duration":"5, and the common tail below
            // supplies the closing quote.
            packet = "{\"type\":\"message";

            if (!TextUtils.isEmpty(message.getMedia())) {
                media = message.getMedia();
                packet = "{\"type\":\"message\", \"media\":\"" + jsonValue(media);
            }

            if ("audio".equals(media)) {
                duration = message.getDuration();

                packet = packet + "\", \"duration\":\"" + jsonValue(duration);
            } else if ("qa".equals(media)) {
                packet = packet + "\", \"options\":\"" + jsonValue(message.getOptions());
            } else if ("flower".equals(media)) {
                packet = packet + "\", \"present_upid\":\"" + jsonValue(message.getPresent_upid());
                packet = packet + "\", \"present_name\":\"" + jsonValue(message.getPresent_name());
                packet = packet + "\", \"present_img\":\"" + jsonValue(message.getPresent_img());
            }

            if (message.getBurn() == 1) {
                packet = packet + "\", \"burn\":\"" + message.getBurn();
                packet = packet + "\", \"price\":\"" + jsonValue(message.getPrice());
            }

            // 0 when a client exists and is not closed, 2 otherwise; 2 is also the value
            // markPendingFailed writes over stored 0 entries.
            int local_status = 0;
            if (null == socket || socket.getConnection().isClosed()) {
                local_status = 2;
            }

            // A fresh random guid for every packet, unless local, where the stored message's guid
            // is reused so the copy being sent matches what is already saved.
            String guid = UUID.randomUUID().toString();
            if (local) {
                guid = message.getGuid();
            }

            if (!TextUtils.isEmpty(message.getImg())) {
                packet = packet + "\", \"img\":\"" + jsonValue(message.getImg());
            }

            if (!TextUtils.isEmpty(message.getUser_name())) {
                packet = packet + "\", \"user_name\":\"" + jsonValue(message.getUser_name());
            }

            // The sender is always the session user, and time is the current Unix time in seconds,
            // replacing any time set on the message.
            packet = packet + "\", \"from_client_id\":\"" + AppSession.getUserId() + "\", \"to_client_id\":\"" + jsonValue(message.getTo_client_id()) + "\", " +
                    "\"content\":\"" + escapedContent + "\", " +
                    "\"alt\":\"" + jsonValue(message.getAlt()) + "\", " +
                    "\"local_status\":" + local_status + ", " +
                    "\"local_message\":1, " +
                    "\"local_show_time\":" + message.getLocal_show_time() + ", " +
                    "\"local_recommend_user\":" + message.getLocal_recommend_user() + ", " +
                    "\"rating\":\"" + jsonValue(message.getRating()) + "\", " + "\"burn\":" + message.getBurn() + ", " +
                    "\"price\":" + message.getPrice() + ", " +
                    "\"guid\":\"" + jsonValue(guid) + "\", " +
                    "\"time\":\"" + ((long) System.currentTimeMillis() / 1000) + "\", " + "\"token\":\"" + AppSession.getToken() + "\"}";

            // The outgoing packet is parsed back as if received, so the sender's own chat view
            // gets it through MessageNotifyTask right away.
            if (!local) {
                dispatchMessage(packet);
            }

        } else if ("receipt".equals(message.getType())) {

            packet = "{\"type\":\"receipt\", \"id\":\"" + jsonValue(message.getMessage_id()) + "\", " +
                    "\"online_msg\":\"" + jsonValue(message.getOnline_msg()) + "\", " +
                    "\"from_client_id\":\"" + jsonValue(message.getFrom_client_id()) + "\", \"to_client_id\":\"" + jsonValue(message.getTo_client_id()) + "\", " +
                    "\"token\":\"" + AppSession.getToken() + "\"}";
        }

        // If no branch matched, packet is null, maskToken returns it unchanged and the log reads
        // send:null.
        LogLess.$e("send:" + maskToken(packet));

        return packet;
    }

    // escapes a value for use inside a quoted JSON string
    private static String jsonValue(Object value) {
        // String.valueOf turns a null field into the four letters null, so missing values are sent
        // as that text. escapeJava turns quotes, backslashes, control characters and non-ASCII
        // characters into backslash escapes, which JSON also reads.
        return StringEscapeUtils.escapeJava(String.valueOf(value));
    }

    // hides the user token before a packet is written to the log
    private static String maskToken(String text) {
        String token = AppSession.getToken();
        // The empty-token check matters because replacing an empty string would insert *** between
        // every character.
        if (text == null || TextUtils.isEmpty(token)) {
            return text;
        }
        return text.replace(token, "***");
    }

    /**
     * Runs on every open and close of the connection, so each message still waiting to go out
     * (local_status 0) becomes 2 in one LitePal update; the row count is ignored.
     */
    public static void markPendingFailed() {
        ContentValues values = new ContentValues();
        values.put("local_status", 2);

        DataSupport.updateAll(Message.class, values, "local_status = ?", "0");
    }

    /**
     * Like markPendingFailed, but only for rows older than about 9 seconds, returning how many
     * were changed. With the clock at 1000009000 ms the bound is (1000009000 - 9000) / 1000 =
     * 1000000, so rows with time below 1000000 seconds are updated.
     */
    public static int markExpiredFailed() {
        ContentValues values = new ContentValues();
        values.put("local_status", 2);

        int ret = DataSupport.updateAll(Message.class, values, "local_status = ? and time < ?",
                "0", "" + ((long) (System.currentTimeMillis() - 9000)) / 1000);

        return ret;
    }
}
