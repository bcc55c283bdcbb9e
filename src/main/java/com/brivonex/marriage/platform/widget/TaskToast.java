/*
 * Shows a centered, short toast announcing a task reward. It contains an icon for the reward type,
 * the amount drawn as one digit image per character, and a tag icon. The layout is inflated once
 * in the constructor and reused by every show call, each of which wraps it in a new Toast. Icons
 * that a call does not change keep their values from the previous call.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jayfeng.lesscode.core.LogLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;

import java.util.HashMap;

public class TaskToast {

    /**
     * Maps each digit image's resource name ("im_tk_no" plus a digit 0 to 9) to its id; show
     * builds the same key from each character of the amount.
     */
    private HashMap<String, Integer> iconMap = new HashMap<String, Integer>();

    private Context context;
    private ImageView typeIcon;
    private LinearLayout numContainer;
    private ImageView tagIcon;
    private View view;

    public TaskToast(Context context) {
        this.context = context;
        iconMap.put("im_tk_no0", R.mipmap.im_tk_no0);
        iconMap.put("im_tk_no1", R.mipmap.im_tk_no1);
        iconMap.put("im_tk_no2", R.mipmap.im_tk_no2);
        iconMap.put("im_tk_no3", R.mipmap.im_tk_no3);
        iconMap.put("im_tk_no4", R.mipmap.im_tk_no4);
        iconMap.put("im_tk_no5", R.mipmap.im_tk_no5);
        iconMap.put("im_tk_no6", R.mipmap.im_tk_no6);
        iconMap.put("im_tk_no7", R.mipmap.im_tk_no7);
        iconMap.put("im_tk_no8", R.mipmap.im_tk_no8);
        iconMap.put("im_tk_no9", R.mipmap.im_tk_no9);

        view = LayoutInflater.from(context).inflate(R.layout.toask_task, null);
        typeIcon = ViewLess.$(view, R.id.task_type);
        numContainer = ViewLess.$(view, R.id.task_num);
        tagIcon = ViewLess.$(view, R.id.task_tag);
    }

    public void show(String type, String num) {
        // Only "0" and "1" change the type and tag icons; any other type, or an empty one, leaves
        // them as they were.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("0")) {
                typeIcon.setImageResource(R.mipmap.im_tk_jifen);
                tagIcon.setImageResource(R.mipmap.im_tk_integration_little);
            } else if (type.equals("1")) {
                typeIcon.setImageResource(R.mipmap.im_tk_jinbi);
                tagIcon.setImageResource(R.mipmap.im_tk_golden);
            }
        }

        if (!TextUtils.isEmpty(num) && num.length() > 0) {
            // Old digits are cleared only when a new amount is given. For example, "25" then adds
            // the images for 2 and 5 in that order.
            numContainer.removeAllViews();
            for (int i = 0; i < num.length(); i++) {
                String key = "im_tk_no" + num.charAt(i);
                LogLess.$d("key:" + key);
                Integer drawableId = iconMap.get(key);

                ImageView iv = new ImageView(context);
                iv.setImageResource(drawableId);
                numContainer.addView(iv);
            }
        }

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
