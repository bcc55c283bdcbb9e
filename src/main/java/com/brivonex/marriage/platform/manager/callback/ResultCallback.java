package com.brivonex.marriage.platform.manager.callback;

import com.brivonex.marriage.platform.request.callback.RequestCallback;

/**
 * 管理类的回调：与请求回调相同，成功返回结果对象，失败返回错误码及错误信息
 */
public interface ResultCallback<T> extends RequestCallback<T> {
}
