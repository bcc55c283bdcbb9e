/*
 * Builds a search filter form and, on search, opens the search result activity named by a string
 * resource, passing each filled field as an intent extra. At least one of address, age or height
 * must hold something other than the "no preference" text VALUE_NONE, or the search is refused
 * with a toast. The education, income, sign, house and car choices come from the global
 * dictionary, and ages are generated from 18 to 79. A WeChat toggle is gated by privilege for one
 * sex value. The activity also handles UpdateUserPowerEvent from EventBus to reload user power,
 * holding an event that arrives while the spice manager is stopped until the next onStart.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.model.Dict;
import com.brivonex.marriage.platform.model.UserPower;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.widget.form.FormView;
import com.brivonex.marriage.platform.widget.form.ToggleButton;
import com.brivonex.marriage.platform.widget.form.ToggleListener;
import com.octo.android.robospice.SpiceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import static com.jayfeng.lesscode.core.ViewLess.$;

public class SearchActivity extends ExtendBaseActivity {

    private FormView locationView, ageView, heightView,
            eduView, addrView, incomeView, signView,
            houseView, carView;

    /**
     * The toggle state is mirrored in isSearchWechat, which goSearch reads.
     */
    ToggleButton wechatView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        if (AppSession.loadCurrentUser(true) == null) {
            finish();
            return;
        }
        // VALUE_NONE is loaded before the search button is wired up, because goSearch compares
        // every field against it.
        VALUE_NONE = getStringByIds(R.string.non_exclusive);

        initLoadingDialog();

        initHeaderView(getTitle().toString(), true);

        headerView.setRightButton(getStringByIds(R.string.search), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goSearch();
            }
        });

        init();

        initDict();

        EventBus.getDefault().register(this);
    }

    private void init() {
        addrView = $(this, R.id.addr);
        ageView = $(this, R.id.age);
        heightView = $(this, R.id.height);
        wechatView = $(this,R.id.weixin);
        // The flag takes the new state first. Turning the toggle on is undone with toggle(), and
        // the VIP dialog is shown, when getSex2() is "1" and privilege 6 is absent.
        wechatView.setOnToggleChanged(new ToggleListener() {
            @Override
            public void onToggle(boolean on) {
                isSearchWechat = on;
                if(isSearchWechat && "1".equals(AppSession.getSex2())){
                    if (!AppSession.hasPrivilege(6)){
                    	wechatView.toggle();
                        showVipCommonDialog(getStringByIds(R.string.open_vip_can_user, R.string.senior, R.string.search), "search");
                    }
                }

            }
        });

        eduView = $(this,R.id.edu);
        incomeView = $(this,R.id.income);
        locationView = $(this, R.id.location);
        signView = $(this,R.id.sign);
        houseView = $(this,R.id.house);
        carView = $(this,R.id.car);
        initAgeData();
    }

    /**
     * Logs the analytics event, then builds the intent only if one of the three gating fields is
     * set.
     */
    final void goSearch() {
        event("filter_menu_search");


        Intent intent = new Intent();
        intent.setClassName(getPackageName(), getResources().getString(R.string.class_search_result_activity));

        String age = ageView.getFormValue();
        String addr = addrView.getFormValue();
        String height = heightView.getFormValue();

        // For example, with only education set, the search is refused with a toast. With age "25",
        // the search goes ahead and every other non-empty field that is not VALUE_NONE is added.
        if ((!TextUtils.isEmpty(addr) && !VALUE_NONE.equals(addr))
                || (!TextUtils.isEmpty(age) && !VALUE_NONE.equals(age))
                || (!TextUtils.isEmpty(height) && !VALUE_NONE.equals(height))) {
            String edu = eduView.getFormValue();
            String income = incomeView.getFormValue();
            String location = locationView.getFormValue();
            String sign = signView.getFormValue();
            String house = houseView.getFormValue();
            String car = carView.getFormValue();

            if (!TextUtils.isEmpty(age) && !VALUE_NONE.equals(age)) {
                intent.putExtra("user_age", age);
            }

            if (!TextUtils.isEmpty(addr) && !VALUE_NONE.equals(addr)) {
                intent.putExtra("user_addr", addr);
            }

            if (!TextUtils.isEmpty(height) && !VALUE_NONE.equals(height)) {
                intent.putExtra("user_height", height);
            }

            // The WeChat filter is sent as a boolean extra only when it is on.
            if(isSearchWechat){
                intent.putExtra("user_wechat", true);
            }

            if (!TextUtils.isEmpty(edu) && !VALUE_NONE.equals(edu)) {
                intent.putExtra("user_edu", edu);
            }

            if (!TextUtils.isEmpty(income) && !VALUE_NONE.equals(income)) {
                intent.putExtra("user_income", income);
            }

            if (!TextUtils.isEmpty(location) && !VALUE_NONE.equals(location)) {
                intent.putExtra("user_location", location);
            }

            if (!TextUtils.isEmpty(sign) && !VALUE_NONE.equals(sign)) {
                intent.putExtra("user_sign", sign);
            }

            if (!TextUtils.isEmpty(house) && !VALUE_NONE.equals(house)) {
                intent.putExtra("user_house", house);
            }

            if (!TextUtils.isEmpty(car) && !VALUE_NONE.equals(car)) {
                intent.putExtra("user_car", car);
            }

            // Fields left empty or at VALUE_NONE are left out of the intent, so the result screen
            // receives only the chosen filters.
            startActivity(intent);
        } else {
            toast("您未设置搜索条件，请设置搜索条件后搜索");
        }
    }


    private void initDict() {
        // The dictionary from AppSession.loadGlobalDict supplies the option lists for five of the
        // form views.
        Dict dict = AppSession.loadGlobalDict(true);

        List<String>edu = dict.getEdu();
        eduView.setSelectItems(edu);

        List<String>income=dict.getIncome();
        incomeView.setSelectItems(income);

        List<String>sign=dict.getSign();
        signView.setSelectItems(sign);

        List<String>house=dict.getHouse();
        houseView.setSelectItems(house);

        List<String>car=dict.getCar();
        carView.setSelectItems(car);
    }

    private void initAgeData() {
        List<String> selectItems = new ArrayList<String>();

        // 62 entries give ages 18 through 79.
        for (int i = 0; i < 62; i++) {
            selectItems.add(""+(18+i));
        }
        ageView.setSelectItems(selectItems);
    }

    private String VALUE_NONE;

    boolean isSearchWechat = false;

    /**
     * While the manager is stopped, the event is stored and handled later in onStart. Only the
     * latest stored event is kept. The loading dialog appears only for toast events, but both
     * callbacks close it, and an error adds a retry toast.
     */
    public void onEvent(UpdateUserPowerEvent event) {
        if (!spiceManager.isStarted()) {
            pendingPowerEvent = event;
            return;
        }
        if (event.isToast()) {
            showLoadingDialog(getStringByIds(R.string.updating_your_power));
        }

        WebApi.getInstance().loadUserPower(spiceManager, new RequestCallback<UserPower>() {
            @Override
            public void onSuccess(UserPower result) {
                cancelLoadingDialog();
            }

            @Override
            public void onError(int code, String message) {
                cancelLoadingDialog();
                toast(getStringByIds(R.string.toast_power_again_tip_text));
            }
        });
    }


    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    /**
     * Holds at most one deferred power event.
     */
    private UpdateUserPowerEvent pendingPowerEvent;

    @Override
    public void onStart() {
        spiceManager.start(this);
        super.onStart();
        if (pendingPowerEvent != null) {
            // The field is cleared before replaying, so if onEvent finds the manager still stopped
            // it stores the event again rather than looping.
            UpdateUserPowerEvent pending = pendingPowerEvent;
            pendingPowerEvent = null;
            onEvent(pending);
        }
    }

    @Override
    public void onStop() {
        // shouldStop is called only when the manager is running.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call at the end of onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
