package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;

/**
 * 问答消息的选项：选项以 "<br>" 分隔，每项一行，点击回调选项文字、是否为同意（第一项）以及这组选项的编号
 */
public class QaOptionsView extends LinearLayout {

    public interface OnOptionClickListener {
        void onOptionClick(String answer, boolean agree, int optionId);
    }

    private OnOptionClickListener optionClickListener;

    public QaOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOptionClickListener(OnOptionClickListener listener) {
        this.optionClickListener = listener;
    }

    public void setOptions(String options) {
        final int optionId = options.hashCode();
        String[] answers = options.split("<br>");
        for (int i = 0; i < answers.length; i++) {
            final String answer = answers[i];
            final boolean agree = i == 0;
            TextView option = new TextView(getContext());
            option.setText(answer);
            option.setTextColor(getResources().getColor(R.color.global_primary_color));
            option.setPadding(0, 8, 0, 8);
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (optionClickListener != null) {
                        optionClickListener.onOptionClick(answer, agree, optionId);
                    }
                }
            });
            addView(option);
        }
    }
}
