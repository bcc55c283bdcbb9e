package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.event.ClearMessageEvent;
import com.brivonex.marriage.platform.event.HornEvent;
import com.brivonex.marriage.platform.event.LogoutEvent;
import com.brivonex.marriage.platform.event.ReceiveRewardEvent;
import com.brivonex.marriage.platform.event.UpdateRank;
import com.brivonex.marriage.platform.event.UpdateUnreadEvent;
import com.brivonex.marriage.platform.fragment.TabHomeFragment;
import com.brivonex.marriage.platform.fragment.TabNoticeFragment;
import com.brivonex.marriage.platform.fragment.TabMeFragment;
import com.brivonex.marriage.platform.fragment.TabMessageFragment;
import com.brivonex.marriage.platform.fragment.TabRankFragment;
import com.brivonex.marriage.platform.model.Conversation;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.request.UpdateTaskRequests;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.websocket.SocketManager;
import com.octo.android.robospice.SpiceManager;

import org.litepal.crud.DataSupport;

import de.greenrobot.event.EventBus;

/**
 * 主界面: the five tab fragments behind a tab bar, the chat socket kept alive while the user is
 * logged in, and the events of the tabs that only the host handles.
 */
public class MainActivity extends ExtendBaseActivity implements RadioGroup.OnCheckedChangeListener {

    public static final int TAB_HOME = 0;
    public static final int TAB_NOTICE = 1;
    public static final int TAB_RANK = 2;
    public static final int TAB_MESSAGE = 3;
    public static final int TAB_ME = 4;

    private static final int[] TAB_BUTTONS = {R.id.tab_home, R.id.tab_notice, R.id.tab_rank, R.id.tab_message, R.id.tab_me};
    // ping well inside the socket's 45 s silence limit
    private static final long KEEP_ALIVE_MILLIS = 30 * 1000;

    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);
    private Fragment[] tabs = new Fragment[TAB_BUTTONS.length];
    private RadioGroup tabGroup;
    private TextView unreadView;
    private Handler handler = new Handler();

    private Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            SocketManager.keepAlive();
            handler.postDelayed(this, KEEP_ALIVE_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        spiceManager.start(this);
        EventBus.getDefault().register(this);

        tabGroup = ViewLess.$(this, R.id.tab_group);
        unreadView = ViewLess.$(this, R.id.tab_message_unread);
        tabGroup.setOnCheckedChangeListener(this);
        ((RadioButton) ViewLess.$(this, TAB_BUTTONS[getIntent().getBooleanExtra("to_conversation", false) ? TAB_MESSAGE : TAB_HOME])).setChecked(true);

        if (AppSession.isLoggedIn()) {
            SocketManager.connect();
            handler.postDelayed(keepAliveTask, KEEP_ALIVE_MILLIS);
            WebApi.getInstance().loadUserPower(spiceManager, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onEventMainThread(new UpdateUnreadEvent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("to_conversation", false)) {
            showTab(TAB_MESSAGE);
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case TAB_HOME:
                return new TabHomeFragment();
            case TAB_NOTICE:
                return new TabNoticeFragment();
            case TAB_RANK:
                return new TabRankFragment();
            case TAB_MESSAGE:
                return new TabMessageFragment();
            case TAB_ME:
                return new TabMeFragment();
            default:
                return null;
        }
    }

    public void showTab(int index) {
        ((RadioButton) ViewLess.$(this, TAB_BUTTONS[index])).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            if (TAB_BUTTONS[i] == checkedId) {
                if (tabs[i] == null) {
                    tabs[i] = newTab(i);
                    if (tabs[i] != null) {
                        transaction.add(R.id.main_content, tabs[i]);
                    }
                }
                if (tabs[i] != null) {
                    transaction.show(tabs[i]);
                }
            } else if (tabs[i] != null) {
                transaction.hide(tabs[i]);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    // 消息tab上的未读数
    public void onEventMainThread(UpdateUnreadEvent event) {
        int unread = DataSupport.where("me_user_id = ?", String.valueOf(AppSession.getUserId())).sum(Conversation.class, "unread_count", int.class);
        unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    // MessageHandler posts each message it stores
    public void onEventMainThread(Message event) {
        onEventMainThread(new UpdateUnreadEvent());
    }

    public void onEventMainThread(ClearMessageEvent event) {
        unreadView.setVisibility(View.GONE);
    }

    public void onEventMainThread(LogoutEvent event) {
        handler.removeCallbacks(keepAliveTask);
        SocketManager.disconnect();
        AppSession.logout(this);
        finish();
    }

    public void onEventMainThread(ReceiveRewardEvent event) {
        UpdateTaskRequests.getInstance().requestUpdateTask(spiceManager, event.getTask_id());
    }

    public void onEventMainThread(HornEvent event) {
        toast(getString(R.string.main_horn_tip));
    }

    public void onEventMainThread(UpdateRank event) {
        if (event.getTag() != -1) {
            showTab(TAB_RANK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TabMeFragment starts the image picker through this activity
        if (requestCode == 7856 && tabs[TAB_ME] != null) {
            tabs[TAB_ME].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(keepAliveTask);
        EventBus.getDefault().unregister(this);
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onDestroy();
    }
}
