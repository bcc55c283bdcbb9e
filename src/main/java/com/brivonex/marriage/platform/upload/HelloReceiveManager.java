/*
 * Keeps local records of greetings the current user has sent and presents the user has received.
 * They are saved with LitePal and mirrored in two static lists. Each add method saves a row and
 * then reloads its list. Each has method loads its list on first use and then searches it in
 * memory. receivePresent claims a present over the network and, on success, records it and sends
 * thanks.
 */
package com.brivonex.marriage.platform.upload;

import com.brivonex.marriage.platform.model.Hello;
import com.brivonex.marriage.platform.model.Receive;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.websocket.SocketManager;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

import org.litepal.crud.DataSupport;

public class HelloReceiveManager {

    /**
     * Holds only the hellos whose sender was the user id at load time; null means the list has not
     * been loaded yet.
     */
    private static List<Hello> helloList;
    private static List<Receive> receiveList;

    public static boolean addHello(String toClientId) {

        Hello hello = new Hello();
        hello.setTime(System.currentTimeMillis());
        hello.setTo_client_id(toClientId);
        hello.setFrom_client_id(AppSession.getUserId());
        // The cache is reloaded from the database rather than appended to, so it matches the
        // stored rows.
        if (hello.save()) {
            loadHellos();
            return true;
        }
        return false;
    }

    public static boolean hasHello(String clientId) {
        if (helloList == null) {
            loadHellos();
        }

        for (Hello hello : helloList) {
            // clientId must not be null. A stored hello with a null recipient simply fails to
            // match.
            if (clientId.equals(hello.getTo_client_id())
                    && AppSession.getUserId().equals(hello.getFrom_client_id())) {
                return true;
            }
        }

        return false;
    }

    public static void loadHellos() {
        helloList = DataSupport.where("from_client_id = ?", AppSession.getUserId()).find(Hello.class);
    }

    /**
     * Dropping the list makes the next hasHello query the database again.
     */
    public static void clearHellos() {
        if (null != helloList) {
            helloList.clear();
            helloList = null;
        }
    }


    //addReceive
    public static boolean addReceive(String from_client, String present_upid) {
        Receive receive = new Receive();
        receive.setFrom_client_id(from_client);
        receive.setTo_client_id(AppSession.getUserId());
        receive.setPresent_upid(present_upid);

        // The row is stored with the current user as recipient, so loadReceives, which filters on
        // to_client_id, picks it up.
        if (receive.save()) {
            loadReceives();
            return true;
        }
        return false;
    }

    public static boolean hasReceive(String from_client_id, String to_client_id, String present_upid) {
        if (receiveList == null) {
            loadReceives();
        }

        for (Receive receive : receiveList) {
            // All three ids must match. The arguments must be non-null because equals is called on
            // them.
            if (from_client_id.equals(receive.getFrom_client_id()) && to_client_id.equals(receive.getTo_client_id()) && present_upid.equals(receive.getPresent_upid())) {
                return true;
            }
        }

        return false;
    }

    public static void loadReceives() {
        receiveList = DataSupport.where("to_client_id = ?", AppSession.getUserId()).find(Receive.class);
    }

    /**
     * Claims the present of a chat message (receivePresent): on success it is recorded as
     * received, the sender is thanked over the socket and done runs.
     */
    public static void receivePresent(SpiceManager spiceManager, final String fromClientId, final String fromName, final String fromImg,
                                      boolean isRecommendUser, final Message message, final Runnable done) {
        JsonRequest<StringJson> request = new JsonRequest<StringJson>(StringJson.class);
        request.setUrl(ApiUrls.receivePresentUrl(message.getPresent_upid()));
        spiceManager.execute(request, new RequestListener<StringJson>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                e.printStackTrace();
            }

            @Override
            public void onRequestSuccess(StringJson json) {
                // Only code 200 counts. Any other code, or a failed request, records nothing,
                // sends no thanks and never runs done.
                if (json.getCode() == 200) {
                    addReceive(fromClientId, message.getPresent_upid());
                    SocketManager.sendThanks(fromClientId, fromImg, fromName);
                    done.run();
                }
            }
        });
    }
}
