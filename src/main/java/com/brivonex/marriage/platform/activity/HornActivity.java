/*
 * Shows recommended users as swipeable cards of nine users each and lets the user message the
 * users ticked on the current card. requestNetworkData fetches the list and updateSlidePanelUI
 * splits it into CardDataItem pages for CardSlidePanel. The CardSwitchListener tracks the shown
 * card in currentIndex and regroups users of vanished cards into new cards appended to the panel.
 * The right button branches on AppSession.getSex2(). An UpdateHornEvent, received while registered
 * with EventBus from onCreate to onDestroy, vanishes the current card.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.websocket.SocketManager;
import com.brivonex.marriage.platform.event.UpdateHornEvent;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.ListResponseCallback;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.json.wapper.PagerJson;
import com.brivonex.marriage.platform.widget.slidecard.CardDataItem;
import com.brivonex.marriage.platform.widget.slidecard.CardSlidePanel;
import com.brivonex.marriage.platform.widget.slidecard.CardSwitchListener;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HornActivity extends ExtendBaseActivity {


    ImageView tipIcon;
    TextView tipTextView;
    Button tipButton;
    View tipContainer;
    CardSlidePanel slidePanel;
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
    List<User> userList;
    /**
     * The number of users per card, and also the batch size used when rebuilding cards from
     * vanished ones.
     */
    private static final int CARD_PAGE_SIZE = 9;
    private Button slideCardRightButton;
    private CardSwitchListener cardSwitchListener;
    View slideCardBottomLayout;

    /**
     * Pool of users from vanished cards that are waiting to be regrouped; onShow clears it on
     * every call.
     */
    List<User> appendUserList = new ArrayList<>();
    /**
     * Card pages in the order they were filled; currentIndex indexes into this list.
     */
    List<CardDataItem> dataList = new ArrayList<>();
    int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horn);
        EventBus.getDefault().register(this);


        initLoadingDialog();

        initHeaderView(getTitle().toString(), true);
        headerView.setLeftImage(R.drawable.nav_btn_return_white);
        headerView.setTitleColor(getResources().getColor(R.color.global_primary_text_color_white));
        headerView.setBgColor("");
        headerView.setHeaderStyle(0);
        headerView.setRightTextButton("", getResources().getColor(R.color.global_primary_text_color_white), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HornActivity.this, WebViewActivity.class);
                intent.putExtra("url", ApiUrls.getHornRuleUrl());
                startActivity(intent);
            }
        });

        initView();

    }

    private void initView() {
        tipContainer = ViewLess.$(this, R.id.tip_container);
        tipIcon = (ImageView) ViewLess.$(this, R.id.tip_icon);
        tipTextView = (TextView) ViewLess.$(this, R.id.tip_text);
        tipButton = (Button) ViewLess.$(this, R.id.tip_button);
        slidePanel = (CardSlidePanel) ViewLess.$(this, R.id.image_slide_panel);
        slideCardRightButton = (Button) ViewLess.$(this, R.id.card_right_btn);
        slideCardBottomLayout = (View) ViewLess.$(this, R.id.card_bottom_layout);


        cardSwitchListener = new CardSwitchListener() {

            @Override
            public void onShow(int index) {
                currentIndex = index;
                appendUserList.clear();
            }

            @Override
            public void onCardVanish(int index, int type) {
                // The current card's users are recycled only while dataList holds at least one
                // card after currentIndex.
                if (dataList != null && dataList.size() > currentIndex + 1) {
                    CardDataItem cardDataItem = dataList.get(currentIndex);
                    // Types 0 and 1 recycle every user on the card; type 2, which onEvent passes
                    // to vanishCard, recycles only the users that were not ticked.
                    if (type == 0 || type == 1) {
                        appendUserList.addAll(cardDataItem.users);
                    }else if (type==2){
                        appendUserList.addAll(cardDataItem.users);
                        for (User user: cardDataItem.selectedUsers) {
                            appendUserList.remove(user);
                        }
                    }

                    // Once nine or more users are pooled, the first nine move into a new card; a
                    // pool of 11 yields one card and keeps 2.
                    if (appendUserList.size() > (CARD_PAGE_SIZE - 1)) {
                        List<User> appUsers = new ArrayList<>();
                        for (int i = 0; i < CARD_PAGE_SIZE; i++) {
                            appUsers.add(appendUserList.get(0));
                            appendUserList.remove(0);
                        }
                        appendSlidePanelPanelUI(appUsers);
                    }
                }
                // When the panel reports one visible card, the cards are hidden, the tip container
                // shows the send-over icon, and the bottom buttons become invisible.
                if (slidePanel.getVisibleCardCount() == 1) {

                    tipContainer.setVisibility(View.VISIBLE);
                    tipIcon.setImageResource(R.mipmap.horn_tip_send_over);
                    tipTextView.setText("休息一下，稍后为你继续推荐");
                    tipButton.setText("");
                    slideCardBottomLayout.setVisibility(View.INVISIBLE);
                    slidePanel.hideCards();
                }
            }

            @Override
            public void onItemClick(View cardview, int index) {
            }
        };

        slidePanel.setCardSwitchListener(cardSwitchListener);


        slideCardRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRightButton();
            }
        });
        tipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        requestNetworkData();
    }

    /**
     * 加载数据
     */
    final void requestNetworkData() {
        showLoadingDialog("");
        WebApi.getInstance().loadUserListByType(spiceManager, new ListResponseCallback<List<User>>() {

            @Override
            public void onSuccess(List<User> users, PagerJson json) {
                // The panel and bottom buttons become visible only after data arrives.
                slidePanel.setVisibility(View.VISIBLE);
                slideCardBottomLayout.setVisibility(View.VISIBLE);

                userList = users;
                updateSlidePanelUI(users);
                // The loading dialog closes 120 ms after the panel is filled rather than at once.
                slidePanel.postDelayed(new Runnable() {


                    @Override
                    public void run() {
                        cancelLoadingDialog();
                    }
                }, 120);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On error, the tip container shows the load-error icon and the panel's visibility
                // is left unchanged.
                tipContainer.setVisibility(View.VISIBLE);
                tipIcon.setImageResource(R.mipmap.horn_tip_load_error);
                tipTextView.setText("");
                tipButton.setText("");
                cancelLoadingDialog();
            }
        }, 54);
    }


    /**
     * 点击喇叭按钮
     */
    final void clickRightButton() {
        // Returns when no card exists at currentIndex; with 3 cards, an index of 3 fails because 3
        // is less than 4.
        if (dataList == null || dataList.size() < (currentIndex + 1)) {
            return;
        }

        // A value of "1" hands the current card to HornSendMessageActivity, "0" sends a stock
        // message from here, and any other value does nothing.
        if ("1".equals(AppSession.getSex2())) {
            CardDataItem cardDataItem = dataList.get(currentIndex);
            if (cardDataItem == null || cardDataItem.selectedUsers == null || cardDataItem.selectedUsers.size() == 0) {
                toast("请至少勾选一个用户");
                return;
            } else {
                Intent intent = new Intent(HornActivity.this, HornSendMessageActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("horn_card_item", cardDataItem);
                intent.putExtras(b);
                startActivity(intent);
            }
        } else  if ("0".equals(AppSession.getSex2())){
            final CardDataItem cardDataItem = dataList.get(currentIndex);
            if (cardDataItem == null || cardDataItem.selectedUsers == null || cardDataItem.selectedUsers.size() == 0) {
                toast("请至少勾选一个用户");
                return;
            }
            List<String> ids = new ArrayList<>();
            for (User user : cardDataItem.selectedUsers) {
                ids.add(user.getId());
            }

            // This branch runs only for "0", so the draw from gmsg is always replaced by one from
            // bmsg; both lists must be non-empty because nextInt(0) throws.
            List<String> msgList = AppSession.loadGlobalDict(true).getGmsg();
            int randomIndex = new Random().nextInt(msgList.size());

            if ("0".equals(AppSession.getSex2())) {
                msgList = AppSession.loadGlobalDict(true).getBmsg();
                randomIndex = new Random().nextInt(msgList.size());
            }

            showLoadingDialog("正在发送勾搭消息");
            // Final copies let the callback save exactly the message that was sent.
            final List<String> finalMsg = msgList;
            final int finalRandomIndex = randomIndex;
            WebApi.getInstance().sendMessageToUsers(spiceManager, new RequestCallback<OString>() {
                @Override
                public void onSuccess(OString s) {

                    // Each ticked user gets a local copy of the sent message, saved through
                    // SocketManager with the success value from the response.
                    for (User target : cardDataItem.selectedUsers) {
                        SocketManager.saveLocalMessage(target.getId(), "" + finalMsg.get(finalRandomIndex), s.getSuccess(), target.getUser_name(), target.getImg());
                    }

                    cancelLoadingDialog();
                    toast("");
                    slidePanel.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                        }
                    }, 200);


                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Code 3 opens the gold dialog with the server message, code 1 shows the
                    // message as a toast, and other codes go to errorToast.
                    if (errorCode == 3) {
                        showGoldCommonDialog(errorMsg, "");
                    } else if (errorCode == 1) {
                        toast(errorMsg);
                    } else {
                        errorToast(errorCode, errorMsg, "");
                    }
                    cancelLoadingDialog();
                }
            }, ids, msgList.get(randomIndex));
        }
    }

    final void updateSlidePanelUI(List<User> users) {


        int size = users.size();
        // Ceiling division: 20 users give 20 / 9 = 2, plus 1 for the remainder, making 3 cards of
        // 9, 9 and 2 users.
        int cardSize = (int) ((size / CARD_PAGE_SIZE) + (size % CARD_PAGE_SIZE == 0 ? 0 : 1));

        for (int i = 0; i < cardSize; i++) {
            CardDataItem item = new CardDataItem();
            item.users = new ArrayList<>();
            for (int j = 0; j < CARD_PAGE_SIZE; j++) {
                int index = i * CARD_PAGE_SIZE + j;
                // the last card may hold fewer users
                if (index >= size) {
                    break;
                }
                item.users.add(users.get(index));
            }
            // Cards are added to dataList without clearing it first, so a repeated call extends
            // the earlier cards.
            dataList.add(item);
        }

        // fillData receives the whole accumulated list.
        slidePanel.fillData(dataList);
    }


    /**
     * Wraps one batch of users as a single card and appends it to the panel only; dataList is not
     * updated.
     */
    final void appendSlidePanelPanelUI(List<User> users) {

        CardDataItem item = new CardDataItem();
        item.users = users;
        List<CardDataItem> cardDataItemList = new ArrayList<>();
        cardDataItemList.add(item);
        slidePanel.appendData(cardDataItemList);
    }


    @Override
    protected void onStart() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy pairs with the register in onCreate, so events still arrive
        // while the activity is stopped but not destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(UpdateHornEvent event){
        // After 400 ms the current card vanishes with type 2, so onCardVanish recycles only its
        // unticked users.
        slidePanel.postDelayed(new Runnable() {

            @Override
            public void run() {
                slidePanel.vanishCard(2);
            }
        }, 400);
    }
}
