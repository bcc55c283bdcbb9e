package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 列表为空时显示的提示文字
 */
public class EmptyView extends TextView {

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setEmptyText(int resId) {
        setText(resId);
    }

    /**
     * Shows the view when the list is empty, hides it otherwise.
     */
    public void checkEmpty(boolean empty) {
        setVisibility(empty ? VISIBLE : GONE);
    }
}
