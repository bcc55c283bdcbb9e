package com.brivonex.marriage.platform.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jayfeng.lesscode.core.ViewLess;
import com.brivonex.marriage.platform.R;

/**
 * 页面顶部标题栏：左侧返回，中间标题
 */
public class HeaderView extends RelativeLayout {

    private View leftView;
    private TextView titleView;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_header, this);
        leftView = ViewLess.$(this, R.id.header_left);
        titleView = ViewLess.$(this, R.id.header_title);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftVisible(boolean visible) {
        leftView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBgImage(int resId) {
        setBackgroundResource(resId);
    }

    public void setLeftImage(int resId) {
        ((ImageView) leftView).setImageResource(resId);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }
}
