package com.brivonex.marriage.platform.widget.swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items of one list row, filled by a SwipeMenuCreator.
 */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
