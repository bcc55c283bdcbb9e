/*
 * Builds JSON requests for the dictionary, the registration options, the start page and paged
 * recommendations, and hands each one to the caller's RoboSpice SpiceManager. Each request is
 * paired with a listener that turns the server envelope into a RequestCallback call. Results
 * arrive later through that listener, never as return values. The class keeps no per-request
 * state, so one shared instance serves all callers. Only the recommendation load goes through the
 * spice cache; the other three are sent with a plain execute.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.model.Dict;
import com.brivonex.marriage.platform.model.RecommendCon;
import com.brivonex.marriage.platform.model.RegisterQa;
import com.brivonex.marriage.platform.model.Start;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.DictJson;
import com.brivonex.marriage.platform.webservices.json.RecommendConJson;
import com.brivonex.marriage.platform.webservices.json.RegisterQaJson;
import com.brivonex.marriage.platform.webservices.json.StartJson;
import com.octo.android.robospice.SpiceManager;

import java.util.List;

public class ApiRequests {

    private ApiRequests() {

    }

    /**
     * Stays null until the first getInstance call creates the single instance.
     */
    private static ApiRequests instance;

    /**
     * The outer null test skips the lock once the instance exists. The inner test, made while
     * holding the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static ApiRequests getInstance() {
        if (instance == null) {
            synchronized (ApiRequests.class) {
                if (instance == null) {
                    instance = new ApiRequests();
                }
            }
        }
        return instance;
    }

    /**
     * 获取字典
     */
    public void loadDict(SpiceManager spiceManager,
                         RequestCallback<Dict> requestCallback) {
        JsonRequest<DictJson> request = new JsonRequest(DictJson.class);
        request.setUrl(ApiUrls.getRecommendConfigVersionUrl(0L));
        // Besides calling back, this listener stores the parsed Dict through AppSession.
        DictListener requestListener = new DictListener(this, requestCallback);
        spiceManager.execute(request, requestListener);
    }

    /**
     * 获取注册选项
     *
     * @param sex             性别
     */
    public void loadRegisterQa(SpiceManager spiceManager,
                               RequestCallback<List<RegisterQa>> requestCallback, String sex) {
        JsonRequest<RegisterQaJson> request = new JsonRequest(
                RegisterQaJson.class);
        // The sex argument goes straight into the URL builder, so the options returned depend on
        // it.
        request.setUrl(ApiUrls.getRegistConfigUrl(sex));
        RegisterQaListener requestListener = new RegisterQaListener(this,
                requestCallback);
        spiceManager.execute(request, requestListener);
    }

    /**
     * 获取起始页
     */
    public void loadStart(SpiceManager spiceManager,
                          RequestCallback<List<Start>> requestCallback) {
        JsonRequest<StartJson> request = new JsonRequest(StartJson.class);
        request.setUrl(ApiUrls.getRecommendConfigUrl());
        StartListener requestListener = new StartListener(this, requestCallback);
        spiceManager.execute(request, requestListener);
    }

    /**
     * 获取推荐，结果缓存一小时
     */
    public void loadRecommendCon(SpiceManager spiceManager,
                                 RequestCallback<List<RecommendCon>> requestCallback, int page) {
        JsonRequest<RecommendConJson> request = new JsonRequest(
                RecommendConJson.class);
        request.setUrl(ApiUrls.getRecommendConfigUrl(page));
        RecommendConListener requestListener = new RecommendConListener(this,
                requestCallback);
        // The cache key carries the page number, so each page is cached on its own; page 2, for
        // example, uses "recommend_list_2". The expiry is 3600000 ms, which is 60 × 60 × 1000, or
        // one hour. A cached copy younger than that is returned as is; an older one or none
        // triggers a network load.
        spiceManager.getFromCacheAndLoadFromNetworkIfExpired(request,
                "recommend_list_" + page, 3600000L, requestListener);
    }
}
