/*
 * Takes each incoming chat message and applies it to local state. A horn message is only
 * acknowledged. Any other message updates the conversation with the other user, creating one if
 * needed. An echo of the user's own sent message updates the stored copy's status and may fire
 * reward events. A new message is checked against the latest stored one, then saved, acknowledged
 * over the socket, posted on the EventBus, shown as a notification and routed to media-specific
 * follow-ups.
 */
package com.brivonex.marriage.platform.upload;

import android.content.ContentValues;
import android.text.TextUtils;

import com.jayfeng.lesscode.core.LogLess;
import com.brivonex.marriage.platform.BaseApplication;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.BlackToastEvent;
import com.brivonex.marriage.platform.event.HornEvent;
import com.brivonex.marriage.platform.event.ReceiveRewardEvent;
import com.brivonex.marriage.platform.event.UpdatePresentBoxEvent;
import com.brivonex.marriage.platform.event.UpdateSysEvent;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.model.Conversation;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.request.QaLimitManager;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.websocket.SocketManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.litepal.crud.DataSupport;

public class MessageHandler {

    public static void handleMessage(Message message) {

        if ("horn".equals(message.getMedia())) {
            // Horn messages are neither saved nor added to a conversation; the same object goes
            // back as a receipt.
            EventBus.getDefault().post(new HornEvent());
            message.setType("receipt");
            SocketManager.send(message);
        } else {

            String user_id = message.getFrom_client_id();
            // The conversation is keyed by the other party: the sender, or the recipient when the
            // current user sent the message.
            if (AppSession.getUserId().equals(user_id)) {
                user_id = message.getTo_client_id();
            }
            List<Conversation> conversations = DataSupport.where(
                    "user_id = ? and me_user_id = ?", user_id, AppSession.getUserId()).find(Conversation.class);
            boolean isNewConversation = false;
            Conversation conversation;
            if (conversations == null || conversations.size() <= 0) {
                isNewConversation = true;
                conversation = new Conversation();

                conversation.setUser_id(user_id);

                // Like and notice messages mark a new conversation as a notice and turn on the
                // app's notice setting.
                if ("like".equals(message.getMedia())
                        || "notice".equals(message.getMedia())) {
                    conversation.setNotice(1);
                    AppSession.setNoticeSetting("1");
                }


            } else {
                conversation = conversations.get(0);
                conversation.getMessageList().add(message);

                if ("like".equals(message.getMedia())
                        || "notice".equals(message.getMedia())) {
                    AppSession.setNoticeSetting("1");
                }
            }

            if ("vip".equals(message.getMedia())) {
                conversation.setRecommend(1);
            }

            conversation.setMe_user_id(AppSession.getUserId());
            conversation.setTime(message.getTime());
            conversation.setContent(message.getContent());
            conversation.setBurn(message.getBurn());
            // An empty is_vip, img or user_name leaves the conversation's current value in place.
            // Media is copied whenever it is not null.
            if (!TextUtils.isEmpty(message.getIs_vip())) {
                conversation.setIs_vip(message.getIs_vip());
            }

            if (!TextUtils.isEmpty(message.getImg())) {
                conversation.setImg(message.getImg());
            }

            if (!TextUtils.isEmpty(message.getUser_name())) {
                conversation.setUser_name(message.getUser_name());
            }

            if (message.getMedia() != null) {
                conversation.setMedia(message.getMedia());
            }

            if (message.getLocal_message() == 0) {

                String guid = message.getGuid();
                // echo of a message sent by this user: update the stored copy's status
                if (!(TextUtils.isEmpty(guid) || "0".equals(guid)) && AppSession.getUserId().equals(message.getFrom_client_id())) {
                    List<Message> localMessageList = DataSupport.where("guid = ?", guid).find(Message.class);

                    if (localMessageList.size() > 0) {
                        Message localMessage = localMessageList.get(0);

                        ContentValues values = new ContentValues();
                        values.put("time", message.getTime());
                        // Codes "202" and "203" set local_status 2, and any other code sets 1.
                        // Code "203" also posts a BlackToastEvent with the recipient and the
                        // message content.
                        if ("202".equals(message.getCode())) {
                            values.put("local_status", 2);
                        } else if ("203".equals(message.getCode())) {
                            values.put("local_status", 2);
                            EventBus.getDefault().post(new BlackToastEvent(message.getTo_client_id(), message.getContent()));
                        } else {
                            values.put("local_status", 1);
                        }

                        int rows = DataSupport.update(Message.class, values, localMessage.getId());

                        if (rows > 0) {
                            // post message
                            EventBus.getDefault().post(message);

                        }
                        // Reward events fire whether or not the update changed a row. Media may
                        // be null here. For other media, an event fires only if the stored
                        // copy has local_recommend_user 1.
                        if ("flower".equals(message.getMedia())) {

                            EventBus.getDefault().post(new ReceiveRewardEvent("11",message.getTo_client_id()));
                        }else if ("like".equals(message.getMedia())){

                            EventBus.getDefault().post(new ReceiveRewardEvent("9",message.getTo_client_id()));
                        }else{
                            LogLess.$d("localMessage.getLocal_recommend_user() :"+localMessage.getLocal_recommend_user());
                            if (localMessage.getLocal_recommend_user()==1){

                                EventBus.getDefault().post(new ReceiveRewardEvent("10",message.getTo_client_id()));
                            }
                        }
                    }

                    // This path returns whether or not a stored copy was found. So the
                    // conversation fields set above are not saved here, and no new message row is
                    // made.
                    return;
                }

                // An existing conversation loses its notice mark when an ordinary message arrives.
                if (!isNewConversation && !"like".equals(message.getMedia())
                        && !"notice".equals(message.getMedia())) {
                    conversation.setNotice(0);
                }

                if ("1".equals(message.getIs_vip())) {
                    // update vip flag and img in older messages from this sender
                    ContentValues values = new ContentValues();
                    values.put("is_vip", message.getIs_vip());
                    values.put("img", message.getImg());
                    // Every stored message from this sender takes the new is_vip value and img.
                    DataSupport.updateAll(Message.class, values, "from_client_id = ?", message.getFrom_client_id());
                }

                // Fetches the latest stored message between the two users in either direction, at
                // most one row.
                List<Message> historyMessages = DataSupport
                        .where("(from_client_id = ? and to_client_id = ?) or (from_client_id = ? and to_client_id = ?)",
                                message.getFrom_client_id(), message.getTo_client_id(), message.getTo_client_id(), message.getFrom_client_id())
                        .order("id desc").limit(1).find(Message.class);
                // A gap of more than five minutes since that message, or no message at all, marks
                // this one to show its time.
                if (isStale(historyMessages)) {
                    message.setLocal_show_time(1);
                } else {
                    message.setLocal_show_time(0);
                }
                message.setRead(0);
                boolean isDuplicateMsg = false;
                if (historyMessages != null && historyMessages.size() > 0) {
                    String local_guid = historyMessages.get(0).getGuid();
                    if (!TextUtils.isEmpty(local_guid)) {
                        // Only the latest stored message's guid is compared. A match skips saving
                        // and every step after it.
                        isDuplicateMsg = local_guid.equals(message.getGuid());
                    }
                    LogLess.$d("isDuplicateMsg:local:" + historyMessages.get(0).getGuid() + ", server:" + message.getGuid());
                }
                LogLess.$d("isDuplicateMsg:" + isDuplicateMsg + ", message_guid:" + message.getGuid() + ", img:" + message.getImg());
                if (!isDuplicateMsg && message.save()) {
                    conversation.getMessageList().add(message);
                    if (!"like".equals(message.getMedia())
                            && !"notice".equals(message.getMedia())) {
                        // Like and notice messages are saved but do not add to the unread count.
                        conversation.setUnread_count(conversation.getUnread_count() + 1);
                    }
                    conversation.save();


                    // The type changes to receipt after the save. The stored row keeps its
                    // original type, while the same object is sent back as the acknowledgement and
                    // then posted.
                    message.setType("receipt");
                    SocketManager.send(message);

                    // post message
                    EventBus.getDefault().post(message);

                    // The helper shows nothing while the app is in the foreground.
                    NotificationHelper.showMessageNotification(BaseApplication.instance.getApplicationContext(), message);

                    if ("sys".equals(message.getMedia())) {
                        EventBus.getDefault().post(new UpdateSysEvent());
                        UpdateUserPowerEvent event = new UpdateUserPowerEvent();
                        event.setIsToast(false);
                        EventBus.getDefault().post(event);
                    } else if ("answer".equals(message.getMedia())) {
                        // An answer clears the question limit for its sender. If its content
                        // equals the agree-yes string, the sender is also recorded as having
                        // agreed.
                        QaLimitManager.getInstance().clearQaLimit(message.getFrom_client_id());

                        if (BaseApplication.instance.getString(R.string.chat_truth_dare_private_agree_yes_text).equals(message.getContent())) {
                            QaLimitManager.getInstance().saveAgreed(message.getFrom_client_id());
                        }

                    } else if ("flower".equals(message.getMedia())) {
                        EventBus.getDefault().post(new UpdatePresentBoxEvent(message.getFrom_client_id()));
                    } else if ("qa".equals(message.getMedia())
                            && BaseApplication.instance.getString(R.string.chat_truth_dare_private_agree_text).equals(message.getContent())) {
                        QaLimitManager.getInstance().saveAgreed(message.getFrom_client_id());
                    }

                    // The ringtone plays for every newly saved message, whatever its media.
                    BaseApplication.instance.playRingtone();
                }
            } else {

                // A message marked local is saved and posted, and it clears the conversation's
                // notice mark. It gets no receipt, notification, ringtone or unread increment.
                if (message.save()) {
                    conversation.setNotice(0);
                    conversation.getMessageList().add(message);
                    conversation.save();

                    // post message
                    EventBus.getDefault().post(message);

                }
            }
        }
    }

    public static boolean isStale(List<Message> messageList) {
        boolean isStale = true;

        if (messageList == null || messageList.size() == 0) {
            return isStale;
        }

        try {

            // The last element's time is read as seconds and turned into milliseconds. A message
            // 600 s old gives 600000, which is over 300000, so it is stale; one 120 s old gives
            // 120000, which is not.
            long messageTime = Long.parseLong(messageList.get(messageList.size() - 1).getTime()) * 1000;
            long currentTime = System.currentTimeMillis();
            isStale = (currentTime - messageTime) > 300000;

        } catch (Exception e) {
            e.printStackTrace();
            // A time that cannot be parsed counts as stale, so the message shows its time.
            isStale = true;
        }

        return isStale;
    }
}
