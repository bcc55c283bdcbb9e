package com.brivonex.marriage.platform.websocket;

/**
 * Parses one received frame on SocketManager's executor, off the socket's own thread.
 */
final class MessageDispatchTask implements Runnable {

    private final SocketClient client;
    private final String json;

    MessageDispatchTask(SocketClient client, String json) {
        this.client = client;
        this.json = json;
    }

    @Override
    public void run() {
        SocketManager.dispatchMessage(json);
    }
}
