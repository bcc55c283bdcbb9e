package com.brivonex.marriage.platform.webservices;

import android.text.TextUtils;

import com.brivonex.marriage.platform.common.AppSession;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.UrlEncodedContent;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.util.HashMap;

/**
 * 访问接口的请求：默认GET，设置了POST参数时以表单POST提交；返回的json解析为指定的*Json类。
 * 请求头带上登录后保存的token，服务端据此识别用户。
 */
public class JsonRequest<T> extends GoogleHttpClientSpiceRequest<T> {

    private String url;
    private HashMap<String, String> postParameters;

    public JsonRequest(Class<T> clazz) {
        super(clazz);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPostParameters(HashMap<String, String> postParameters) {
        this.postParameters = postParameters;
    }

    @Override
    public T loadDataFromNetwork() throws Exception {
        HttpRequest request;
        if (postParameters == null) {
            request = getHttpRequestFactory().buildGetRequest(new GenericUrl(url));
        } else {
            request = getHttpRequestFactory().buildPostRequest(new GenericUrl(url),
                    new UrlEncodedContent(postParameters));
        }
        String token = AppSession.getToken();
        if (!TextUtils.isEmpty(token)) {
            request.getHeaders().set("token", token);
        }
        request.setParser(AppSession.getJsonFactory().createJsonObjectParser());
        return request.execute().parseAs(getResultType());
    }
}
