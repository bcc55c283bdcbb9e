/*
 * Builds an update prompt with a title, a change log, confirm and cancel buttons, and an ignore
 * checkbox inside its own container. Cancel gets a default listener at construction, while confirm
 * has none until setConfirmListener is called. Callers read the checkbox, and show or hide its
 * container, through the getters.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;

public class UpdateDialog extends BaseDialog {

    private TextView titleView;
    private TextView logView;
    private Button cancelButton;
    private Button confirmButton;
    private CheckBox ignoreCheckBox;
    private LinearLayout ignoreContainer;

    public UpdateDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // As in CommonDialog, the no-title feature has to be requested before the content view is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);

        titleView = (TextView) findViewById(R.id.title);
        logView = (TextView) findViewById(R.id.log);
        cancelButton = (Button) findViewById(R.id.cancel);
        confirmButton = (Button) findViewById(R.id.confim);
        ignoreCheckBox= (CheckBox)findViewById(R.id.ignoreupdata);
        ignoreContainer=(LinearLayout)findViewById(R.id.ignore);
        cancelButton.setOnClickListener(new UpdateCancelListener(this));
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // Unlike CommonDialog's version, a null listener is passed straight through to the button.
        confirmButton.setOnClickListener(listener);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setLogText(String text) {
        logView.setText(text);
    }

    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
    }

    public CheckBox getIgnoreCheckBox() {
        return ignoreCheckBox;
    }


    public LinearLayout getIgnoreContainer() {
        return ignoreContainer;
    }
}
