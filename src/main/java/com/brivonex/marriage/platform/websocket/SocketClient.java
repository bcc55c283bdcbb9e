/*
 * Turns the WebSocket library's callbacks into updates of SocketManager's shared static state.
 * Opening clears the login flag, marks stored pending messages failed and sends a login packet.
 * Each text frame refreshes the echo time and is queued on the single-thread executor. Closing
 * marks pending messages failed again.
 */
package com.brivonex.marriage.platform.websocket;

import android.text.TextUtils;

import com.jayfeng.lesscode.core.LogLess;
import com.brivonex.marriage.platform.common.ApiUrls;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

final class SocketClient extends WebSocketClient {

    SocketClient(URI serverUri, Draft draft) {
        super(serverUri, draft);
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {

        // Stays false until a welcome reply with code 200 sets it in dispatchMessage, so sendPing
        // resends login in the meantime.
        SocketManager.loggedIn = false;

        LogLess.$e("Status: Connected to " + ApiUrls.imServerUrl);

        SocketManager.markPendingFailed();
        SocketManager.sendLogin();
    }

    @Override
    public void onMessage(String json) {
        // Set before the empty check, so even an empty frame counts as a sign of life for
        // keepAlive's 45-second check.
        SocketManager.lastEchoTime = System.currentTimeMillis();
        LogLess.$e("##############Got echo: " + json);

        if (TextUtils.isEmpty(json)) {

            LogLess.$e("##############json is empty.");

        } else {

            SocketManager.executor.submit(new MessageDispatchTask(this, json));

        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        SocketManager.markPendingFailed();

        LogLess.$e("Connection close, code:" + code + ", reason:" + reason);
    }

    @Override
    public void onError(Exception e) {
        LogLess.$e("Connection error, reason:" + e.getMessage());
    }
}
