package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字中可含 LinkSpan 链接的 TextView
 */
public class ClickableTextView extends TextView {

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
