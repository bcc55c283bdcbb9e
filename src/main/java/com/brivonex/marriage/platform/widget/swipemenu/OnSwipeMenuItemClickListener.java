package com.brivonex.marriage.platform.widget.swipemenu;

/**
 * A menu item of a row was chosen: the row's data position, its menu and the item's index.
 */
public interface OnSwipeMenuItemClickListener {

    boolean onMenuItemClick(int position, SwipeMenu menu, int index);
}
