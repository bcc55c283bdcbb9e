package com.brivonex.marriage.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 对话框基类：关闭时先淡出再消失
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public void dismissWithAnimation() {
        final View decor = getWindow().getDecorView();
        decor.animate().alpha(0f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                dismiss();
                decor.setAlpha(1f);
            }
        }).start();
    }
}
