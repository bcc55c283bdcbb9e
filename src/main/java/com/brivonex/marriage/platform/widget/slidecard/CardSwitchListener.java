package com.brivonex.marriage.platform.widget.slidecard;

import android.view.View;

/**
 * 卡片切换的回调：显示第 index 张，第 index 张以 type 方式移走，卡片被点击
 */
public interface CardSwitchListener {

    void onShow(int index);

    void onCardVanish(int index, int type);

    void onItemClick(View cardview, int index);
}
