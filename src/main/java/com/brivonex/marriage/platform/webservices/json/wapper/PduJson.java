package com.brivonex.marriage.platform.webservices.json.wapper;

import com.google.api.client.util.Key;

/**
 * 接口返回的统一外层：{"code":200,"message":"...","result":T}
 */
public class PduJson<T> {

    @Key
    private int code;

    @Key
    private String message;

    @Key
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
