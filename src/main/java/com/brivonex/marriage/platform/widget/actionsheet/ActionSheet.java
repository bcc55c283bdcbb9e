package com.brivonex.marriage.platform.widget.actionsheet;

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

/**
 * 底部弹出的选项列表，选中时回调选项的序号；delegates 给出各项文字的颜色
 */
public class ActionSheet extends PopupWindow {

    public interface OnActionSheetSelected {
        void onClick(ActionSheet actionSheet, int index);
    }

    private final Activity activity;
    private final LinearLayout layout;
    private OnActionSheetSelected listener;

    private ActionSheet(Activity activity) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        setContentView(layout);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static ActionSheet create(Activity activity) {
        return new ActionSheet(activity);
    }

    public ActionSheet setItems(String[] items) {
        layout.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            Button button = new Button(activity);
            button.setText(items[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(ActionSheet.this, index);
                    }
                }
            });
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
        return this;
    }

    public ActionSheet setOnActionSheetSelected(OnActionSheetSelected listener) {
        this.listener = listener;
        return this;
    }

    public void setDelegates(String[] colors) {
        for (int i = 0; i < colors.length && i < layout.getChildCount() - 1; i++) {
            ((Button) layout.getChildAt(i)).setTextColor(Color.parseColor(colors[i]));
        }
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
