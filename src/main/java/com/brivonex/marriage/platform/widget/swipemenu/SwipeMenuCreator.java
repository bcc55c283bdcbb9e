package com.brivonex.marriage.platform.widget.swipemenu;

/**
 * Adds the menu items of a row.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
