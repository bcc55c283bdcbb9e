/*
 * Lets the user send a greeting message to every user selected on the card passed in the intent,
 * after choosing the text from server-provided sample messages. The activity reads the card, fills
 * the text box with a random sample, and lets the change button draw another sample. On send, it
 * posts the user ids and the current text through WebApi. On success it saves a local copy of the
 * message for each recipient, broadcasts an UpdateHornEvent and closes. The SpiceManager that
 * carries the request runs only between onStart and onStop.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.UpdateHornEvent;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.websocket.SocketManager;
import com.brivonex.marriage.platform.widget.slidecard.CardDataItem;
import com.octo.android.robospice.SpiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import de.greenrobot.event.EventBus;

/**
 * 编写消息
 */
public class HornSendMessageActivity extends ExtendBaseActivity {

    /**
     * Card received under the "horn_card_item" extra; its selectedUsers list supplies both the ids
     * that are sent and the per-recipient data saved locally after success.
     */
    CardDataItem cardDataItem;
    TextView messageContentView;
    private TextView messageChangeView;
    private Button sendButton;
    private SpiceManager spiceManager = new SpiceManager(
            HttpClientSpiceService.class);
    /**
     * Index of the previously chosen sample message; it starts at -1 so it can never equal a real
     * index on the first draw.
     */
    private int lastRandonIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horn_send_message);

        cardDataItem = (CardDataItem) getIntent().getSerializableExtra("horn_card_item");
        // The screen needs at least one recipient, so a missing card, a null user list or an empty
        // one all show a toast and finish the activity.
        if (cardDataItem == null || cardDataItem.selectedUsers == null || cardDataItem.selectedUsers.size() == 0) {
            toast("请至少勾选一个用户");
            finish();
        }

        initLoadingDialog();
        initHeaderView(getTitle().toString(), true);
        headerView.setLeftImage(R.drawable.nav_btn_return_white);
        headerView.setTitleColor(getResources().getColor(R.color.global_primary_text_color_white));
        headerView.setBgColor("");
        headerView.setHeaderStyle(0);
        initView();
    }

    private void initView() {
        messageContentView = ViewLess.$(this, R.id.message_content);
        messageChangeView = ViewLess.$(this, R.id.message_change);
        sendButton = ViewLess.$(this, R.id.send);
        // The box is pre-filled with a random sample, and the change link below replaces it with
        // another draw from the same method.
        messageContentView.setText(randomMessageFromDict());
        messageChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageContentView.setText(randomMessageFromDict());
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessageToSelected();
            }
        });
    }

    /**
     * Builds the id list in the same order as selectedUsers, shows the loading dialog, and sends
     * the ids with the text as it reads at the moment of the click; the callback later closes the
     * dialog on both success and error.
     */
    final void sendMessageToSelected() {
        List<String> ids = new ArrayList<>();
        for (User user : cardDataItem.selectedUsers) {
            ids.add(user.getId());
        }
        showLoadingDialog("正在发送勾搭消息");
        WebApi.getInstance().sendMessageToUsers(spiceManager, new RequestCallback<OString>() {
            @Override
            public void onSuccess(OString oString) {
                for (User user : cardDataItem.selectedUsers) {
                    // The text is read from the view again here, when the response arrives, and
                    // saved once per recipient with that recipient's id, name and image plus the
                    // server's success value.
                    SocketManager.saveLocalMessage(user.getId(), "" + messageContentView.getText().toString(), oString.getSuccess(), user.getUser_name(), user.getImg());
                }
                cancelLoadingDialog();
                toast("");
                // Other screens listening on the default EventBus are told to refresh their horn
                // data before this activity finishes.
                EventBus.getDefault().post(new UpdateHornEvent());
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Error code 3 shows the gold dialog and code 1 shows the server message as a
                // plain toast; any other code goes to errorToast. The loading dialog is cancelled
                // afterwards in every branch.
                if (errorCode == 3) {
                    showGoldCommonDialog(errorMessage, "");
                } else if (errorCode == 1) {
                    toast(errorMessage);
                } else {
                    errorToast(errorCode, errorMessage, "");
                }
                cancelLoadingDialog();
            }
        }, ids, messageContentView.getText().toString());
    }

    /**
     * Picks a random entry from the getGmsg list of the global dictionary and draws again while
     * the index equals lastRandonIndex. When getSex2 is "0", the method switches to the getBmsg
     * list and uses a fresh index with no repeat check. Each list must be non-empty, because
     * Random.nextInt throws for a bound of 0.
     */
    final String randomMessageFromDict() {
        List<String> msgs = AppSession.loadGlobalDict(true).getGmsg();
        int index = new Random().nextInt(msgs.size());
        while (index == lastRandonIndex) {
            index = new Random().nextInt(msgs.size());
            lastRandonIndex = index;
        }
        if ("0".equals(AppSession.getSex2())) {
            msgs = AppSession.loadGlobalDict(true).getBmsg();
            index = new Random().nextInt(msgs.size());
        }
        return msgs.get(index);
    }

    @Override
    protected void onStart() {
        // The request manager is started before super.onStart and is stopped in onStop, so
        // requests are executed through it only while the activity is visible.
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }
}
