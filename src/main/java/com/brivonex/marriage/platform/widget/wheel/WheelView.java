package com.brivonex.marriage.platform.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.brivonex.marriage.platform.widget.wheel.adapter.ArrayWheelAdapter;

/**
 * 滚轮选择器：上下拖动选择一项，当前项居中；可高亮当前项、在当前项上下画分隔线
 */
public class WheelView extends View {

    private ArrayWheelAdapter<?> adapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean drawCenter = true;
    private boolean highlightCurrent = false;
    private int textColor = 0xff000000;
    private int alphaTextColor = 0x88000000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;
    private float offset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        currentItem = Math.max(0, Math.min(index, count - 1));
        offset = 0;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setDrawCenter(boolean drawCenter) {
        this.drawCenter = drawCenter;
        invalidate();
    }

    public void setHighlightCurrent(boolean highlightCurrent) {
        this.highlightCurrent = highlightCurrent;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setAlphaTextColor(int color) {
        alphaTextColor = color;
        invalidate();
    }

    /** 字号，单位sp */
    public void setTextSize(int sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
    }

    private float itemHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight() * visibleItems), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float h = itemHeight();
        float center = getHeight() / 2f;
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            CharSequence text = adapter.getItemText(currentItem + i);
            if (text == null) {
                continue;
            }
            paint.setColor(i == 0 && highlightCurrent ? textColor : alphaTextColor);
            float y = center + i * h + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text.toString(), getWidth() / 2f, y, paint);
        }
        if (drawCenter) {
            paint.setColor(alphaTextColor);
            canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, paint);
            canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        float h = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // 向下拖动显示前一项，向上拖动显示后一项
                while (offset > h / 2 && currentItem > 0) {
                    currentItem--;
                    offset -= h;
                }
                while (offset < -h / 2 && currentItem < adapter.getItemsCount() - 1) {
                    currentItem++;
                    offset += h;
                }
                invalidate();
                break;
            default:
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
