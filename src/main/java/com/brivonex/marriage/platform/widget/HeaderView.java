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

    /** 右侧文字按钮 */
    public void setRightButton(String text, final HeaderViewOnClickListener listener) {
        setRightText(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    public void setRightText(String text, View.OnClickListener listener) {
        TextView rightText = ViewLess.$(this, R.id.header_right_text);
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(listener);
    }

    public void setRightTextWithColor(String text, int color, View.OnClickListener listener) {
        setRightText(text, listener);
        ((TextView) ViewLess.$(this, R.id.header_right_text)).setTextColor(color);
    }

    public void setRightImage(int resId, View.OnClickListener listener) {
        ImageView rightImage = ViewLess.$(this, R.id.header_right_image);
        rightImage.setImageResource(resId);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(listener);
    }

    /** 标题栏按钮点击 */
    public interface HeaderViewOnClickListener {
        void onClick();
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

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setLeftVisibility(int visibility) {
        leftView.setVisibility(visibility);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setRightText(text, listener);
    }

    public TextView getRightTextView() {
        return ViewLess.$(this, R.id.header_right_text);
    }

    public void setRightButton(int resId, View.OnClickListener listener) {
        setRightImage(resId, listener);
    }

    public void setRightTextButton(String text, int color, View.OnClickListener listener) {
        setRightTextWithColor(text, color, listener);
    }

    public void showRightText() {
        ViewLess.$(this, R.id.header_right_text).setVisibility(View.VISIBLE);
    }

    public void showRightImage() {
        ViewLess.$(this, R.id.header_right_image).setVisibility(View.VISIBLE);
    }

    public void hideRightImage() {
        ViewLess.$(this, R.id.header_right_image).setVisibility(View.GONE);
    }

    /** "" keeps the background transparent; otherwise a colour such as "#E91E63". */
    public void setBgColor(String color) {
        setBackgroundColor(color == null || color.length() == 0 ? 0 : android.graphics.Color.parseColor(color));
    }

    /** Style 0: the header floats over the content, drawn without its own background. */
    public void setHeaderStyle(int style) {
        if (style == 0) {
            setBackgroundColor(0);
        }
    }

    /** 左侧文字按钮，代替返回图标 */
    public void setLeftText(String text, View.OnClickListener listener) {
        TextView leftText = ViewLess.$(this, R.id.header_left_text);
        leftText.setText(text);
        leftText.setVisibility(View.VISIBLE);
        leftText.setOnClickListener(listener);
        leftView.setVisibility(View.GONE);
    }

    public ImageView getLeftView() {
        return (ImageView) leftView;
    }

    public ImageView getRightImageView() {
        return ViewLess.$(this, R.id.header_right_image);
    }

    /** 标题栏背景与标题的透明度, 0-255 */
    public void setHeaderAlpha(int alpha) {
        if (getBackground() != null) {
            getBackground().mutate().setAlpha(alpha);
        }
        titleView.setAlpha(alpha / 255f);
    }

    public void setRightImageButton(int resId, View.OnClickListener listener) {
        setRightImage(resId, listener);
    }

    public void setBgResource(int resId) {
        setBackgroundResource(resId);
    }

    public void setRightText(String text, int color, View.OnClickListener listener) {
        setRightTextWithColor(text, color, listener);
    }

    public void setActionButton(String text, View.OnClickListener listener) {
        setRightText(text, listener);
    }
}
