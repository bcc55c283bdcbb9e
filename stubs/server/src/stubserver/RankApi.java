/*
 * Replacement for the app's PHP API: the rank and personals boards, my rank, who liked me.
 * The personals board holds the users who published to it (setUserNotice, 60 gold), ordered by
 * popularity: each user who opens an entry (updataUserRersonals) adds one, and grabbing the top
 * (brushList, 20 gold) lifts the entry above the rest of its sex. The rich board orders men by the
 * gold they spent here, the charm board women by the users who liked them (type 1 reports).
 * State shares Store's lock.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RankApi {

    static final int PUBLISH_GOLD = 60;
    static final int BRUSH_GOLD = 20;
    private static final List<String> NOTICE_ACTIONS = Arrays.asList("getNoticeList", "getUserNotice",
            "setUserNotice", "brushList", "updataUserRersonals", "getUserRersonalsList");

    /** user id -> [popularity, update time in seconds] of the published entry */
    private static final Map<String, long[]> notices = new LinkedHashMap<String, long[]>();
    /** user id -> gold spent */
    private static final Map<String, Integer> spent = new LinkedHashMap<String, Integer>();
    /** reports in arrival order: {visitor id, entry user id, type} */
    private static final List<String[]> reports = new ArrayList<String[]>();

    private RankApi() {
    }

    static boolean handle(HttpExchange ex, String file, String action, Map<String, String> params,
                          Map<String, String> form, Store.User me) throws IOException {
        if ("rank.php".equals(file) && "rankList".equals(action)) {
            int type = Web.parseInt(params.get("type"));
            reply(ex, page(board(type), Web.parseInt(params.get("pageNow")), Web.parseInt(params.get("limit")), type));
            return true;
        }
        if (!"notice.php".equals(file) || !NOTICE_ACTIONS.contains(action)) {
            return false;
        }
        if ("getNoticeList".equals(action)) {
            int page = Web.parseInt(params.get("page"));
            int limit = Web.parseInt(params.get("limit"));
            Map<String, Object> lists = new LinkedHashMap<String, Object>();
            lists.put("male", page(board("1"), page, limit, 0).get("data"));
            lists.put("female", page(board("0"), page, limit, 0).get("data"));
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            result.put("data", lists);
            reply(ex, result);
        } else if ("getUserNotice".equals(action)) {
            Store.User user = Store.byId(params.get("userid"));
            if (user == null) {
                Web.reply(ex, 501, "用户不存在", null);
            } else {
                reply(ex, notices.containsKey(user.id) ? personals(user, 0) : null);
            }
        } else if (me == null) {
            Web.reply(ex, 501, "请先登录", null);
        } else if ("setUserNotice".equals(action)) {
            synchronized (Store.class) {
                if (pay(ex, me, PUBLISH_GOLD)) {
                    notices.put(me.id, new long[]{0, now()});
                    Web.reply(ex, 200, "", Web.success(String.valueOf(place(me, 0))));
                }
            }
        } else if ("brushList".equals(action)) {
            synchronized (Store.class) {
                if (!notices.containsKey(me.id)) {
                    Web.reply(ex, 501, "请先发布", null);
                } else if (pay(ex, me, BRUSH_GOLD)) {
                    long top = 0;
                    for (Store.User user : board(me.fields.get("sex"))) {
                        top = Math.max(top, notices.get(user.id)[0]);
                    }
                    notices.put(me.id, new long[]{top + 1, now()});
                    Web.reply(ex, 200, "", Web.success("1"));
                }
            }
        } else if ("updataUserRersonals".equals(action)) {
            Map<String, Object> data = Web.isEmpty(form.get("data")) ? null : Web.parseObject(form.get("data"));
            if (data == null || Web.isEmpty(Web.text(data.get("type")))) {
                Web.reply(ex, 501, "data is missing", null);
            } else {
                Web.reply(ex, 200, "", Web.success(String.valueOf(report(me, Web.text(data.get("type")), Web.text(data.get("ids"))))));
            }
        } else {
            List<Store.User> visitors = new ArrayList<Store.User>();
            synchronized (Store.class) {
                for (int i = reports.size() - 1; i >= 0; i--) {
                    String[] r = reports.get(i);
                    if (r[1].equals(me.id) && r[2].equals(params.get("type"))) {
                        visitors.add(Store.byId(r[0]));
                    }
                }
            }
            reply(ex, page(visitors, Web.parseInt(params.get("page")), Web.parseInt(params.get("limit")), 0));
        }
        return true;
    }

    /** The user's place (1 first, 0 when absent) on the personals board (0), rich (1) or charm (2) board. */
    static String place(Store.User user, int kind) {
        synchronized (Store.class) {
            List<Store.User> board = kind == 0 ? board(user.fields.get("sex")) : board(kind);
            return String.valueOf(board.indexOf(user) + 1);
        }
    }

    private static boolean pay(HttpExchange ex, Store.User me, int gold) throws IOException {
        if (!Store.spendGold(me, gold)) {
            Web.reply(ex, 202, "金币不足", null);
            return false;
        }
        return true;
    }

    /** Store.spendGold hands on every spending here: the rich board's score. */
    static void spent(Store.User user, int gold) {
        synchronized (Store.class) {
            spent.put(user.id, score(user, 1) + gold);
        }
    }

    /** Records the visits of me to the entries ids (comma separated); returns how many were new. */
    private static int report(Store.User me, String type, String ids) {
        int added = 0;
        synchronized (Store.class) {
            for (String id : (ids == null ? "" : ids).split(",")) {
                Store.User user = Store.byId(id.trim());
                if (user == null || user == me || known(me.id, user.id, type)) {
                    continue;
                }
                if (!known(me.id, user.id, null) && notices.containsKey(user.id)) {
                    notices.get(user.id)[0]++;
                }
                reports.add(new String[]{me.id, user.id, type});
                added++;
            }
        }
        return added;
    }

    private static boolean known(String visitor, String user, String type) {
        for (String[] r : reports) {
            if (r[0].equals(visitor) && r[1].equals(user) && (type == null || r[2].equals(type))) {
                return true;
            }
        }
        return false;
    }

    /** The personals board of one sex, most popular first, then the newest. */
    private static List<Store.User> board(String sex) {
        synchronized (Store.class) {
            List<Store.User> users = new ArrayList<Store.User>();
            for (String id : notices.keySet()) {
                Store.User user = Store.byId(id);
                if (user.fields.get("sex").equals(sex)) {
                    users.add(user);
                }
            }
            Collections.sort(users, new Comparator<Store.User>() {
                @Override
                public int compare(Store.User a, Store.User b) {
                    long[] x = notices.get(a.id);
                    long[] y = notices.get(b.id);
                    return x[0] != y[0] ? Long.compare(y[0], x[0]) : Long.compare(y[1], x[1]);
                }
            });
            return users;
        }
    }

    /** The rich board (1: men by gold spent) or the charm board (2: women by likes), highest first. */
    private static List<Store.User> board(final int type) {
        synchronized (Store.class) {
            List<Store.User> users = new ArrayList<Store.User>();
            for (String id : type == 1 ? spent.keySet() : likedIds()) {
                Store.User user = Store.byId(id);
                if (user.fields.get("sex").equals(type == 1 ? "1" : "0")) {
                    users.add(user);
                }
            }
            Collections.sort(users, new Comparator<Store.User>() {
                @Override
                public int compare(Store.User a, Store.User b) {
                    return score(b, type) - score(a, type);
                }
            });
            return users;
        }
    }

    private static List<String> likedIds() {
        List<String> ids = new ArrayList<String>();
        for (String[] r : reports) {
            if ("1".equals(r[2]) && !ids.contains(r[1])) {
                ids.add(r[1]);
            }
        }
        return ids;
    }

    private static int score(Store.User user, int type) {
        if (type == 1) {
            Integer gold = spent.get(user.id);
            return gold == null ? 0 : gold;
        }
        int likes = 0;
        for (String[] r : reports) {
            if ("1".equals(r[2]) && r[1].equals(user.id)) {
                likes++;
            }
        }
        return likes;
    }

    /** One page of users as list entries; count is the board's score for type 1 and 2, else popularity. */
    private static Map<String, Object> page(List<Store.User> users, int page, int limit, int type) {
        page = Math.max(page, 1);
        limit = limit > 0 ? limit : 20;
        List<Object> data = new ArrayList<Object>();
        synchronized (Store.class) {
            for (int i = (page - 1) * limit; i < Math.min(users.size(), page * limit); i++) {
                Map<String, Object> entry = personals(users.get(i), type);
                if (type != 0) {
                    entry.put("count", String.valueOf(score(users.get(i), type)));
                }
                data.add(entry);
            }
        }
        return Web.list(data, Math.max(1, (users.size() + limit - 1) / limit));
    }

    /** A user as the app's Personals reads it; number is the place on the personals board. */
    private static Map<String, Object> personals(Store.User user, int type) {
        synchronized (Store.class) {
            Map<String, Object> json = Store.userJson(user, false, false, false);
            long[] notice = notices.get(user.id);
            if (type == 0 && notice != null) {
                json.put("count", String.valueOf(notice[0]));
                json.put("update_time", String.valueOf(notice[1]));
                json.put("number", place(user, 0));
            }
            return json;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static void reply(HttpExchange ex, Object result) throws IOException {
        Web.reply(ex, 200, "", result);
    }
}
