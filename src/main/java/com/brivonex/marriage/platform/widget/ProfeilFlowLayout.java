package com.brivonex.marriage.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivonex.marriage.platform.R;
import com.jayfeng.lesscode.core.DisplayLess;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile tags laid out left to right, wrapping to a new row when a tag does not fit.
 */
public class ProfeilFlowLayout extends ViewGroup {

    private static final int SPACING = DisplayLess.$dp2px(6);

    private List<String> data;

    public ProfeilFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows at most maxCount of the tags in text of textSize sp; clickable makes each tag take
     * clicks.
     */
    public void setTags(List<String> tags, boolean clickable, int textSize, int maxCount, Context context) {
        data = new ArrayList<String>();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size() && i < maxCount; i++) {
            TextView tag = new TextView(context);
            tag.setText(tags.get(i));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tag.setTextColor(getResources().getColor(R.color.global_primary_text_color));
            tag.setBackgroundResource(R.drawable.profile_tag_bg);
            tag.setPadding(SPACING, SPACING / 2, SPACING, SPACING / 2);
            tag.setClickable(clickable);
            addView(tag);
            data.add(tags.get(i));
        }
    }

    public List<String> getData() {
        return data;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, rowHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            if (bounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight + SPACING;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + SPACING;
            width = Math.max(width, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(bounded ? MeasureSpec.getSize(widthMeasureSpec) : width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxWidth) {
                x = getPaddingLeft();
                y += rowHeight + SPACING;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + SPACING;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
