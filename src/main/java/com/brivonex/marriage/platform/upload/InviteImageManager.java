/*
 * Records which users the current user has sent an invite image to, saving each invite with
 * LitePal. A static list of the user's sent invites is loaded on the first check and reloaded
 * after every successful add.
 */
package com.brivonex.marriage.platform.upload;

import com.brivonex.marriage.platform.model.InviteImage;
import com.brivonex.marriage.platform.common.AppSession;

import java.util.List;

import org.litepal.crud.DataSupport;

public class InviteImageManager {

    private static List<InviteImage> inviteImages;

    public static boolean addInvite(String clientId) {
        InviteImage invite = new InviteImage();
        invite.setTime(System.currentTimeMillis());
        invite.setTo_client_id(clientId);
        invite.setFrom_client_id(AppSession.getUserId());

        if (invite.save()) {
            loadInvites();
            return true;
        }

        return false;
    }

    public static boolean hasInvite(String clientId) {
        if (inviteImages == null) {
            loadInvites();
        }

        for (InviteImage invite : inviteImages) {
            // A match needs this recipient and the current user as sender.
            if (clientId.equals(invite.getTo_client_id()) && AppSession.getUserId().equals(invite.getFrom_client_id())) {
                return true;
            }
        }

        return false;
    }

    public static void loadInvites() {
        inviteImages = DataSupport.where("from_client_id = ?", AppSession.getUserId()).find(InviteImage.class);
    }
}
