package com.brivonex.marriage.platform.widget.form;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;

import java.util.List;

/**
 * 表单项：左侧标题(formTitle)，右侧取值。设置了可选项时点击弹出单选列表，否则直接输入文字。
 * 只有用户的修改才通知 FormChangeListener，setFormValue 不通知。
 */
public class FormView extends LinearLayout {

    private EditText valueView;
    private List<String> selectItems;
    private FormChangeListener listener;
    private boolean settingValue = false;

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_form_view, this);
        TextView titleView = ViewLess.$(this, R.id.form_title);
        valueView = ViewLess.$(this, R.id.form_value);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FormView);
        titleView.setText(a.getString(R.styleable.FormView_formTitle));
        a.recycle();
        valueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!settingValue && listener != null) {
                    listener.onChanged(FormView.this, s.toString());
                }
            }
        });
        valueView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog();
            }
        });
    }

    public void setOnChangedListener(FormChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectItems(List<String> items) {
        this.selectItems = items;
        boolean select = items != null && items.size() > 0;
        valueView.setFocusable(!select);
        valueView.setFocusableInTouchMode(!select);
        valueView.setCursorVisible(!select);
    }

    public String getFormValue() {
        return valueView.getText().toString();
    }

    public void setFormValue(String value) {
        settingValue = true;
        valueView.setText(value);
        settingValue = false;
    }

    final void showSelectDialog() {
        if (selectItems == null || selectItems.size() == 0) {
            return;
        }
        final String[] items = selectItems.toArray(new String[selectItems.size()]);
        new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                valueView.setText(items[which]);
            }
        }).show();
    }
}
