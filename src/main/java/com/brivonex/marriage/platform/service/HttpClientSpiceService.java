package com.brivonex.marriage.platform.service;

import com.octo.android.robospice.Jackson2GoogleHttpClientSpiceService;

/**
 * 访问网络的后台服务：google-http-client发请求，结果用Jackson2缓存
 */
public class HttpClientSpiceService extends Jackson2GoogleHttpClientSpiceService {
}
