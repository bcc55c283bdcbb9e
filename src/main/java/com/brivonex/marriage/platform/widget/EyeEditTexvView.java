package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.brivonex.marriage.platform.R;

/**
 * 密码输入框：默认隐藏输入内容，点击右侧的眼睛图标显示或隐藏密码
 */
public class EyeEditTexvView extends EditText {

    private boolean passwordShown = false;

    public EyeEditTexvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.me_btn_eye, 0);
        showPassword(false);
    }

    private void showPassword(boolean shown) {
        passwordShown = shown;
        setTransformationMethod(shown ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        setSelection(length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            showPassword(!passwordShown);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
