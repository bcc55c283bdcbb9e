package com.brivonex.marriage.platform.widget.form;

/**
 * 开关状态切换的回调
 */
public interface ToggleListener {

    void onToggle(boolean on);
}
