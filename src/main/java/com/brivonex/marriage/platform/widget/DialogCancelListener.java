package com.brivonex.marriage.platform.widget;

import android.view.View;

/**
 * 取消按钮的默认处理：关闭对话框
 */
class DialogCancelListener implements View.OnClickListener {

    final CommonDialog dialog;

    DialogCancelListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissWithAnimation();
    }
}
