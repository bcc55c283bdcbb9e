/*
 * Shows a short reward notice: an icon and label for the reward kind, plus the amount drawn one
 * digit image at a time. It then closes itself after 2.5 seconds with a custom exit animation.
 * Both values come from intent extras read in onCreate before the layout is set.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jayfeng.lesscode.core.LogLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;

import java.util.HashMap;

public class TaskFinishTipActivity extends ExtendBaseActivity {

    private ImageView taskIconView;
    private ImageView taskTypeView;
    private LinearLayout taskNumView;

    private String reward_type;
    private String reward_info;

    // digit image key -> drawable
    private HashMap<String,Integer> numbs = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keys follow the pattern "im_tk_no" plus a digit character, so each character of the
        // amount can be looked up directly.
        numbs.put("im_tk_no0", R.mipmap.im_tk_no0);
        numbs.put("im_tk_no1", R.mipmap.im_tk_no1);
        numbs.put("im_tk_no2", R.mipmap.im_tk_no2);
        numbs.put("im_tk_no3", R.mipmap.im_tk_no3);
        numbs.put("im_tk_no4", R.mipmap.im_tk_no4);
        numbs.put("im_tk_no5", R.mipmap.im_tk_no5);
        numbs.put("im_tk_no6", R.mipmap.im_tk_no6);
        numbs.put("im_tk_no7", R.mipmap.im_tk_no7);
        numbs.put("im_tk_no8", R.mipmap.im_tk_no8);
        numbs.put("im_tk_no9", R.mipmap.im_tk_no9);

        reward_type = getIntent().getStringExtra("reward_type");
        reward_info = getIntent().getStringExtra("reward_info");
        
        setContentView(R.layout.dialog_task);
        taskIconView = ViewLess.$(this, R.id.task_icon);
        taskTypeView = ViewLess.$(this, R.id.task_type);
        taskNumView = ViewLess.$(this, R.id.task_num);

        // Posted on the number container's handler before the views are filled, so finish runs
        // 2500 ms later on the main thread whatever was drawn.
        taskNumView.postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.ap_in,R.anim.ap_out2);
            }
        },2500);

        // The transparent window background lets the screen underneath show around the dialog
        // layout.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Type "0" shows the points icon and label, and "1" shows the coins pair. Any other or
        // missing type leaves both image views as the layout defines them.
        if (!TextUtils.isEmpty(reward_type)) {
            if (reward_type.equals("0")) {
                taskIconView.setImageResource(R.mipmap.im_tk_jf);
                taskTypeView.setImageResource(R.mipmap.im_tk_jifen);
            } else if (reward_type.equals("1")) {
                taskIconView.setImageResource(R.mipmap.im_tk_golden);
                taskTypeView.setImageResource(R.mipmap.im_tk_jinbi);
            }
        }

        // one image per digit of the reward amount
        if(!TextUtils.isEmpty(reward_info) && reward_info.length() > 0){
            for(int i=0;i<reward_info.length();i++){
                String key = "im_tk_no" + reward_info.charAt(i);
                LogLess.$d("key:" + key);
                Integer resId = numbs.get(key);
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(resId);
                taskNumView.addView(imageView);
            }
        }
    }
}
