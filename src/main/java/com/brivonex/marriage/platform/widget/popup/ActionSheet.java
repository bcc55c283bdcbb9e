package com.brivonex.marriage.platform.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brivonex.marriage.platform.R;

import java.util.List;

/**
 * 底部弹出的操作菜单：每项一个按钮，最后是取消
 */
public class ActionSheet extends PopupWindow {

    public ActionSheet(Activity activity, List<ActionSheetItem> items) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        for (ActionSheetItem item : items) {
            Button button = new Button(activity);
            button.setText(item.title);
            button.setOnClickListener(item.listener);
            layout.addView(button);
        }
        Button cancel = new Button(activity);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(cancel);
        setContentView(layout);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(0);
    }
}
