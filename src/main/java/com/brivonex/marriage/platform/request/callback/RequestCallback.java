package com.brivonex.marriage.platform.request.callback;

/**
 * 接口回调：成功返回结果对象；失败返回错误码（1 服务端拒绝，2 网络失败，3 金币不足）及错误信息
 */
public interface RequestCallback<T> {

    void onSuccess(T obj);

    void onError(int code, String msg);
}
