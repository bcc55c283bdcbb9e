package com.brivonex.marriage.platform.widget.emoji;

/**
 * 一个表情：文字名称（如 [微笑]）和图片资源
 */
public class EmojiItem {

    private final String name;
    private final int resId;

    public EmojiItem(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
