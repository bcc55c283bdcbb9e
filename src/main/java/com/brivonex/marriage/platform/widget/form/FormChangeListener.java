package com.brivonex.marriage.platform.widget.form;

/**
 * 表单项的值被用户修改后回调
 */
public interface FormChangeListener {

    void onChanged(FormView v, String value);
}
