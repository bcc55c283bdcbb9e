/*
 * Provides a reusable dialog whose one layout holds a title, a text area, an input area, a list
 * area and a custom container, with confirm, cancel and close buttons. The constructor looks up
 * every view once. Later setters and layout methods only switch which areas are visible, so
 * subclasses and callers can add views any time after construction. Cancel and close start with
 * default listeners that setCancelListener and setCloseButton can replace; initViews attaches none
 * to confirm, which waits for setConfirmListener.
 */
package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;

public class CommonDialog extends BaseDialog {

    protected TextView titleView;
    protected Button confirmButton;
    protected Button cancelButton;
    protected TextView contentView;
    protected EditText editText;
    protected View buttonDivider;
    protected View closeButton;

    protected LinearLayout customContainer;
    protected LinearLayout textContainer;
    protected LinearLayout listContainer;
    protected LinearLayout editContainer;

    /**
     * Only the value 1 changes the layout (see setMode); other values are just stored.
     */
    public int mode = 0;

    public CommonDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The no-title feature must be requested before setContentView, because Android rejects it
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_common);
        titleView       = ViewLess.$(this, R.id.title);
        confirmButton   = ViewLess.$(this, R.id.confirm);
        cancelButton    = ViewLess.$(this, R.id.cancel);
        contentView     = ViewLess.$(this, R.id.content);
        editText        = ViewLess.$(this, R.id.edit);
        buttonDivider   = ViewLess.$(this, R.id.button_divider);
        closeButton     = ViewLess.$(this, R.id.close);

        customContainer = ViewLess.$(this, R.id.custom_container);
        textContainer   = ViewLess.$(this, R.id.text_container);
        listContainer   = ViewLess.$(this, R.id.list_container);
        editContainer   = ViewLess.$(this, R.id.edit_container);

        cancelButton.setOnClickListener(new DialogCancelListener(this));
        closeButton.setOnClickListener(new DialogCloseListener(this));

    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setContentText(String text) {
        if (contentView != null) {
            String str = text;
            // This one exact string is replaced by a message saying the image is locked until the
            // monthly letter-writing service is opened; any other text is shown as given.
            if("system_chat_img_unlock.png".equals(str))
                str = "图片被锁定，请开通写信包月服务后即可解锁查看！";
            contentView.setText(str);
        }
    }

    public void setConfirmText(String text) {
        if (confirmButton != null) {
            confirmButton.setText(text);
        }
    }

    public void setCancelText(String text) {
        if (cancelButton != null) {
            cancelButton.setText(text);
        }
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // A null listener is ignored, so a listener already attached cannot be cleared through
        // this method.
        if (confirmButton == null || listener == null) {
            return;
        }
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        if (cancelButton == null || listener == null) {
            return;
        }
        // This replaces the default DialogCancelListener attached in initViews.
        cancelButton.setOnClickListener(listener);
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
        // With the title gone, the text container takes the dialog_top_shape background instead.
        textContainer.setBackgroundResource(R.drawable.dialog_top_shape);
    }

    public void layoutConfirmOnly() {
        cancelButton.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
        confirmButton.setBackgroundResource(R.drawable.dialog_bottom);
    }

    public void layoutCancelOnly() {
        confirmButton.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
        cancelButton.setBackgroundResource(R.drawable.dialog_bottom);
    }

    public void setConfirmTextColor(int color) {
        confirmButton.setTextColor(color);
    }

    public void setConfirmBackground(int id) {
        confirmButton.setBackgroundResource(id);
    }

    public void setCloseButton(boolean visible, View.OnClickListener listener) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);

        // With a null listener, the default DialogCloseListener from initViews stays in place.
        if (listener != null) {
            closeButton.setOnClickListener(listener);
        }
    }

    public void configureTypeMessage(int type) {
        // Types other than 1, 2 and 3 leave the dialog untouched. Type 1 asks for VIP membership,
        // type 2 for the monthly letter service and type 3 reports a low balance, each with its
        // own confirm label. All three share the same cancel label and content styling.
        if (type == 1 || type == 2 || type == 3) {

            if (type == 1) {
                setTitleText("开通VIP会员");
                setConfirmText("开通服务");
            } else if (type == 2) {
                setTitleText("开通写信包月服务");
                setConfirmText("开通服务");
            } else if (type == 3) {
                setTitleText("余额不足");
                setConfirmText("立即充值");
            }

            setCancelText("继续单身");

            contentView.setGravity(Gravity.LEFT);
            contentView.setTextColor(getContext().getResources().getColor(R.color.global_primary_text_color));

            // The cast requires the content view's parent to be a LinearLayout. Width then fills
            // the parent and height follows the text.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(lp);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Mode 1 swaps the text area for the input area, and no branch switches it back.
        if (this.mode == 1) {
            textContainer.setVisibility(View.GONE);
            editContainer.setVisibility(View.VISIBLE);
        }
    }

    public void addListItem(String text, View.OnClickListener listener) {
        TextView tv = (TextView) LayoutInflater.from(getContext())
            .inflate(R.layout.widget_dialog_common_list_item, null);
        tv.setText(text);
        tv.setOnClickListener(listener);

        // Items are appended in call order; the first one makes the list visible and hides the
        // text area.
        listContainer.addView(tv);
        listContainer.setVisibility(View.VISIBLE);
        textContainer.setVisibility(View.GONE);
    }

    public void addDivider() {
        View div = new View(getContext());
        div.setBackgroundColor(getContext().getResources().getColor(R.color.global_content_bg_color));
        // This is a full-width, 1-pixel-high line. It leaves visibility alone, so it shows only
        // once an item has made the list visible.
        div.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        listContainer.addView(div);
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public void setInputText(String text) {
        editText.setText(text);
        Editable editable = editText.getText();
        // Moves the cursor to the end of the new text; for example, after setInputText("abc") the
        // caret sits at index 3.
        Selection.setSelection(editable, editable.length());
    }

    public void setInputMaxLength(int maxLength) {
        InputFilter[] filters = {
            new InputFilter.LengthFilter(maxLength)
        };
        // Replaces every filter on the field with this single limit, so input beyond maxLength
        // characters is rejected.
        editText.setFilters(filters);
    }
}
