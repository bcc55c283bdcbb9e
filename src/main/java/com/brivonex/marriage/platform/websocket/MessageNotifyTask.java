package com.brivonex.marriage.platform.websocket;

import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.upload.MessageHandler;

/**
 * Hands a parsed "message" frame to MessageHandler on the main thread.
 */
final class MessageNotifyTask implements Runnable {

    private final Message message;

    MessageNotifyTask(Message message) {
        this.message = message;
    }

    @Override
    public void run() {
        MessageHandler.handleMessage(message);
    }
}
