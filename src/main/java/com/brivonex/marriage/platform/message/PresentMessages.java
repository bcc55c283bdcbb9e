// Chat messages about presents: a bought present goes to the receiver as a "flower" message.
package com.brivonex.marriage.platform.message;

import com.brivonex.marriage.platform.websocket.SocketManager;

public class PresentMessages {

    /**
     * presentUpid is the id the server gave the bought present (buyPresent's result.success).
     */
    public static void sendPresentMessage(String presentImg, String presentUpid, String presentName,
                                          String toUserId, String toUserImg, String toUserName) {
        SocketManager.sendFlower(presentImg, presentUpid, presentName, toUserId, toUserImg, toUserName);
    }
}
