/*
 * Small fixed-size dialog that shows a message and is built from dialog_loading; the constructors
 * load the layout, and show sizes the window.
 */
package com.brivonex.marriage.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.jayfeng.lesscode.core.DisplayLess;
import com.brivonex.marriage.platform.R;

public class LoadingDialog extends Dialog {

    private TextView messageText;

    public LoadingDialog(Context context) {
        this(context, R.style.Theme_LoadingDialog);
        initView();
    }

    public LoadingDialog(Context context,int theme){
        super(context, theme);
        initView();
    }

    private void initView(){
        setContentView(R.layout.dialog_loading);
        messageText = (TextView)findViewById(R.id.text);
    }

    public void setMessage(String message){
        // Works only after the layout is loaded, which both constructors do.
        messageText.setText(message);
    }

    @Override
    public void show() {
        super.show();
        // These window changes run after super.show(): a transparent background and a 160 dp
        // square size.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DisplayLess.$dp2px(160f);
        lp.height = DisplayLess.$dp2px(160f);
        getWindow().setAttributes(lp);
    }
}
