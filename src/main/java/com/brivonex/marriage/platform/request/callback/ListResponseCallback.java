package com.brivonex.marriage.platform.request.callback;

import com.brivonex.marriage.platform.webservices.json.wapper.PagerJson;

/**
 * 列表接口回调：成功时同时返回分页信息
 */
public interface ListResponseCallback<T> {

    void onSuccess(T data, PagerJson pager);

    void onError(int code, String msg);
}
