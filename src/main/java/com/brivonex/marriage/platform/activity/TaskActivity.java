/*
 * Shows the current user's tasks in two sections, daily and newcomer, and lets the user complete
 * tasks and claim rewards. initTaskList fetches the list through the activity's SpiceManager,
 * splits it into the two shared lists and rebuilds both adapters. Each action (finishing a task,
 * saving a WeChat id, claiming a reward) calls initTaskList again on success, so the rows show the
 * server's current status. EventBus events can also report a finished task or ask for a reload;
 * the bus is registered in onCreate and unregistered in onDestroy. The SpiceManager has to be
 * started before any request runs, and onCreate does this before the first load.
 */
package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jayfeng.lesscode.core.AdapterLess;
import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.LogLess;
import com.jayfeng.lesscode.core.ToastLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.event.TaskEvent;
import com.brivonex.marriage.platform.event.UpdateTaskEvent;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.event.UpdateUserPowerEvent;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.Task;
import com.brivonex.marriage.platform.request.WebApi;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.service.HttpClientSpiceService;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.ReceiveRewardJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.webservices.json.TaskListJson;
import com.brivonex.marriage.platform.widget.CommonDialog;
import com.brivonex.marriage.platform.widget.FixListView;
import com.brivonex.marriage.platform.widget.TaskToast;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskActivity extends ExtendBaseActivity {

    /**
     * One request manager per screen. Every request in this class runs through it; it is started
     * in onCreate only once a user is loaded, and it is stopped in onDestroy.
     */
    private SpiceManager spiceManager = new SpiceManager(HttpClientSpiceService.class);

    FixListView dailylistView;
    FixListView newhandlistView;
    TextView dailyView;
    TextView newhandView;

    /**
     * Backing lists for the two adapters. They are cleared and refilled on each successful load,
     * so only the latest response is shown.
     */
    List<Task> dailylistData = new ArrayList<>();
    List<Task> newhandlistData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoadingDialog();
        setContentView(R.layout.activity_task);
        dailylistView = ViewLess.$(this, R.id.daily_lisv);
        newhandlistView = ViewLess.$(this, R.id.newhand_lisv);

        dailyView = ViewLess.$(this, R.id.daily_texv);
        newhandView = ViewLess.$(this,R.id.newhand_texv);

        // With no loaded user the screen is closed and onCreate returns right away.
        if(AppSession.loadCurrentUser(true) == null){
            finish();
            return;
        }
        // Started after the user check, so an activity that finishes at once never starts it.
        // onDestroy checks isStarted for the same reason.
        spiceManager.start(this);

        // Sex "0" gets the points title; any other value gets the coins title.
        if (AppSession.getCurrentUser().getSex().equals("0")){
            initHeaderView("免费赚积分", true);
        }else {
            initHeaderView("免费赚金币", true);
        }
        // The first load is requested before the EventBus registration, so events posted before
        // the next line are not received here.
        initTaskList();
        EventBus.getDefault().register(this);
    }

    /**
     * Fetches the full task list and redraws both sections. It is called on start, on
     * UpdateTaskEvent, and after each successful finish or claim. Each call shows a loading dialog
     * that both listener paths cancel; a failed request only logs and leaves the lists as they
     * were.
     */
    final void initTaskList() {
        showLoadingDialog("加载中...");
        JsonRequest<TaskListJson> request = new JsonRequest<>(TaskListJson.class);
        request.setUrl(ApiUrls.getTaskListUrl());
        spiceManager.execute(request, new RequestListener<TaskListJson>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                cancelLoadingDialog();
                spiceException.printStackTrace();
                LogLess.$d("spiceException:" + spiceException.getMessage());
            }

            @Override
            public void onRequestSuccess(TaskListJson taskListJson) {
                // A null result skips the refill, so the lists and adapters from the last load
                // stay in place. The header visibility below is still recomputed from them.
                if (taskListJson.getResult() != null) {
                    dailylistData.clear();
                    newhandlistData.clear();
                    // task type "1" is a daily task, every other type goes to the newcomer list
                    for(Task task :taskListJson.getResult()){
                        if(task.getTask_type().equals("1")){
                            dailylistData.add(task);
                        }else{
                            newhandlistData.add(task);
                        }
                    }
                    // Daily rows have three states. Status "1" is claimable and a row click claims
                    // the reward; "2" is already claimed and does nothing. Any other status,
                    // including an empty one, shows a progress bar and no click. Every branch sets
                    // the listener and the bar's visibility because a row view can be reused from
                    // another item.
                    dailylistView.setAdapter(AdapterLess.$base(TaskActivity.this, dailylistData, R.layout.activity_task_list_item, new AdapterLess.CallBack<Task>() {
                        @Override
                        public View getView(int index, View convertView, AdapterLess.ViewHolder viewHolder, Task item) {

                            View task_container = viewHolder.$view(convertView, R.id.task_container);
                            TextView task_name = (TextView) viewHolder.$view(convertView, R.id.task_name);
                            TextView task_info = (TextView) viewHolder.$view(convertView, R.id.task_info);
                            TextView finish_num = (TextView) viewHolder.$view(convertView, R.id.finish_num);

                            task_info.setText(item.getTask_intro());
                            task_name.setText(item.getTask_name());

                            if (!TextUtils.isEmpty(item.getStatus()) && item.getStatus().equals("1")) {
                                task_info.setBackgroundResource(R.drawable.task_normal_receive);
                                task_info.setTextColor(Color.WHITE);
                                task_info.setText("领取奖励");
                                task_container.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Claims by task id; the row changes only after the reload
                                        // that a successful claim triggers.
                                        receiveRewardTask(item.getTask_id());
                                    }
                                });
                                finish_num.setVisibility(View.GONE);
                            } else if (!TextUtils.isEmpty(item.getStatus()) && item.getStatus().equals("2")) {
                                task_info.setBackgroundResource(R.drawable.task_normal_complete);
                                task_info.setText("已领取");
                                task_info.setTextColor(Color.WHITE);
                                task_container.setOnClickListener(null);
                                finish_num.setVisibility(View.GONE);
                            } else {

                                // The bar appears only when some progress exists and the target is
                                // positive, which also keeps the division below from dividing by
                                // zero.
                                if (!TextUtils.isEmpty(item.getFinish_num()) && Integer.valueOf(item.getFinish_num()) > 0 && Integer.valueOf(item.getTask_num()) > 0) {
                                    finish_num.setVisibility(View.VISIBLE);
                                    // Example: finish_num "3" and task_num "5" give 0.6, so the
                                    // bar is 48dp of the 80dp track. A finish_num of "5" or more
                                    // gives the full 80dp. The height stays 30dp either way.
                                    double rate = Double.valueOf(item.getFinish_num()) / Double.valueOf(item.getTask_num());
                                    // the progress bar keeps its full width once the task is done
                                    if(rate < 1){
                                        finish_num.setLayoutParams(new RelativeLayout.LayoutParams((int) (DisplayLess.$dp2px(80) * rate), DisplayLess.$dp2px(30)));
                                    } else {
                                        finish_num.setLayoutParams(new RelativeLayout.LayoutParams(DisplayLess.$dp2px(80), DisplayLess.$dp2px(30)));
                                    }

                                } else {
                                    finish_num.setVisibility(View.GONE);
                                }
                                task_info.setTextColor(getResources().getColor(R.color.task_info));
                                task_info.setBackgroundResource(R.drawable.task_normal_item);
                                task_container.setOnClickListener(null);
                            }

                            return convertView;
                        }
                    }));
                    // Newcomer rows use the same item layout but have no progress bar. Unlike
                    // daily rows, an unfinished newcomer row is clickable and tries to complete
                    // the task.
                    newhandlistView.setAdapter(AdapterLess.$base(TaskActivity.this, newhandlistData, R.layout.activity_task_list_item, new AdapterLess.CallBack<Task>() {
                        @Override
                        public View getView(int index, View convertView, AdapterLess.ViewHolder viewHolder, Task item) {

                            View task_container = viewHolder.$view(convertView, R.id.task_container);
                            TextView task_name = (TextView) viewHolder.$view(convertView, R.id.task_name);
                            TextView task_info = (TextView) viewHolder.$view(convertView, R.id.task_info);

                            task_info.setText(item.getTask_intro());
                            task_name.setText(item.getTask_name());

                            if (!TextUtils.isEmpty(item.getStatus()) && item.getStatus().equals("1")) {
                                task_info.setBackgroundResource(R.drawable.task_normal_receive);
                                task_info.setTextColor(Color.WHITE);
                                task_info.setText("领取奖励");
                                task_container.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        receiveRewardTask(item.getTask_id());
                                    }
                                });
                            } else if (!TextUtils.isEmpty(item.getStatus()) && item.getStatus().equals("2")) {
                                task_info.setBackgroundResource(R.drawable.task_normal_complete);
                                task_info.setText("已领取");
                                task_info.setTextColor(Color.WHITE);
                                task_container.setOnClickListener(null);
                            } else {
                                task_info.setTextColor(getResources().getColor(R.color.task_info));
                                task_info.setBackgroundResource(R.drawable.task_normal_item);
                                task_container.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // task "4" is completed by entering a WeChat id
                                        if(item.getTask_id().equals("4")){
                                            final CommonDialog dialog = new CommonDialog(TaskActivity.this);
                                            dialog.setTitleText("填写微信号");
                                            dialog.setMode(1);
                                            dialog.setConfirmListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    String weixin = dialog.getInputText();
                                                    // An id longer than 20 characters, or one containing
                                                    // any character in the CJK ideograph range, is
                                                    // refused with a toast. The dialog closes in every
                                                    // case, so a refused id has to be entered again
                                                    // after a fresh tap.
                                                    if(weixin.length() > 20){
                                                        ToastLess.$(TaskActivity.this,"长度不能大于20");
                                                    }else if(isContainChinese(weixin)){
                                                        ToastLess.$(TaskActivity.this,"微信号不能包含中文");
                                                    }else{
                                                        saveWeixin(weixin);
                                                    }
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                        }else{
                                            // All other newcomer tasks need no input and are
                                            // reported finished directly; the row updates after
                                            // the reload that follows.
                                            finishTask(item.getTask_id());
                                        }
                                    }
                                });
                            }

                            return convertView;
                        }
                    }));
                }
                // Each header is shown only while its list has rows.
                if(dailylistData.size()>0){
                    dailyView.setVisibility(View.VISIBLE);
                } else {
                    dailyView.setVisibility(View.GONE);
                }
                if(newhandlistData.size()>0){
                    newhandView.setVisibility(View.VISIBLE);
                } else {
                    newhandView.setVisibility(View.GONE);
                }

                // Reached on every successful response, with or without a result, so the loading
                // dialog is always dismissed once a response arrives.
                cancelLoadingDialog();

            }
        });
    }

    /**
     * Saves the WeChat id to the profile. On success it posts a user update event and reports task
     * "4" as finished, which in turn reloads the list. Empty input returns before any dialog or
     * request.
     */
    final void saveWeixin(String weixin) {
        if (TextUtils.isEmpty(weixin)) {
            return;
        }
        showLoadingDialog("加载中...");
        HashMap<String, String> params = new HashMap();
        params.put("wechat",weixin);

        WebApi.getInstance().updateUserInfo(spiceManager, new RequestCallback<OString>() {

            @Override
            public void onSuccess(OString response) {
                cancelLoadingDialog();
                EventBus.getDefault().post(new UpdateUserEvent());
                finishTask("4");
            }

            @Override
            public void onError(int code, String message) {
                cancelLoadingDialog();
                // On error only a failure toast is shown, built from two string resources; task
                // "4" is not reported.
                ToastLess.$(TaskActivity.this, getStringByIds(R.string.updata, R.string.faiture));
            }
        },params);
    }

    /**
     * Returns true when at least one character lies between U+4E00 and U+9FA5, the main block of
     * CJK unified ideographs. For example, "wx_abc" gives false and "wx中1" gives true. The pattern
     * is compiled on every call.
     */
    public static boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * A posted TaskEvent marks its task as finished, and the list reloads on success.
     */
    public void onEvent(TaskEvent event) {
        finishTask(event.getTask_id());
    }

    /**
     * A posted UpdateTaskEvent forces a fresh load of both sections.
     */
    public void onEvent(UpdateTaskEvent event) {
        initTaskList();
    }

    /**
     * Reports a task as done. No loading dialog is shown, and a failed request does nothing. A
     * response with a non-null result triggers a reload so the row's new status appears.
     */
    final void finishTask(String taskId) {
        JsonRequest<StringJson> request = new JsonRequest<>(StringJson.class);
        request.setUrl(ApiUrls.finishTaskUrl(taskId));
        spiceManager.execute(request, new RequestListener<StringJson>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
            }

            @Override
            public void onRequestSuccess(StringJson stringJson) {
                if (stringJson.getResult() != null) {
                    initTaskList();
                }
            }
        });
    }

    /**
     * Claims the reward for a finished task, with three outcomes. Code 302 opens the phone
     * certification screen, whose class name comes from a string resource, and toasts the server
     * message. A result with a reward type reloads the list, shows the reward toast and posts the
     * user and power update events. Anything else just toasts the server message. The loading
     * dialog is cancelled on every path.
     */
    final void receiveRewardTask(String taskId) {
        showLoadingDialog("领取中...");
        JsonRequest<ReceiveRewardJson> request = new JsonRequest<>(ReceiveRewardJson.class);
        request.setUrl(ApiUrls.receiveRewardUrl(taskId));
        spiceManager.execute(request, new RequestListener<ReceiveRewardJson>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                cancelLoadingDialog();
            }

            @Override
            public void onRequestSuccess(ReceiveRewardJson taskListJson) {
                LogLess.$d("taskListJson.getCode():" + taskListJson.getCode());
                // 302: the phone number has to be verified first
                if (302 == taskListJson.getCode()) {
                    Intent intent = new Intent().setClassName(TaskActivity.this, getString(R.string.class_certification_phone_activity));
                    startActivity(intent);
                    ToastLess.$(TaskActivity.this, taskListJson.getMessage());
                } else if (taskListJson.getResult() != null && !TextUtils.isEmpty(taskListJson.getResult().getReward_type())) {
                    initTaskList();
                    new TaskToast(TaskActivity.this).show(taskListJson.getResult().getReward_type(), taskListJson.getResult().getReward_info());
                    EventBus.getDefault().post(new UpdateUserEvent());
                    EventBus.getDefault().post(new UpdateUserPowerEvent());
                }else{
                    ToastLess.$(TaskActivity.this,taskListJson.getMessage());
                }
                cancelLoadingDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stopped only if it was started, since onCreate can finish before starting it. The event
        // bus is unregistered before super.onDestroy.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
