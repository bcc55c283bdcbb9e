/*
 * Lets the user choose between two mutually exclusive reply modes, shown as two checkboxes, and
 * stores the choice as the string "0" or "1" under AppSession.replySettingKey in shared
 * preferences. onCreate restores the stored mode with defaultCheckbox before attaching the
 * listeners. After that, each newly checked box unchecks the other, saves its mode and shows a
 * short loading dialog.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jayfeng.lesscode.core.SharedPreferenceLess;
import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.common.AppSession;

public class SettingReplyActivity extends ExtendBaseActivity {

    /**
     * Stored mode values; they are written with +"" so they are kept as strings.
     */
    private static final int CHECK_TYPE_ALL = 0;
    private static final int CHECK_TYPE_CONDITION = 1;

    private View replyAllContainer;
    private View replyConditionContainer;
    CheckBox replyAllView;
    CheckBox replyConditionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_reply);
        initHeaderView(getTitle().toString(), true);
        initLoadingDialog();

        replyAllContainer = ViewLess.$(this, R.id.reply_all_container);
        replyConditionContainer = ViewLess.$(this, R.id.reply_condition_container);
        replyAllView = ViewLess.$(this, R.id.reply_all_checkbox);
        replyConditionView = ViewLess.$(this, R.id.reply_condition_checkbox);
        // Runs before the change listeners exist, so restoring the saved state does not save it
        // again or trigger the dialog.
        defaultCheckbox();

        replyAllContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        replyConditionContainer.setOnClickListener(new View.OnClickListener() {
           	@Override
            public void onClick(View view) {
           	}
       });

        replyAllView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only a check acts. Unchecking the other box re-enters its listener with b false,
                // which does nothing, so the two listeners don't loop.
                if(b){
                    replyConditionView.setChecked(false);
                    SharedPreferenceLess.$put(SettingReplyActivity.this, AppSession.replySettingKey, CHECK_TYPE_ALL+"");
                    mockLoadingDialog();
                }
            }
        });

        replyConditionView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    replyAllView.setChecked(false);
                    SharedPreferenceLess.$put(SettingReplyActivity.this, AppSession.replySettingKey, CHECK_TYPE_CONDITION+"");
                    mockLoadingDialog();
                }
            }
        });
    }

    private void defaultCheckbox(){
        // A missing key defaults to "0" (all); any other stored number selects the condition mode.
        int checked = Integer.parseInt(SharedPreferenceLess.$get(SettingReplyActivity.this, AppSession.replySettingKey, "0")+"");
        if(checked == CHECK_TYPE_ALL){
            replyAllView.setChecked(true);
            replyConditionView.setChecked(false);
        }else{
            replyAllView.setChecked(false);
            replyConditionView.setChecked(true);
        }
    }

    /**
     * Shows a loading dialog for 1500 ms on the main thread; the preference has already been
     * written before this is called.
     */
    final void mockLoadingDialog(){
        showLoadingDialog("正在设置");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelLoadingDialog();
            }
        }, 1500);
    }
}
