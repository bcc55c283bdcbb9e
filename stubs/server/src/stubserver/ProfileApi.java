/*
 * Replacement for the app's PHP API: profiles, visits, favorites, blocking, reports and albums.
 * setUserVisit type 0 is a favorite made by userid of visitid (del=1 takes it back); type 1 is a
 * visit, sent as userid = the visited user and visitid = the visitor. getUserVisitList type 0 lists
 * the favorites userid made (only of visitid when given), type 1 the visitors of userid, type 2
 * who favorited userid, newest first and paged. Reports are kept, nobody reviews them.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProfileApi {

    /** favorites (type 0) and visits (type 1): {type, from, to, time} */
    private static final List<String[]> visits = new ArrayList<String[]>();
    /** user id -> blocked user id -> the Black row */
    private static final Map<String, Map<String, Map<String, String>>> blacks = new LinkedHashMap<String, Map<String, Map<String, String>>>();
    /** {reporter, reported, content} */
    static final List<String[]> reports = new ArrayList<String[]>();
    private static int nextId = 1;

    private ProfileApi() {
    }

    static boolean handle(HttpExchange ex, String file, String action, Map<String, String> params,
                          Map<String, String> form, Store.User me) throws IOException {
        if (!"user.php".equals(file) || !isOwn(action)) {
            return false;
        }
        if (me == null) {
            Web.reply(ex, 501, "请先登录", null);
            return true;
        }
        synchronized (ProfileApi.class) {
            answer(ex, action, params, me);
        }
        return true;
    }

    private static boolean isOwn(String action) {
        return "getUserInfos".equals(action) || "setUserVisit".equals(action) || "getUserVisitList".equals(action)
                || "getUserVisitCount".equals(action) || "getBlackUserList".equals(action)
                || "setBlackUser".equals(action) || "deleteBlackUser".equals(action)
                || "userReport".equals(action) || "getUserImageList".equals(action);
    }

    private static void answer(HttpExchange ex, String action, Map<String, String> params, Store.User me)
            throws IOException {
        String userId = params.get("userid");
        Store.User user = Store.byId(userId);
        if ("getUserInfos".equals(action)) {
            if (user == null) {
                Web.reply(ex, 501, "用户不存在", null);
            } else {
                Map<String, Object> json = Store.userJson(user, true, user == me, false);
                // the gifts the user received, counted by kind as his gift list shows them
                json.put("present_list", ShopApi.received(me, userId, user == me ? "10" : "1"));
                Web.reply(ex, 200, "", json);
            }
        } else if ("getUserImageList".equals(action)) {
            if (user == null) {
                Web.reply(ex, 501, "用户不存在", null);
            } else {
                Web.reply(ex, 200, "", Web.list(new ArrayList<Object>(user.images), 1));
            }
        } else if ("setUserVisit".equals(action)) {
            String type = params.get("type");
            String visitId = params.get("visitid");
            boolean favorite = "0".equals(type);
            String from = favorite ? userId : visitId;
            String to = favorite ? visitId : userId;
            if (Store.byId(from) == null || Store.byId(to) == null || from.equals(to)
                    || !favorite && !"1".equals(type) || !me.id.equals(from)) {
                Web.reply(ex, 501, "参数错误", null);
                return;
            }
            removeVisit(type, from, to);
            if (!"1".equals(params.get("del")) || !favorite) {
                visits.add(new String[]{type, from, to, String.valueOf(System.currentTimeMillis() / 1000)});
            }
            Web.reply(ex, 200, "", Web.success("1"));
        } else if ("getUserVisitList".equals(action)) {
            visitList(ex, params, userId);
        } else if ("getUserVisitCount".equals(action)) {
            Map<String, Object> count = new LinkedHashMap<String, Object>();
            count.put("favorite", String.valueOf(count("0", userId, null)));
            count.put("favorited", String.valueOf(count("0", null, userId)));
            count.put("visit", String.valueOf(count("1", null, userId)));
            Web.reply(ex, 200, "", count);
        } else if ("getBlackUserList".equals(action)) {
            Map<String, Map<String, String>> list = blacks.get(me.id);
            List<Object> data = new ArrayList<Object>();
            if (list != null) {
                data.addAll(list.values());
            }
            Web.reply(ex, 200, "", Web.list(data, 1));
        } else if ("setBlackUser".equals(action)) {
            String blackId = params.get("blackid");
            if (Store.byId(blackId) == null || me.id.equals(blackId)) {
                Web.reply(ex, 501, "用户不存在", null);
                return;
            }
            Map<String, Map<String, String>> list = blacks.get(me.id);
            if (list == null) {
                list = new LinkedHashMap<String, Map<String, String>>();
                blacks.put(me.id, list);
            }
            Map<String, String> black = new LinkedHashMap<String, String>();
            black.put("Id", String.valueOf(nextId++));
            black.put("user_id", me.id);
            black.put("black_id", blackId);
            black.put("black_name", params.get("blackName"));
            black.put("black_img", params.get("blackImg"));
            black.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
            list.put(blackId, black);
            Web.reply(ex, 200, "", Web.success("1"));
        } else if ("deleteBlackUser".equals(action)) {
            Map<String, Map<String, String>> list = blacks.get(me.id);
            boolean removed = list != null && list.remove(params.get("blackid")) != null;
            Web.reply(ex, 200, "", Web.success(removed ? "1" : "0"));
        } else {
            String reported = params.get("reportId");
            String content = params.get("content");
            if (Store.byId(reported) == null || Web.isEmpty(content) || content.trim().isEmpty()) {
                Web.reply(ex, 501, "举报内容不能为空", null);
                return;
            }
            reports.add(new String[]{me.id, reported, content});
            Web.reply(ex, 200, "", Web.success("1"));
        }
    }

    private static void visitList(HttpExchange ex, Map<String, String> params, String userId) throws IOException {
        String type = params.get("type");
        String visitId = params.get("visitid");
        int page = Math.max(1, Web.parseInt(params.get("page")));
        int limit = Web.parseInt(params.get("limit"));
        if (limit <= 0) {
            limit = 20;
        }
        List<Object> rows = new ArrayList<Object>();
        for (int i = visits.size() - 1; i >= 0; i--) {
            String[] v = visits.get(i);
            String another;
            if ("0".equals(type) && "0".equals(v[0]) && v[1].equals(userId)) {
                another = v[2];
                if (!Web.isEmpty(visitId) && !visitId.equals(another)) {
                    continue;
                }
            } else if ("1".equals(type) && "1".equals(v[0]) && v[2].equals(userId)
                    || "2".equals(type) && "0".equals(v[0]) && v[2].equals(userId)) {
                another = v[1];
            } else {
                continue;
            }
            rows.add(row(v, userId, Store.byId(another)));
        }
        int pageLastNum = Math.max(1, (rows.size() + limit - 1) / limit);
        int from = Math.min(rows.size(), (page - 1) * limit);
        Web.reply(ex, 200, "", Web.list(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + limit))),
                pageLastNum));
    }

    private static Map<String, String> row(String[] v, String userId, Store.User another) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("id", v[1] + "-" + v[2] + "-" + v[0]);
        row.put("user_id", userId);
        row.put("another_userId", another.id);
        row.put("another_userName", another.fields.get("user_name"));
        row.put("another_userImg", another.fields.get("img"));
        row.put("another_age", another.fields.get("age"));
        row.put("another_height", another.fields.get("height"));
        row.put("another_weight", another.fields.get("weight"));
        row.put("another_income", another.fields.get("income"));
        row.put("type", v[0]);
        row.put("create_time", v[3]);
        row.put("del", "0");
        return row;
    }

    private static void removeVisit(String type, String from, String to) {
        for (int i = visits.size() - 1; i >= 0; i--) {
            String[] v = visits.get(i);
            if (v[0].equals(type) && v[1].equals(from) && v[2].equals(to)) {
                visits.remove(i);
            }
        }
    }

    private static int count(String type, String from, String to) {
        int n = 0;
        for (String[] v : visits) {
            if (v[0].equals(type) && (from == null || v[1].equals(from)) && (to == null || v[2].equals(to))) {
                n++;
            }
        }
        return n;
    }

    /** Whether userId has blocked otherId: the chat server then refuses otherId's messages to him. */
    static boolean blocks(String userId, String otherId) {
        Map<String, Map<String, String>> list = blacks.get(userId);
        return list != null && list.containsKey(otherId);
    }
}
