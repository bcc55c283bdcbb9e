package com.brivonex.marriage.platform;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.marriage.platform.activity.TaskActivity;
import com.brivonex.marriage.platform.activity.TaskFinishTipActivity;
import com.brivonex.marriage.platform.event.TaskEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tasks: newcomer and daily tasks listed, a finished task's reward claimed. */
@RunWith(AppHost.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskTest {

    private ActivityController<TaskActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppHost.startServers();
        AppHost.bindSpiceService();
        assertNotNull(AppHost.loginNewUser());
        controller = AppHost.launch(TaskActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        // the task screen listens on the EventBus until it is destroyed
        controller.pause().stop().destroy();
    }

    private ListView list(int id) {
        return (ListView) controller.get().findViewById(id);
    }

    /** Waits until the row's button reads the text, and returns that button. */
    private TextView waitFor(final int listId, final int row, final String text) {
        AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                ListView list = list(listId);
                return list.getChildCount() > row
                        && text.equals(((TextView) list.getChildAt(row).findViewById(R.id.task_info)).getText().toString());
            }
        }, 20000);
        return (TextView) list(listId).getChildAt(row).findViewById(R.id.task_info);
    }

    @Test
    public void newcomerTaskDoneWithAWeChatIdThenItsRewardClaimed() {
        // newcomer row 3 is "填写微信" (task 4): tapping it asks for the WeChat id first
        waitFor(R.id.newhand_lisv, 3, "填写微信号");
        assertEquals(3, list(R.id.daily_lisv).getAdapter().getCount());
        list(R.id.newhand_lisv).getChildAt(3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("wx_match01");
        dialog.findViewById(R.id.confirm).performClick();

        waitFor(R.id.newhand_lisv, 3, "领取奖励");
        assertEquals("wx_match01", AppHost.serverUser().getWechat());
        list(R.id.newhand_lisv).getChildAt(3).performClick();

        assertEquals("已领取", waitFor(R.id.newhand_lisv, 3, "已领取").getText().toString());
        assertEquals("10", AppHost.serverUser().getPoint());
    }

    @Test
    public void dailyRewardAsksForAPhoneFirst() {
        // daily row 2 is "送礼物" (task 11), done once a gift is sent on another screen
        waitFor(R.id.daily_lisv, 2, "送出1份礼物");
        EventBus.getDefault().post(new TaskEvent("11"));
        waitFor(R.id.daily_lisv, 2, "领取奖励");
        list(R.id.daily_lisv).getChildAt(2).performClick();

        Intent next = AppHost.nextStarted(20000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.class_certification_phone_activity),
                next.getComponent().getClassName());
        assertEquals("请先绑定手机号再领取奖励", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatIdWithChineseIsRefused() {
        // newcomer row 3 is "填写微信" (task 4), done by giving a WeChat id
        waitFor(R.id.newhand_lisv, 3, "填写微信号");
        list(R.id.newhand_lisv).getChildAt(3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("微信abc");
        dialog.findViewById(R.id.confirm).performClick();

        assertEquals("微信号不能包含中文", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    /** The reward popup (no screen starts it; reached by intent, README): a digit image a figure. */
    @Test
    public void rewardTipShowsTheAmountDigitByDigitAndCloses() {
        Intent intent = new Intent().putExtra("reward_type", "1").putExtra("reward_info", "25");
        final TaskFinishTipActivity tip = AppHost.launch(TaskFinishTipActivity.class, intent).get();
        LinearLayout digits = (LinearLayout) tip.findViewById(R.id.task_num);
        assertEquals(2, digits.getChildCount());
        assertEquals(R.mipmap.im_tk_no5, shadowOf(((ImageView) digits.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertTrue(AppHost.runUntil(new AppHost.Condition() {
            @Override
            public boolean holds() {
                return tip.isFinishing();
            }
        }, 5000));
    }
}
