package com.brivonex.marriage.platform.widget.swipemenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A ListView whose rows have a menu: swiping a row to the left (or a long press) shows the
 * creator's items beside it; tapping one reports the row's data position and the item's index.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener extends OnSwipeMenuItemClickListener {
    }

    private SwipeMenuCreator menuCreator;
    private OnSwipeMenuItemClickListener menuItemClickListener;
    private PopupWindow menuWindow;
    private float downX;
    private float downY;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return showMenu(position);
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && menuCreator != null) {
            float dx = downX - ev.getX();
            if (dx > getWidth() / 5f && dx > 2 * Math.abs(ev.getY() - downY)) {
                int position = pointToPosition((int) downX, (int) downY);
                if (position != INVALID_POSITION && showMenu(position)) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    /** Shows the menu of the row at list position; false when the row has none. */
    public boolean showMenu(final int listPosition) {
        final int position = listPosition - getHeaderViewsCount();
        View row = getChildAt(listPosition - getFirstVisiblePosition());
        if (menuCreator == null || row == null || position < 0 || position >= getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
            return false;
        }
        final SwipeMenu menu = new SwipeMenu(getContext());
        menuCreator.create(menu);
        if (menu.getMenuItems().isEmpty()) {
            return false;
        }
        LinearLayout layout = new LinearLayout(getContext());
        int width = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(item.getTitle());
            title.setTextColor(item.getTitleColor() != 0 ? item.getTitleColor() : Color.WHITE);
            if (item.getTitleSize() > 0) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            title.setBackgroundDrawable(item.getBackground() != null ? item.getBackground() : new ColorDrawable(Color.GRAY));
            int itemWidth = item.getWidth() > 0 ? item.getWidth() : row.getHeight();
            width += itemWidth;
            layout.addView(title, new LinearLayout.LayoutParams(itemWidth, row.getHeight()));
            final int index = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
        }
        closeMenu();
        menuWindow = new PopupWindow(layout, width, row.getHeight(), true);
        menuWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuWindow.setOutsideTouchable(true);
        menuWindow.showAsDropDown(row, row.getWidth() - width, -row.getHeight());
        return true;
    }

    public void closeMenu() {
        if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
        }
        menuWindow = null;
    }
}
