package com.brivonex.marriage.platform.widget.popup;

import android.view.View;

/**
 * 底部操作菜单中的一项：文字和点击动作
 */
public class ActionSheetItem {

    public interface ActionSheetItemClickListener {
        void onClick();
    }

    final String title;
    final View.OnClickListener listener;

    public ActionSheetItem(String title, View.OnClickListener listener) {
        this.title = title;
        this.listener = listener;
    }

    public ActionSheetItem(String title, final ActionSheetItemClickListener listener) {
        this(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }
}
