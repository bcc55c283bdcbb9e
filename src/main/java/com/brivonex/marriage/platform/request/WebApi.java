/*
 * Single entry point for the app's user-related server calls. Each public method builds a
 * JsonRequest for the expected response type, takes its URL from ApiUrls and, where needed, adds
 * POST parameters built by the private helpers, then hands it to the caller's SpiceManager
 * together with a listener from this package that turns the response into callback calls. Results
 * arrive asynchronously through RequestCallback or ListResponseCallback; error code 1 means the
 * server rejected the request, 2 a transport failure, and 3 a 202 code for message sending. The
 * singleton keeps no state of its own; user id and session values come from AppSession.
 */
package com.brivonex.marriage.platform.request;

import android.text.TextUtils;

import com.jayfeng.lesscode.core.EncodeLess;
import com.brivonex.marriage.platform.model.FriendCondition;
import com.brivonex.marriage.platform.model.Login;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.model.Register;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.model.UserPower;
import com.brivonex.marriage.platform.request.callback.ListResponseCallback;
import com.brivonex.marriage.platform.request.callback.RequestCallback;
import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.common.CacheKeys;
import com.brivonex.marriage.platform.common.AppSession;
import com.brivonex.marriage.platform.webservices.JsonRequest;
import com.brivonex.marriage.platform.webservices.json.FriendConditionJson;
import com.brivonex.marriage.platform.webservices.json.LoginJson;
import com.brivonex.marriage.platform.webservices.json.RegisterJson;
import com.brivonex.marriage.platform.webservices.json.StringJson;
import com.brivonex.marriage.platform.webservices.json.UserJson;
import com.brivonex.marriage.platform.webservices.json.UserListJson;
import com.brivonex.marriage.platform.webservices.json.UserPowerJson;
import com.octo.android.robospice.SpiceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 应用API入口
 * 调用说明：
 * 1 可调用的接口参见方法列表；
 * 2 调用方法为异步，传入callback类型的实例参数，回调参数分两类：正确返回的结果对象，错误返回错误状态码及错误信息。
 */
public class WebApi {
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static WebApi instance;

    private WebApi() {
    }

    /**
     * The outer check skips locking once the instance exists; the inner check inside the lock
     * stops two threads that both saw null from each creating one.
     */
    public static WebApi getInstance() {
        if (instance == null) {
            synchronized (WebApi.class) {
                if (instance == null) {
                    instance = new WebApi();
                }
            }
        }
        return instance;
    }

    /**
     * 转义json字符串值中的特殊字符
     */
    private static String escapeJson(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are replaced first; doing it later would double the backslashes just added
        // before quotes. Example: a"b becomes a\"b and a line break becomes \n, while other
        // control characters are left as they are.
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 根据搜索条件构建查询json参数
     *
     * @param type  请求类型
     * @param page  页码
     * @param limit 每页显示条数
     * @param conds 搜索条件
     */
    private String buildSearchBody(int type, int page, int limit, HashMap<String, String> conds) {
        // Builds the JSON by hand. Example: type 1, page 2, limit 10 and {"sex":"1"} give
        // {"type":1,"page":2,"limit":10,"conditions":{"sex":"1"}}.
        StringBuilder sb = new StringBuilder();
        sb.append("{\"type\":").append(type)
                .append(",\"page\":").append(page)
                .append(",\"limit\":").append(limit)
                .append(",");

        sb.append("\"conditions\":{");
        // A null map yields an empty "conditions":{} object; entry order follows HashMap
        // iteration, so it is not fixed.
        if (conds != null) {
            Iterator it = conds.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();

                // Every value is written as a JSON string; a null key or value comes back from
                // escapeJson as null, and string concatenation writes it as null inside quotes.
                sb.append("\"" + escapeJson(key) + "\":");
                sb.append("\"" + escapeJson(val) + "\"");

                // The comma is added only while more entries follow, so the object never ends with
                // a trailing comma.
                if (it.hasNext()) {
                    sb.append(",");
                }
            }
        }
        sb.append("}");

        sb.append("}");
        return sb.toString();
    }

    /**
     * 根据参数构建修改用户信息的json参数
     *
     * @param params 用户参数集合
     */
    private String buildUserInfoBody(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The user id comes from AppSession and is quoted as a string. Example:
        // {"userid":"7","userInfo":[{"name":"nick","value":"Tom"}]}.
        sb.append("{\"userid\":\"").append(AppSession.getUserId()).append("\",");

        sb.append("\"userInfo\":[");
        // A null map produces an empty userInfo array, so only the user id is sent.
        if (params != null) {
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();

                sb.append("{\"name\":\"" + escapeJson(key) + "\",");
                sb.append("\"value\":\"" + escapeJson(val) + "\"}");
                if (it.hasNext()) {
                    sb.append(",");
                }
            }
        }
        sb.append("]");

        sb.append("}");

        return sb.toString();
    }

    /**
     * 构建用户择偶标准信息的请求地址
     *
     * @param conds 寻找对象的标准集合
     */
    private String buildFilterUrl(HashMap<String, String> conds) {
        Iterator it;
        Map.Entry entry;
        String key, val;
        // Each of the five values stays null unless its key appears; keys other than age, addr,
        // height, edu and income are ignored.
        String age = null, area = null, height = null, edu = null, income = null;

        if (conds != null) {
            it = conds.entrySet().iterator();
            while (it.hasNext()) {
                entry = (Map.Entry) it.next();
                key = (String) entry.getKey();
                val = (String) entry.getValue();

                if ("age".equals(key)) {
                    age = val;
                } else if ("addr".equals(key)) {
                    area = val;
                } else if ("height".equals(key)) {
                    height = val;
                } else if ("edu".equals(key)) {
                    edu = val;
                } else if ("income".equals(key)) {
                    income = val;
                }
            }
        }

        // Arguments go in the order user id, area, age, height, edu, income, and values missing
        // from the map are passed as null.
        return ApiUrls.setMarriageItemUrl(AppSession.getUserId(), area, age, height, edu, income);
    }

    /**
     * 获取指定用户信息
     *
     * @param spiceManager 关联上下文参数
     * @param callback     回调
     * @param targetId     待查询用户ID
     */
    public void loadUser(SpiceManager spiceManager, final RequestCallback<User> callback, String targetId) {
        // Same request as loadUserWithFlag with withToken set to false.
        loadUserWithFlag(spiceManager, callback, targetId, false);
    }

    /**
     * 获取指定用户信息
     *
     * @param spiceManager 关联上下文参数
     * @param callback     回调
     * @param targetId     待查询用户ID
     * @param withToken    请求是否需要带token
     */
    public void loadUserWithFlag(SpiceManager spiceManager, final RequestCallback<User> callback, String targetId, boolean withToken) {
        JsonRequest<UserJson> jsonRequest = new JsonRequest<UserJson>(UserJson.class);
        // withToken is passed through to ApiUrls, which decides how the URL changes.
        jsonRequest.setUrl(ApiUrls.getUserInfoUrl(targetId, withToken));
        spiceManager.execute(jsonRequest, new UserInfoListener(this, callback));
    }

    /**
     * 获取指定用户详细信息
     *
     * @param spiceManager 关联上下文参数
     * @param callback     回调
     * @param targetId     待查询用户ID
     */
    public void loadUserById(SpiceManager spiceManager, final RequestCallback<User> callback, String targetId) {
        JsonRequest<UserJson> jsonRequest = new JsonRequest<UserJson>(UserJson.class);
        // Uses a different URL builder from loadUserWithFlag and a different listener, with the
        // token flag fixed to false.
        jsonRequest.setUrl(ApiUrls.getUserInfosUrl(targetId, false));
        spiceManager.execute(jsonRequest, new UserDetailListener(this, callback));
    }

    /**
     * 登录
     *
     * @param spiceManager 关联上下文参数
     * @param callback     回调
     * @param id           账号
     * @param pwd          密码
     */
    public void login(SpiceManager spiceManager, RequestCallback<Login> callback, final String id, String pwd) {
        JsonRequest<LoginJson> jsonRequest = new JsonRequest<LoginJson>(LoginJson.class);
        // Both empty selects automatic login, whose URL is built without any id or password; if
        // only one of them is empty, the manual branch runs.
        if (TextUtils.isEmpty(id) && TextUtils.isEmpty(pwd)) {//自动登录
            jsonRequest.setUrl(ApiUrls.getLoginActionUrl());
        } else {//手动登录
            // An MD5 hex digest is 32 characters, so a password of 32 or more characters is sent
            // unchanged and a shorter one is hashed first. Example: "abc123" has 6 characters and
            // is hashed, while a 32-character stored digest passes through without being hashed
            // twice.
            if (!TextUtils.isEmpty(pwd) && pwd.length() < 32) {
                pwd = EncodeLess.$md5(pwd);
            }
            jsonRequest.setUrl(ApiUrls.getLoginUrl(id, pwd));
        }
        // The id as typed becomes the listener's accountKey, so after a successful login the
        // password is also saved under it.
        spiceManager.execute(jsonRequest, new LoginListener(this, callback, id));
    }

    /**
     * 注册
     * 注册成功且返回用户信息时回调Register对象；
     * 注册成功但用户为空时按注册失败处理。
     *
     * @param spiceManager 关联上下文参数
     * @param callback     回调
     * @param id           帐号
     * @param type         注册类型
     */
    public void register(SpiceManager spiceManager, final RequestCallback<Register> callback, String id, int type) {
        JsonRequest<RegisterJson> rr = new JsonRequest<RegisterJson>(RegisterJson.class);
        // Only id and type go into the URL; the listener saves the returned password and adds a
        // local Account row.
        rr.setUrl(ApiUrls.getRegisterUrl(id, type));
        spiceManager.execute(rr, new RegisterListener(this, callback));
    }

    /**
     * 获取用户权限列表配置项
     *
     * @param spiceManager 关联上下文参数
     * @param callback     回调
     */
    public void loadUserPower(SpiceManager spiceManager, RequestCallback<UserPower> callback) {
        JsonRequest<UserPowerJson> powRequest = new JsonRequest<UserPowerJson>(UserPowerJson.class);
        powRequest.setUrl(ApiUrls.getPowerListUrl());
        // Besides calling back, the listener stores the result in AppSession.
        spiceManager.execute(powRequest, new UserPowerListener(this, callback));
    }

    /**
     * 搜索获取用户列表
     *
     * @param spiceManager 关联上下文参数
     * @param callback     回调
     * @param type         用户列表类型
     * @param page         分页起始页
     * @param limit        分页大小
     * @param conditions   搜索条件集合
     */
    public void searchUsers(SpiceManager spiceManager, final ListResponseCallback<List<User>> callback,
                            int type, int page, int limit, HashMap<String, String> conditions) {
        JsonRequest<UserListJson> jsonRequest = new JsonRequest<UserListJson>(UserListJson.class);
        // The search is a POST whose JSON body is sent under the "data" parameter.
        jsonRequest.setUrl(ApiUrls.getUserInfoListUrl());

        HashMap<String, String> params = new HashMap<>();
        String cond = buildSearchBody(type, page, limit, conditions);
        params.put("data", cond);
        jsonRequest.setPostParameters(params);
        // The cache key is derived from the body string, so different type, page, limit or
        // conditions get separate cache entries; -1L is passed as the cache expiry duration.
        spiceManager.getFromCacheAndLoadFromNetworkIfExpired(jsonRequest, CacheKeys.getUserListKey(cond),
                -1L, new UserListFetchListener(this, callback));
    }

    /**
     * 修改用户信息
     *
     * @param spiceManager 关联上下文参数
     * @param callback     回调
     * @param params       修改用户信息的参数集合
     */
    public void updateUserInfo(SpiceManager spiceManager, final RequestCallback<OString> callback, HashMap<String, String> params) {
        JsonRequest<StringJson> jsonRequest = new JsonRequest<>(StringJson.class);
        jsonRequest.setUrl(ApiUrls.getSetUserInfoUrl());

        HashMap<String, String> postParams = new HashMap<>();
        // Body from buildUserInfoBody, sent under "data" in the same way as the search body.
        String value = buildUserInfoBody(params);
        postParams.put("data", value);
        jsonRequest.setPostParameters(postParams);
        spiceManager.execute(jsonRequest, new StringResultListener(this, callback));
    }

    /**
     * 加载择偶标准
     *
     * @param spiceManager 关联上下文参数
     * @param callback     回调
     * @param id           用户ID
     */
    public void loadFriendCondition(SpiceManager spiceManager, final RequestCallback<FriendCondition> callback, String id) {
        JsonRequest<FriendConditionJson> jsonRequest = new JsonRequest<>(FriendConditionJson.class);
        // Reads the conditions of the given id, while updateUserInfoByFilter writes them for the
        // session user.
        jsonRequest.setUrl(ApiUrls.getMarriageItemUrl(id));
        spiceManager.execute(jsonRequest, new FriendConditionListener(this, callback));
    }

    /**
     * 修改择偶标准
     *
     * @param spiceManager 关联上下文参数
     * @param callback     回调
     * @param conds        寻找对象的标准集合
     */
    public void updateUserInfoByFilter(SpiceManager spiceManager, final RequestCallback<OString> callback, HashMap<String, String> conds) {
        JsonRequest<StringJson> jsonRequest = new JsonRequest<StringJson>(StringJson.class);
        // The conditions travel in the URL rather than in a POST body.
        String url = buildFilterUrl(conds);
        jsonRequest.setUrl(url);
        spiceManager.execute(jsonRequest, new StringResultListener(this, callback));
    }

    /**
     * 获取用户列表(分页)
     *
     * @param spiceManager 关联上下文参数
     * @param callback     回调
     * @param type         排行榜类型
     * @param page         页码
     * @param size         分页数量
     */
    public void loadUserListPaged(SpiceManager spiceManager, final ListResponseCallback<List<User>> callback, int type, int page, int size) {
        JsonRequest<UserListJson> listRequest = new JsonRequest<UserListJson>(UserListJson.class);
        String url = ApiUrls.getRankListUrl(page, size, type);
        listRequest.setUrl(url);
        // Cached under a key built from type, page and size, with the same -1L expiry duration as
        // the search.
        spiceManager.getFromCacheAndLoadFromNetworkIfExpired(listRequest, CacheKeys.getRankListKey(type, page, size), -1L, new UserPageListener(this, callback));
    }

    /**
     * 推荐用户列表
     *
     * @param spiceManager 关联上下文参数
     * @param callback     回调
     * @param type         列表类型
     */
    public void loadUserListByType(SpiceManager spiceManager, final ListResponseCallback<List<User>> callback, int type) {
        JsonRequest<UserListJson> jsonRequest = new JsonRequest<UserListJson>(UserListJson.class);
        String url = ApiUrls.getRecommendUrl(type);
        jsonRequest.setUrl(url);

        // Not cached: each call goes to the network through execute.
        spiceManager.execute(jsonRequest, new UserListListener(this, callback));
    }

    /**
     * 发送消息给用户
     *
     * @param spiceManager 关联上下文参数
     * @param callback     回调
     * @param uids         用户ID集合
     * @param msg          消息
     */
    public void sendMessageToUsers(SpiceManager spiceManager, final RequestCallback<OString> callback, List<String> uids, String msg) {
        // A null or empty list sends nothing, and the callback is never called.
        if (uids != null && uids.size() != 0) {
            StringBuilder sb = new StringBuilder();
            // Ids are joined with hyphens, for example ["12","34","56"] becomes "12-34-56".
            for (int i = 0; i < uids.size(); i++) {
                sb.append(uids.get(i));
                if (i < uids.size() - 1) {
                    sb.append("-");
                }
            }
            JsonRequest<StringJson> jsonRequest = new JsonRequest<StringJson>(StringJson.class);
            HashMap<String, String> kvs = new HashMap<>();
            kvs.put("users", sb.toString());
            kvs.put("msg", msg);

            jsonRequest.setPostParameters(kvs);
            jsonRequest.setUrl(ApiUrls.pushAllMsgUrl());

            // A server code of 202 reaches the callback as error code 3 instead of 1.
            spiceManager.execute(jsonRequest, new StringResultWithCodeListener(this, callback));
        }
    }
}
