/*
 * Replacement for the app's outside chat server (WebSocket, 127.0.0.1:9282), frames as the app's
 * SocketManager / MessageHandler speak them:
 *   login {token}     -> welcome, code "200" (code "401" for an unknown token); then the
 *                        messages that came while the user was offline
 *   ping              -> pong
 *   logout            -> the connection no longer receives the user's messages
 *   message {token, to_client_id, guid, ...}
 *                     -> relayed to the addressee's open connections with the sender's own
 *                        img / user_name / is_vip, a message_id and the server time, and echoed to
 *                        the sender with its guid and code "200" ("202" when the sender's token or
 *                        the addressee is unknown, "203" and no relay when the addressee blocked
 *                        the sender). Offline addressees get it at their next login.
 *   receipt {id}      -> that offline message is not sent again
 * The API's actions hand messages of their own (greetings, Q&A questions) to deliver().
 */
package stubserver;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class Chat extends WebSocketServer {

    /** Fields copied unchanged from a sender's message frame. */
    private static final String[] COPIED = {"media", "content", "alt", "duration", "options",
            "present_upid", "present_name", "present_img", "rating", "guid"};

    /** Guards the maps below (not "this": WebSocketServer.stop holds that while closing). */
    private final Object lock = new Object();
    private final Map<String, Set<WebSocket>> online = new HashMap<String, Set<WebSocket>>();
    private final Map<WebSocket, String> logins = new HashMap<WebSocket, String>();
    /** user id -> message_id -> frame, for messages that found the user offline */
    private final Map<String, Map<String, String>> offline = new HashMap<String, Map<String, String>>();
    private long nextMessageId = 1;
    /** Set when the server socket could not be bound. */
    volatile Exception bindError;
    /** The running chat server, for the API's actions. */
    static volatile Chat instance;

    Chat(InetSocketAddress address) {
        super(address);
        instance = this;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        logout(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            bindError = ex;
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Map<String, Object> frame = Web.parseObject(text);
        if (frame == null) {
            return;
        }
        String type = Web.text(frame.get("type"));
        if ("login".equals(type)) {
            login(conn, Store.byToken(Web.text(frame.get("token"))));
        } else if ("logout".equals(type)) {
            logout(conn);
        } else if ("ping".equals(type)) {
            send(conn, "{\"type\":\"pong\"}");
        } else if ("message".equals(type)) {
            message(conn, frame);
        } else if ("receipt".equals(type)) {
            receipt(Store.byToken(Web.text(frame.get("token"))), Web.text(frame.get("id")));
        }
    }

    private void login(WebSocket conn, Store.User user) {
        synchronized (lock) {
            Map<String, Object> welcome = new LinkedHashMap<String, Object>();
            welcome.put("type", "welcome");
            if (user == null) {
                welcome.put("code", "401");
                welcome.put("content", "token invalid");
                send(conn, Web.toJson(welcome));
                return;
            }
            logout(conn);
            logins.put(conn, user.id);
            Set<WebSocket> conns = online.get(user.id);
            if (conns == null) {
                conns = new HashSet<WebSocket>();
                online.put(user.id, conns);
            }
            conns.add(conn);
            welcome.put("code", "200");
            welcome.put("content", "welcome");
            send(conn, Web.toJson(welcome));
            Map<String, String> waiting = offline.get(user.id);
            if (waiting != null) {
                for (String frame : new ArrayList<String>(waiting.values())) {
                    send(conn, frame);
                }
            }
        }
    }

    private void logout(WebSocket conn) {
        synchronized (lock) {
            String userId = logins.remove(conn);
            if (userId != null && online.containsKey(userId)) {
                online.get(userId).remove(conn);
                if (online.get(userId).isEmpty()) {
                    online.remove(userId);
                }
            }
        }
    }

    private void message(WebSocket conn, Map<String, Object> frame) {
        synchronized (lock) {
            Store.User sender = Store.byToken(Web.text(frame.get("token")));
            Store.User to = Store.byId(Web.text(frame.get("to_client_id")));

            Map<String, Object> out = new LinkedHashMap<String, Object>();
            out.put("type", "message");
            for (String field : COPIED) {
                if (frame.get(field) != null) {
                    out.put(field, Web.text(frame.get(field)));
                }
            }
            out.put("burn", toInt(frame.get("burn")));
            out.put("price", toInt(frame.get("price")));
            out.put("from_client_id", sender != null ? sender.id : Web.text(frame.get("from_client_id")));
            out.put("to_client_id", Web.text(frame.get("to_client_id")));
            out.put("time", String.valueOf(System.currentTimeMillis() / 1000));

            if (sender == null || to == null) {
                out.put("code", "202");
                out.put("content", sender == null ? "token invalid" : "no such user");
                echo(conn, out);
                return;
            }

            if (ProfileApi.blocks(to.id, sender.id)) {
                out.put("code", "203");
                out.put("content", "对方已将你拉黑，消息发送失败");
                echo(conn, out);
                return;
            }
            relay(sender, to, out);
            echo(conn, out);
        }
    }

    /**
     * Sends out to the addressee's open connections (or keeps it for his next login) with the
     * sender's img / user_name / is_vip, a message_id, and code "200"; a relayed message counts
     * as delivered (local_status 1).
     */
    private void relay(Store.User sender, Store.User to, Map<String, Object> out) {
        Map<String, Object> profile = Store.userJson(sender, false, false, false);
        for (String field : new String[]{"img", "user_name", "is_vip"}) {
            if (profile.get(field) != null) {
                out.put(field, profile.get(field));
            }
        }
        String messageId = String.valueOf(nextMessageId++);
        out.put("message_id", messageId);
        Set<WebSocket> conns = online.get(to.id);
        out.put("online_msg", conns == null ? "0" : "1");
        out.put("code", "200");
        Map<String, Object> relayed = new LinkedHashMap<String, Object>(out);
        relayed.put("local_status", 1);
        String frame = Web.toJson(relayed);
        if (conns == null) {
            Map<String, String> waiting = offline.get(to.id);
            if (waiting == null) {
                waiting = new LinkedHashMap<String, String>();
                offline.put(to.id, waiting);
            }
            waiting.put(messageId, frame);
        } else {
            for (WebSocket c : new ArrayList<WebSocket>(conns)) {
                send(c, frame);
            }
        }
    }

    /**
     * A message the API makes on the sender's behalf (fields: media, content, options ...):
     * relayed to the addressee; with ownCopy the sender's open connections get it as their
     * local copy (local_message 1).
     */
    void deliver(Store.User sender, Store.User to, Map<String, Object> fields, boolean ownCopy) {
        synchronized (lock) {
            Map<String, Object> out = new LinkedHashMap<String, Object>();
            out.put("type", "message");
            out.putAll(fields);
            out.put("from_client_id", sender.id);
            out.put("to_client_id", to.id);
            out.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            if (!ProfileApi.blocks(to.id, sender.id)) {
                relay(sender, to, new LinkedHashMap<String, Object>(out));
            }
            if (ownCopy && online.containsKey(sender.id)) {
                Map<String, Object> copy = new LinkedHashMap<String, Object>(out);
                Map<String, Object> profile = Store.userJson(to, false, false, false);
                copy.put("img", profile.get("img"));
                copy.put("user_name", profile.get("user_name"));
                copy.put("local_message", 1);
                copy.put("local_status", 1);
                for (WebSocket c : new ArrayList<WebSocket>(online.get(sender.id))) {
                    send(c, Web.toJson(copy));
                }
            }
        }
    }

    /** The sender's copy; media is never null there, since the app's echo handling reads it. */
    private void echo(WebSocket conn, Map<String, Object> out) {
        Map<String, Object> echo = new LinkedHashMap<String, Object>(out);
        if (echo.get("media") == null) {
            echo.put("media", "");
        }
        send(conn, Web.toJson(echo));
    }

    private void receipt(Store.User user, String messageId) {
        synchronized (lock) {
            if (user != null && offline.containsKey(user.id)) {
                offline.get(user.id).remove(messageId);
            }
        }
    }

    private static int toInt(Object value) {
        try {
            return value instanceof BigDecimal ? ((BigDecimal) value).intValue() : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void send(WebSocket conn, String text) {
        try {
            conn.send(text);
        } catch (RuntimeException e) {
            // the connection closed meanwhile
        }
    }
}
