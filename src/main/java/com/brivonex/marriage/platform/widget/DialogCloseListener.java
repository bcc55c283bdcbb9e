package com.brivonex.marriage.platform.widget;

import android.view.View;

/**
 * 右上角关闭按钮的默认处理：关闭对话框
 */
class DialogCloseListener implements View.OnClickListener {

    final CommonDialog dialog;

    DialogCloseListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
