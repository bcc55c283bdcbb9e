/*
 * Shows the signed-in user's two rank entries, a "zy" entry and a second entry whose title and
 * value depend on sex, and lets the user publish or re-raise the zy entry over the network.
 * initView reads the user from AppSession and fills the texts and click handlers. The zy button
 * either calls requestPersonalsNetworkData("0") or publishAndReflashData. On code 200, each posts
 * UpdateUserEvent and UpdateUserPowerEvent, refreshes the power list and shows a dialog whose
 * confirm button posts UpdateRank and closes the screen. This activity also receives
 * UpdateUserEvent itself, reloads the user and redraws through initView. The SpiceManager runs
 * between onStart and onStop, and the EventBus registration lasts from onCreate to onDestroy.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jayfeng.lesscode.core.NetworkLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.UpdateRank;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.webservices.json.UserPowerJson;
import com.brivonex.marriage.platform.widget.BeautyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

/**
 * 我的排名页面
 */
public class MyRankActivity extends ExtendBaseActivity {

    /**
     * Started in onStart and asked to stop in onStop, so requests sent from the click handlers run
     * while the activity is visible.
     */
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    private RoundedImageView zyImgvView;
    private TextView zyStatusView;
    private TextView zySortView;
    private Button zyActionView;

    private TextView goodnessStatusView;
    private TextView goodnessSortView;
    private TextView goodnessTitleView;
    private Button goodnessActionView;

    /**
     * Every view field must be looked up before initView runs, because initView writes to all of
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_rank);
        initHeaderView("我的排名", true);
        zyImgvView = ViewLess.$(this, R.id.zy_imgv);
        zyStatusView = ViewLess.$(this, R.id.zy_status);
        zySortView = ViewLess.$(this, R.id.zy_sort);
        zyActionView = ViewLess.$(this, R.id.zy_action);
        goodnessStatusView = ViewLess.$(this, R.id.goodness_status);
        goodnessSortView = ViewLess.$(this, R.id.goodness_sort);
        goodnessTitleView = ViewLess.$(this, R.id.goodness_title);
        goodnessActionView = ViewLess.$(this, R.id.goodness_action);
        initView();
    }

    /**
     * Rebuilds the whole screen from the session user and runs again after each user refresh;
     * setOnClickListener replaces earlier listeners, so repeated calls do not stack handlers.
     */
    final void initView() {
        final User user = AppSession.loadCurrentUser(true);
        // Without a rank object there is nothing to show, so the screen closes; the return is
        // needed because finish does not stop this method.
        if (user == null || user.getRank() == null) {
            finish();
            return;
        }

        String goodnessRank;
        // Only sex "1" picks the rich title and value; any other value, including null, picks the
        // goddess title and value.
        if ("1".equals(user.getSex())) {
            goodnessTitleView.setText(getString(R.string.my_rank_rich_title));
            goodnessRank = user.getRank().getRich();
        } else {
            goodnessTitleView.setText(getString(R.string.my_rank_goddess_title));
            goodnessRank = user.getRank().getGoddess();
        }

        // A zy value of "0" means unpublished, and the button publishes through
        // requestPersonalsNetworkData("0"); any other value is shown as a position, e.g. "5"
        // becomes "已发布  第5名", and the button re-raises through publishAndReflashData.
        if ("0".equals(user.getRank().getZy())) {
            zyStatusView.setText("未发布");
            zySortView.setText("发布需消耗60金币");
            zyActionView.setBackgroundResource(R.drawable.me_btn_upranking);
            zyActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event("notice_sort_me_publish");
                    // Connectivity is checked first and the privilege second; when the privilege
                    // check fails, the gold dialog opens and no request is sent.
                    if (NetworkLess.$online()) {
                        if (AppSession.hasPrivilege(2)) {
                            requestPersonalsNetworkData("0");
                        } else {
                            showGoldCommonDialog(getStringByIds(R.string.roblist_not_sufficient_funds), "notice_publish");
                        }
                    } else {
                        toast(getString(R.string.toast_off_net_tip_text));
                    }
                }
            });
        } else {
            // The avatar and the oval shape are only applied when the user has an image path;
            // otherwise the layout's own image stays.
            if (!TextUtils.isEmpty(user.getImg())) {
                String firstImageUrl = ApiUrls.imageBaseUrl + AppSession.getCurrentUser().getImg();
                ImageLoader.getInstance().displayImage(
                        ApiUrls.getSizedImageUrl(firstImageUrl, AppSession.thumbnailWidth),
                        zyImgvView,
                        AppSession.getAvatarOptionsBySex(AppSession.getCurrentUser().getSex())
                );
                zyImgvView.setOval(true);
            }
            zyStatusView.setText("已发布  第" + AppSession.getCurrentUser().getRank().getZy() + "名");
            zySortView.setText("抢榜需消耗20金币");
            zyActionView.setBackgroundResource(R.drawable.me_btn_upranking2);

            zyActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event("notice_sort_me_publish");
                    if (NetworkLess.$online()) {
                        // This branch checks with argument 20, where the unpublished branch checks
                        // with 2, before sending the request.
                        if (AppSession.hasPrivilege(20)) {
                            publishAndReflashData();
                        } else {
                            showGoldCommonDialog(getStringByIds(R.string.roblist_not_sufficient_funds), "notice_publish");
                        }
                    } else {
                        toast(getString(R.string.toast_off_net_tip_text));
                    }
                }
            });
        }

        // "0" shows as unpublished, and any other value shows as a position, e.g. "12" becomes
        // "已上榜  第12名".
        if ("0".equals(goodnessRank)) {
            goodnessStatusView.setText("未发布");
            goodnessActionView.setBackgroundResource(R.drawable.me_btn_upranking);
        } else {
            goodnessStatusView.setText("已上榜  第" + goodnessRank + "名");
            goodnessActionView.setBackgroundResource(R.drawable.me_btn_upranking2);
        }

        // This hint tests for sex "0" while the title above tests for "1": sex "0" gets
        // "多收礼物即可上榜", and any other value gets "多送礼物即可上榜".
        if ("0".equals(AppSession.loadCurrentUser(true).getSex())) {
            goodnessSortView.setText("多收礼物即可上榜");
        } else {
            goodnessSortView.setText("多送礼物即可上榜");
        }
        // This button never publishes anything; it only opens WebViewActivity with the guide URL
        // passed as the "url" extra.
        goodnessActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MyRankActivity.this, WebViewActivity.class);
                it.putExtra("url", ApiUrls.getUserGuide3Url());
                startActivity(it);
            }
        });
    }

    /**
     * 开始请求网络发布个人主页
     */
    final void requestPersonalsNetworkData(final String type) {
        final JsonRequest request = new JsonRequest(StringJson.class);

        // The URL carries the user id, the given type, and the session user's image and sex; the
        // other arguments are sent as empty strings.
        final String url = ApiUrls.setUserNoticeUrl(
                AppSession.getUserId(),
                type,
                "",
                "",
                AppSession.loadCurrentUser(true).getImg(),
                "",
                AppSession.loadCurrentUser(true).getSex()
        );

        request.setUrl(url);

        spiceManager.execute(request, new RequestListener<StringJson>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // On failure the user only sees a toast, and the screen keeps its current state.
                ToastLess.$(getApplicationContext(), getString(R.string.toast_save_failure_text));
                spiceException.printStackTrace();
            }

            @Override
            public void onRequestSuccess(StringJson stringJson) {
                // Only code 200 counts as success and 202 opens the gold dialog; any other code is
                // ignored with no message.
                if (stringJson.getCode() == 200) {
                    // This activity receives UpdateUserEvent too, so the post also makes it reload
                    // the user and redraw, while initUserPower refreshes the stored power list.
                    EventBus.getDefault().post(new UpdateUserEvent());
                    EventBus.getDefault().post(new UpdateUserPowerEvent());
                    initUserPower();
                    BeautyDialog dialog = new BeautyDialog(MyRankActivity.this);
                    dialog.setTitleText2("上榜啦");
                    dialog.setDescriptionText("恭喜发布成功！曝光率更高啦！" + "\n" + "还不赶紧去看看！");
                    dialog.setCloseButton(true, null);
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A sex2 value of "1" sends 0 and any other value sends 1; the screen
                            // then closes.
                            EventBus.getDefault().post(new UpdateRank("1".equals(AppSession.getSex2()) ? 0 : 1));
                            finish();
                        }
                    });
                    // The dialog shows a thumbnail of the session user's image, sized by
                    // AppSession.thumbnailWidth.
                    String url = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + AppSession.getCurrentUser().getImg(), AppSession.thumbnailWidth);
                    ImageLoader.getInstance().displayImage(url, dialog.getImageView(), AppSession.getAvatarOptionsBySex(AppSession.getCurrentUser().getSex()));
                    dialog.show();

                } else if (202 == stringJson.getCode()) {
                    showGoldCommonDialog(getStringByIds(R.string.roblist_not_sufficient_funds), "notice_publish");
                }
            }
        });
    }

    /**
     * Fetches the power list and stores it in AppSession only when checkSuccess passes; a failed
     * request leaves the stored value unchanged.
     */
    final void initUserPower() {
        JsonRequest request = new JsonRequest(UserPowerJson.class);
        request.setUrl(ApiUrls.getPowerListUrl());
        spiceManager.execute(request, new RequestListener<UserPowerJson>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {

            }

            @Override
            public void onRequestSuccess(UserPowerJson userPowerJson) {
                if (ApiUrls.checkSuccess(userPowerJson)) {
                    AppSession.setUserPower(ApiUrls.getResult(userPowerJson));
                }
            }
        });
    }

    /**
     * Follows the same success flow as requestPersonalsNetworkData but calls the brush-list URL
     * for the user id and shows different dialog texts; a failure is only printed, with no toast.
     */
    final void publishAndReflashData() {
        final JsonRequest<StringJson> request = new JsonRequest(StringJson.class);

        request.setUrl(ApiUrls.getBrushListUrl(AppSession.getUserId()));

        spiceManager.execute(request, new RequestListener<StringJson>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                spiceException.printStackTrace();
            }

            @Override
            public void onRequestSuccess(StringJson b) {
                if (b.getCode() == 200) {
                    EventBus.getDefault().post(new UpdateUserEvent());
                    EventBus.getDefault().post(new UpdateUserPowerEvent());
                    initUserPower();
                    BeautyDialog dialog = new BeautyDialog(MyRankActivity.this);
                    dialog.setTitleText2("勇夺高榜");
                    dialog.setDescriptionText("恭喜抢榜成功！超越更多竞争者！" + "\n" + "还不赶紧去看看！");
                    dialog.setCloseButton(true, null);
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventBus.getDefault().post(new UpdateRank("1".equals(AppSession.getSex2()) ? 0 : 1));
                            finish();
                        }
                    });

                    String url = ApiUrls.getThumbnailUrl(ApiUrls.imageBaseUrl + AppSession.getCurrentUser().getImg(), AppSession.thumbnailWidth);
                    ImageLoader.getInstance().displayImage(url, dialog.getImageView(), AppSession.getAvatarOptionsBySex(AppSession.getCurrentUser().getSex()));
                    dialog.show();

                } else if (202 == b.getCode()) {
                    showGoldCommonDialog(getStringByIds(R.string.roblist_not_sufficient_funds), "notice_publish");
                }
            }
        });
    }

    /**
     * EventBus finds this handler by the method name onEvent and its parameter type; it runs for
     * posts from this activity as well as from elsewhere.
     */
    public void onEvent(UpdateUserEvent event) {
        updateUser();
    }

    /**
     * Reloads the user with flag true; on success the session user is replaced and the screen
     * redrawn, and on error the old data stays on screen.
     */
    private void updateUser() {
        // 获取当前登录用户信息
        WebApi.getInstance().loadUserWithFlag(spiceManager, new RequestCallback<User>() {
            @Override
            public void onSuccess(User user) {
                AppSession.setCurrentUser(user);
                initView();
            }

            @Override
            public void onError(final int failure_code, final String failure) {
            }

        }, AppSession.getUserId(), true);
    }

    /**
     * Unregistering here pairs with the register call in onCreate, so the bus no longer delivers
     * events to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        // The manager is started before super.onStart, so it is ready before any later lifecycle
        // code runs.
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        // shouldStop is only called when the manager was actually started.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }
}
