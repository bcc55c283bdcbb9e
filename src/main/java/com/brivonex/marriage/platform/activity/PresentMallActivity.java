/*
 * Shows a three-column grid of presents loaded from the server and buys the tapped present for the
 * user named in the launching intent. A tap does not buy directly. It posts a SendPresentEvent on
 * the EventBus, and this activity's own onEvent receives it and calls sendPresent only when the
 * request code is 0. Both network calls run through one SpiceManager. Each call shows a loading
 * dialog, and its callback closes that dialog. Protected hooks near the end let a subclass change
 * the list URL, which labels are shown and whether the screen closes after a successful gift.
 */
package com.brivonex.marriage.platform.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.AdapterLess;
import com.jayfeng.lesscode.core.AdapterLess.RecyclerCallBack;
import com.jayfeng.lesscode.core.AdapterLess.RecyclerViewHolder;
import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.SendPresentEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.message.PresentMessages;
import com.brivonex.marriage.platform.model.Present;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.PresentListJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PresentMallActivity extends ExtendBaseActivity {

    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter<RecyclerViewHolder> adapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Created with the activity but only started and stopped in onStart and onStop, so both
     * request methods depend on that lifecycle window.
     */
    protected SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    /**
     * Read once in onCreate from the intent extras. Each one stays null when its extra is absent.
     * They are copied into every SendPresentEvent as the receiving user.
     */
    protected String userId = null;
    protected String userImg = null;
    protected String userName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_mall);

        userId = getIntent().getStringExtra("user_id");
        userImg = getIntent().getStringExtra("user_img");
        userName = getIntent().getStringExtra("user_name");

        initHeaderView(getTitle().toString(), true);
        headerView.setBgImage(R.mipmap.gift_im_platfond);
        headerView.setLeftImage(R.drawable.nav_btn_return_white);
        headerView.setTitleColor(Color.WHITE);

        initLoadingDialog();

        recyclerView = ViewLess.$(this, R.id.recyclerview);

        // The span count of 3 fixes the grid at three presents per row.
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        requestData();
    }

    protected void requestData() {

        // This dialog stays up until one of the two callbacks below cancels it.
        showLoadingDialog("正在加载");

        JsonRequest request = new JsonRequest<>(PresentListJson.class);
        request.setUrl(getUrl());

        spiceManager.execute(request, new RequestListener<PresentListJson>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                // A failed load only logs the error, so the grid stays empty and the user sees no
                // message.
                e.printStackTrace();
                cancelLoadingDialog();
            }

            @Override
            public void onRequestSuccess(PresentListJson json) {

                fillAdapterToRecyclerView(json);

                cancelLoadingDialog();
            }
        });
    }

    /**
     * Runs on success. A null response or a null list returns silently without setting an adapter,
     * so whatever the grid showed before remains.
     */
    protected void fillAdapterToRecyclerView(PresentListJson json) {
        if (json == null) {
            return;
        }

        List<Present> presentList = ApiUrls.getListData(json);
        if (presentList == null) {
            return;
        }

        // A new adapter over the fresh list replaces any earlier one on each successful load.
        adapter = AdapterLess.$recycle(this, presentList, R.layout.activity_present_mall_item, new RecyclerCallBack<Present>() {

            @Override
            public void onBindViewHolder(int position, RecyclerViewHolder holder, final Present present) {

                View presentItemView = holder.$view(R.id.present_item);

                ImageView presentImageView = (ImageView) holder.$view(R.id.image);
                TextView nameTextView = (TextView) holder.$view(R.id.name);
                TextView presentNumberTextView = (TextView) holder.$view(R.id.present_num);
                TextView priceTextView = (TextView) holder.$view(R.id.price);

                // The present's image path is joined to a fixed prefix and shown as an 80dp
                // thumbnail.
                String imageUrl = ApiUrls.presentImageUrlPrefix + present.getImg_url();
                ApiUrls.displayThumbnail(imageUrl, presentImageView, DisplayLess.$dp2px(80.0F), AppSession.getDefaultImageOptions());

                nameTextView.setText(present.getPresent_name());

                try {
                    // Counts above 99 are capped, so "150" displays as "99" and "42" displays as
                    // given. A non-numeric count throws, the trace is printed and the label keeps
                    // its current text.
                    int presentNumber = Integer.parseInt(present.getNum());
                    presentNumberTextView.setText(presentNumber > 99 ? "99" : present.getNum());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                priceTextView.setText(present.getGold() + " 金币");

                // 礼物数量
                if (showPresentNumber()) {
                    presentNumberTextView.setVisibility(View.VISIBLE);
                } else {
                    presentNumberTextView.setVisibility(View.GONE);
                }

                if (showPresentPrice()) {
                    priceTextView.setVisibility(View.VISIBLE);
                } else {
                    priceTextView.setVisibility(View.GONE);
                }

                // 点击部分
                presentItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SendPresentEvent event = new SendPresentEvent();
                        event.setPresentId(present.getUs_prod_id());
                        event.setPresentName(present.getPresent_name());
                        event.setPresentImg(present.getImg_url());

                        event.setToUserId(userId);
                        event.setToUserImg(userImg);
                        event.setToUserName(userName);

                        EventBus.getDefault().post(event);
                    }
                });
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Logs an item-click event with the present id, then requests a purchase built from the
     * present id and the receiving user's id.
     */
    public void sendPresent(final SendPresentEvent event) {

        event("present_mall_item_click", "present_id", event.getPresentId());

        showLoadingDialog("正在赠送");

        JsonRequest request = new JsonRequest(StringJson.class);
        request.setUrl(ApiUrls.buyPresentUrl(event.getPresentId(), event.getToUserId()));
        spiceManager.execute(request, new RequestListener<StringJson>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                // Any request failure is reported as a lost connection, whatever the actual cause.
                ToastLess.$(PresentMallActivity.this, "网络已断开，请检查网络");
                cancelLoadingDialog();
            }

            @Override
            public void onRequestSuccess(StringJson json) {
                // The server code picks the outcome. 200 means success, 201 opens the gold dialog
                // with the server's message, and any other code is shown as a toast of that
                // message.
                int code = json.getCode();

                switch (code) {
                    case 200: {
                        ToastLess.$(PresentMallActivity.this, "赠送成功");
                        // A successful gift posts UpdateUserEvent on the bus so its subscribers
                        // can refresh the user.
                        de.greenrobot.event.EventBus.getDefault().post(new UpdateUserEvent());

                        // The result's success string is passed to the chat message as the gold
                        // value sent to the receiver.
                        String touserSendedGold = json.getResult().getSuccess();
                        PresentMessages.sendPresentMessage(event.getPresentImg(), touserSendedGold, event.getPresentName(),
                                event.getToUserId(), event.getToUserImg(), event.getToUserName());

                        // If the hook returns true the activity finishes, yet the switch still
                        // falls through to cancelLoadingDialog below.
                        if (finishAfterSendPresent()) {
                            finish();
                        }

                        break;
                    }
                    case 201: {
                        showGoldCommonDialog(json.getMessage(), "");
                        break;
                    }
                    default: {
                        ToastLess.$(PresentMallActivity.this, json.getMessage());
                        break;
                    }
                }
                // This runs after every code path, so the dialog closes whatever the server
                // returned.
                cancelLoadingDialog();
            }
        });
    }

    /**
     * Fixed arguments to the mall URL. A subclass overrides this to load a different list.
     */
    protected String getUrl() {
        return ApiUrls.getPresentMallUrl(1, 100);
    }

    /**
     * Default hooks: counts hidden, prices shown and the screen closed after a successful gift.
     */
    protected boolean showPresentNumber() {
        return false;
    }

    protected boolean showPresentPrice() {
        return true;
    }

    protected boolean finishAfterSendPresent() {
        return true;
    }

    protected boolean isPresentMall() {
        return true;
    }

    @Override
    protected void onStart() {
        // Requests are only run while the manager is started, so it is started in onStart and
        // stopped in onStop. Only a visible shop listens for the present tapped, so a shop left
        // behind another one does not buy it too.
        spiceManager.start(this);
        de.greenrobot.event.EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // shouldStop is only called on a manager that start has actually started.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only request code 0 triggers a purchase. Events with any other code are ignored here.
     */
    public void onEvent(SendPresentEvent event) {

        switch (event.getRequestCode()) {
            case 0: {
                sendPresent(event);
                break;
            }
        }
    }
}
