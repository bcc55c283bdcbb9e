/*
 * Shows another user's tag-style profile details read-only. onCreate binds fourteen labelled rows
 * and their dividers, gives the selectable rows their options from the global dictionary, then
 * fetches the user named by the "user_id" extra. On success the result is stored in profileUser
 * and initPersonData does the rest: it hides every row whose value is empty, writes the others,
 * and remembers the divider of the last filled row so that divider can be hidden. If no row is
 * filled, the empty view replaces the scroll content. The request manager runs between onStart and
 * onStop.
 */
package com.brivonex.marriage.platform.activity;

import static com.jayfeng.lesscode.core.ViewLess.$;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.model.Dict;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.widget.EmptyView;
import com.brivonex.marriage.platform.widget.form.FormView;
import com.octo.android.robospice.SpiceManager;

import java.util.List;

/**
 * @(#)ProfileInfoTagActivity
 * @Description: 用户 基本信息-标签信息页面
 */
public class ProfileInfoTagActivity extends ExtendBaseActivity {

    /**
     * Request manager backed by HttpClientSpiceService; loadUser runs through it, and it is
     * started in onStart and asked to stop in onStop.
     */
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    /**
     * User returned by the last successful load; stays null until then, and initPersonData does
     * nothing while it is null.
     */
    User profileUser;


    private ScrollView scrollView;
    private EmptyView emptyView;

    /**
     * 签名
     */
    private FormView signView;
    /**
     * 体重
     */
    private FormView weightView;
    /**
     * 血型
     */
    private FormView bloodView;
    /**
     * 学历
     */
    private FormView eduView;
    /**
     * 行业
     */
    private FormView jobView;
    /**
     * 收入
     */
    private FormView incomeView;
    /**
     * 体型
     */
    private FormView bodyView;
    /**
     * 婚姻
     */
    private FormView marriageView;
    /**
     * 住房
     */
    private FormView houseView;
    /**
     * 异地恋
     */
    private FormView farLoveView;
    /**
     * 亲密程度
     */
    private FormView intimacyView;
    /**
     * 和父母的居住情况
     */
    private FormView parentsLiveView;
    /**
     * 想不想要孩子
     */
    private FormView wantChildView;
    /**
     * 所在地区
     */
    private FormView locationView;


    /**
     * Id of the profile being shown, read from the "user_id" intent extra and passed to loadUser;
     * null when the extra is absent.
     */
    private String profileUserId;

    /**
     * Dividers pair one-to-one with the form rows; each is hidden together with its row when that
     * row has no value.
     */
    private View signDividerView;
    private View weightDividerView;
    private View bloodDividerView;
    private View eduDividerView;
    private View jobDividerView;
    private View incomeDividerView;
    private View bodyDividerView;
    private View marriageDividerView;
    private View houseDividerView;
    private View farLoveDividerView;
    private View intimacyDividerView;
    private View parentsLiveDividerView;
    private View wantChildDividerView;
    private View locationDividerView;

    /**
     * Divider of the most recently filled row in initPersonData's check order; null after the pass
     * means no row had a value. The checks end with want-child, so a filled want-child row always
     * ends up here, whatever came before it.
     */
    private View lastDividerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_info_tag);

        initHeaderView(getTitle().toString(), true);
        initLoadingDialog();

        profileUserId = getIntent().getStringExtra("user_id");

        scrollView = $(this, R.id.scrollview);
        emptyView = $(this, R.id.empty);
        // The empty text is set up front, but only initPersonData makes the empty view visible,
        // and only when no field has a value.
        emptyView.setEmptyText(R.string.empty_profile_list);

        locationView = $(this, R.id.location);
        signView = $(this, R.id.sign);
        weightView = $(this, R.id.weight);
        bloodView = $(this, R.id.user_blood_type);
        eduView = $(this, R.id.edu);
        jobView = $(this, R.id.job);
        incomeView = $(this, R.id.income);
        bodyView = $(this, R.id.body);
        marriageView = $(this, R.id.marriage);
        houseView = $(this, R.id.house);
        farLoveView = $(this, R.id.far_love);
        intimacyView = $(this, R.id.intimacy);
        parentsLiveView = $(this, R.id.parents_live);
        wantChildView = $(this, R.id.want_child);



        locationDividerView= $(this, R.id.location_divider);
        signDividerView = $(this, R.id.sign_divider);
        weightDividerView = $(this, R.id.weight_divider);
        bloodDividerView = $(this, R.id.user_blood_type_divider);
        eduDividerView = $(this, R.id.edu_divider);
        jobDividerView = $(this, R.id.job_divider);
        incomeDividerView = $(this, R.id.income_divider);
        bodyDividerView = $(this, R.id.body_divider);
        marriageDividerView = $(this, R.id.marriage_divider);
        houseDividerView = $(this, R.id.house_divider);
        farLoveDividerView = $(this, R.id.far_love_divider);
        intimacyDividerView = $(this, R.id.intimacy_divider);
        parentsLiveDividerView = $(this, R.id.parents_live_divider);
        wantChildDividerView = $(this, R.id.want_child_divider);

        // Options are set before the request starts, so they are already in place when
        // initPersonData writes the values.
        initDict();
        refreshUser();

    }

    /**
     * Runs from the request's success callback. Every field follows one rule: an empty value hides
     * both the row and its divider; otherwise the value is written and that divider becomes
     * lastDividerView. Weight is also hidden when it is the string "0": a weight of "0" shows no
     * row, while "55" is shown.
     */
    final void initPersonData() {

        // A null result changes no views.
        if(profileUser != null) {
            // Shown first so a filled profile is visible; the final step may hide it again.
            scrollView.setVisibility(View.VISIBLE);

            if(TextUtils.isEmpty(profileUser.getWeight())
                    || "0".equals(profileUser.getWeight())) {
                weightView.setVisibility(View.GONE);
                weightDividerView.setVisibility(View.GONE);

            }else {
                weightView.setFormValue(profileUser.getWeight());
                lastDividerView = weightDividerView;
            }

            if (TextUtils.isEmpty(profileUser.getSign())) {
                signView.setVisibility(View.GONE);
                signDividerView.setVisibility(View.GONE);
            } else {
                signView.setFormValue(profileUser.getSign());
                lastDividerView = signDividerView;
            }

            //所在地区
            if (TextUtils.isEmpty(profileUser.getLocation())) {
                locationView.setVisibility(View.GONE);
                locationDividerView.setVisibility(View.GONE);
            } else {
                locationView.setFormValue(profileUser.getLocation());
                lastDividerView = locationDividerView;
            }

            //血型
            if (TextUtils.isEmpty(profileUser.getUser_blood_type())) {
                bloodView.setVisibility(View.GONE);
                bloodDividerView.setVisibility(View.GONE);
            } else {
                bloodView.setFormValue(profileUser.getUser_blood_type());
                lastDividerView = bloodDividerView;
            }


            //学历
            if (TextUtils.isEmpty(profileUser.getEdu())) {
                eduView.setVisibility(View.GONE);
                eduDividerView.setVisibility(View.GONE);
            } else {
                eduView.setFormValue(profileUser.getEdu());
                lastDividerView = eduDividerView;
            }

            //行业
            if (TextUtils.isEmpty(profileUser.getJob())) {
                jobView.setVisibility(View.GONE);
                jobDividerView.setVisibility(View.GONE);
            } else {
                jobView.setFormValue(profileUser.getJob());
                lastDividerView = jobDividerView;
            }

            //收入
            if (TextUtils.isEmpty(profileUser.getIncome())) {
                incomeView.setVisibility(View.GONE);
                incomeDividerView.setVisibility(View.GONE);
            } else {
                incomeView.setFormValue(profileUser.getIncome());
                lastDividerView = incomeDividerView;
            }

            //体型
            if (TextUtils.isEmpty(profileUser.getBody())) {
                bodyView.setVisibility(View.GONE);
                bodyDividerView.setVisibility(View.GONE);
            } else {
                bodyView.setFormValue(profileUser.getBody());
                lastDividerView = bodyDividerView;
            }

            //婚姻
            if (TextUtils.isEmpty(profileUser.getMarriage())) {
                marriageView.setVisibility(View.GONE);
                marriageDividerView.setVisibility(View.GONE);
            } else {
                marriageView.setFormValue(profileUser.getMarriage());
                lastDividerView = marriageDividerView;
            }

            //住房
            if (TextUtils.isEmpty(profileUser.getHouse())) {
                houseView.setVisibility(View.GONE);
                houseDividerView.setVisibility(View.GONE);
            } else {
                houseView.setFormValue(profileUser.getHouse());
                lastDividerView = houseDividerView;
            }

            //异地恋
            if (TextUtils.isEmpty(profileUser.getFar_love())) {
                farLoveView.setVisibility(View.GONE);
                farLoveDividerView.setVisibility(View.GONE);
            } else {
                farLoveView.setFormValue(profileUser.getFar_love());
                lastDividerView = farLoveDividerView;
            }

            //亲密程度
            if (TextUtils.isEmpty(profileUser.getIntimacy())) {
                intimacyView.setVisibility(View.GONE);
                intimacyDividerView.setVisibility(View.GONE);
            } else {
                intimacyView.setFormValue(profileUser.getIntimacy());
                lastDividerView = intimacyDividerView;
            }


            //和父母的居住情况
            if (TextUtils.isEmpty(profileUser.getParents_live())) {
                parentsLiveView.setVisibility(View.GONE);
                parentsLiveDividerView.setVisibility(View.GONE);
            } else {
                parentsLiveView.setFormValue(profileUser.getParents_live());
                lastDividerView = parentsLiveDividerView;
            }

            //想不想要孩子
            if (TextUtils.isEmpty(profileUser.getWant_child())) {
                wantChildView.setVisibility(View.GONE);
                wantChildDividerView.setVisibility(View.GONE);
            } else {
                wantChildView.setFormValue(profileUser.getWant_child());
                lastDividerView = wantChildDividerView;
            }



            // hide the divider under the last visible item; nothing visible means empty
            if(lastDividerView != null) {
                // Hides the divider of the last filled row checked. Example: with only sign and
                // edu filled, edu is checked later, so its divider is the one hidden here while
                // the sign divider stays.
                lastDividerView.setVisibility(View.GONE);
            }else {
                // Nothing was filled, so the scroll content gives way to the empty view whose text
                // onCreate set.
                scrollView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Loads the global dictionary through AppSession, passing true as shown, and gives each
     * selectable row its option list. Weight and location get no list here.
     */
    private void initDict() {
        // init dict
        final Dict dict = AppSession.loadGlobalDict(true);

        // sign
        List<String> sign = dict.getSign();
        signView.setSelectItems(sign);
        //血型
        List<String> blood_type = dict.getUser_blood_type();
        bloodView.setSelectItems(blood_type);



        //学历
        List<String> edu = dict.getEdu();
        eduView.setSelectItems(edu);
        //行业
        List<String> job = dict.getJob();
        jobView.setSelectItems(job);
        //收入
        List<String> income = dict.getIncome();
        incomeView.setSelectItems(income);
        //体型
        List<String> body = dict.getBody();
        bodyView.setSelectItems(body);
        //婚姻
        List<String> marriage = dict.getMarriage();
        marriageView.setSelectItems(marriage);
        //住房
        List<String> house = dict.getHouse();
        houseView.setSelectItems(house);
        //异地恋
        List<String> far_love = dict.getFar_love();
        farLoveView.setSelectItems(far_love);
        //亲密程度
        List<String> intimacy = dict.getIntimacy();
        intimacyView.setSelectItems(intimacy);
        //和父母的居住情况
        List<String> parentsLive = dict.getParents_live();
        parentsLiveView.setSelectItems(parentsLive);
        //想不想要孩子
        List<String> wantChild = dict.getWant_child();
        wantChildView.setSelectItems(wantChild);
    }

    /**
     * Shows a loading dialog, then asks WebApi to load the user with profileUserId. On success the
     * result is stored and rendered before the dialog is dismissed. On error only the dialog is
     * dismissed; the code and memo are not used, so nothing else on screen changes.
     */
    private void refreshUser() {
        showLoadingDialog("正在加载");
        WebApi.getInstance().loadUser(spiceManager, new RequestCallback<User>() {
            @Override
            public void onSuccess(User result) {
                profileUser = result;
                initPersonData();

                cancelLoadingDialog();
            }

            @Override
            public void onError(int code, String memo) {
                cancelLoadingDialog();
            }
        }, profileUserId);
    }

    @Override
    public void onStart() {
        // The manager is started before super.onStart, so it runs only while the activity is
        // started.
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        // The isStarted check keeps shouldStop from being called on a manager that is not running.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }
}
