package com.brivonex.marriage.platform.widget.wheel.adapter;

import android.content.Context;

/**
 * 滚轮的数据：一组条目，按序号取显示文字
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= items.length) {
            return null;
        }
        return String.valueOf(items[index]);
    }
}
