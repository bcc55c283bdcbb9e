/*
 * Recording indicator dialog with two looks, chosen by setState, which also shows the dialog: a
 * normal view with a volume level image, and a cancel view. setVolumeLevel hands the image change
 * to a VoiceLevelTask posted on the level view.
 */
package com.brivonex.marriage.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;

public class RecordingDialog extends Dialog {

    private View normalView;
    private ImageView cancelView;
    /**
     * Package-visible so that VoiceLevelTask can set its image.
     */
    ImageView volumeLevelView;

    private TextView hintText;

    public RecordingDialog(Context context) {
        this(context, R.style.Theme_LoadingDialog);
        initView();
    }

    public RecordingDialog(Context context,int theme){
        super(context, theme);
        initView();
    }

    private void initView(){
        setContentView(R.layout.dialog_recording);
        normalView = ViewLess.$(this,R.id.state_normal);
        cancelView = ViewLess.$(this,R.id.state_cancel);
        volumeLevelView = ViewLess.$(this,R.id.volume_level);
        hintText = ViewLess.$(this,R.id.text);
    }

    public void setVolumeLevel(final int level){

        // View.post runs the task on the UI thread, so callers on other threads can report levels.
        volumeLevelView.post(new VoiceLevelTask(this, level));

    }

    /**
     * 0 selects the normal look with a transparent hint background, and 1 selects the cancel look
     * with a dark red one. Any other value changes nothing but still shows the dialog.
     */
    public void setState(int state){
        if(state == 0){
            normalView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
            hintText.setText("手指上滑可取消录音");
            hintText.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        }else if(state == 1){
            normalView.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
            hintText.setText("松开手指可取消录音");
            hintText.setBackgroundColor(Color.parseColor("#9E0000"));
        }
        show();
    }

    @Override
    public void show() {
        super.show();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DisplayLess.$dp2px(200f);
        lp.height = DisplayLess.$dp2px(200f);
        getWindow().setAttributes(lp);
    }
}
