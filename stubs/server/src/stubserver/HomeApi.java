/*
 * Replacement for the app's PHP API: the main screen's feeds, recommendations and search.
 *   user.php?action=getUserInfoList  POST data={"type":T,"page":P,"limit":L,"conditions":{..}}
 *       T 0 search, 1 recommend, 2 nearby. The other registered users, newest first, never the asker; of the
 *       sex in conditions, else of the asker's opposite sex. Conditions: age / height (a number
 *       or a "low-high" range), addr, location, edu, income, sign, house, car (the user's value
 *       contains the given one), wechat (the user has a WeChat id). Paged by page and limit with
 *       page.pager.pageLastNum; nearby users carry their distance in km (from lat/lng when both
 *       have them, else 0).
 *   config.php?action=getRecommendCon&recommendid=7  the home feed's ad slides.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeApi {

    private static final String[] NUMERIC = {"age", "height"};
    private static final String[] TEXT = {"addr", "location", "edu", "income", "sign", "house", "car"};

    private HomeApi() {
    }

    static boolean handle(HttpExchange ex, String file, String action, Map<String, String> params,
                          Map<String, String> form, Store.User me) throws IOException {
        if ("user.php".equals(file) && "getUserInfoList".equals(action)) {
            userInfoList(ex, Web.parseObject(form.get("data")), me);
        } else if ("config.php".equals(file) && "getRecommendCon".equals(action)) {
            Map<String, Object> ad = new LinkedHashMap<String, Object>();
            ad.put("cid", "7");
            ad.put("title", "新人指南");
            ad.put("img", Web.START_IMAGE);
            ad.put("url", "http://www.app-service.example/app/help/userGuide.html");
            List<Object> data = new ArrayList<Object>();
            data.add(ad);
            Web.reply(ex, 200, "", Web.list(data, 1));
        } else {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static void userInfoList(HttpExchange ex, Map<String, Object> data, Store.User me) throws IOException {
        if (data == null) {
            Web.reply(ex, 501, "参数错误", null);
            return;
        }
        int type = Web.parseInt(Web.text(data.get("type")));
        int page = Math.max(1, Web.parseInt(Web.text(data.get("page"))));
        int limit = Math.max(1, Web.parseInt(Web.text(data.get("limit"))));
        Map<String, Object> conditions = data.get("conditions") instanceof Map
                ? (Map<String, Object>) data.get("conditions") : new LinkedHashMap<String, Object>();
        String sex = Web.text(conditions.get("sex"));
        if (Web.isEmpty(sex) && me != null) {
            sex = "1".equals(me.fields.get("sex")) ? "0" : "1";
        }

        List<Object> found = new ArrayList<Object>();
        List<Store.User> users = Store.allUsers();
        java.util.Collections.reverse(users);
        for (Store.User user : users) {
            if (user != me && (Web.isEmpty(sex) || sex.equals(user.fields.get("sex"))) && matches(user, conditions)) {
                Map<String, Object> json = Store.userJson(user, false, false, false);
                if (type == 2) {
                    json.put("distance", distance(me, user));
                }
                found.add(json);
            }
        }
        int pageLastNum = Math.max(1, (found.size() + limit - 1) / limit);
        int from = Math.min(found.size(), (page - 1) * limit);
        List<Object> pageData = new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + limit)));
        Web.reply(ex, 200, "", Web.list(pageData, pageLastNum));
    }

    private static boolean matches(Store.User user, Map<String, Object> conditions) {
        for (String field : NUMERIC) {
            String wanted = Web.text(conditions.get(field));
            if (!Web.isEmpty(wanted) && !inRange(user.fields.get(field), wanted)) {
                return false;
            }
        }
        for (String field : TEXT) {
            String wanted = Web.text(conditions.get(field));
            String value = user.fields.get(field);
            if (!Web.isEmpty(wanted) && (value == null || !value.contains(wanted))) {
                return false;
            }
        }
        return conditions.get("wechat") == null || !Web.isEmpty(user.fields.get("wechat"));
    }

    /** wanted is "25" or "20-30". */
    private static boolean inRange(String value, String wanted) {
        int number = Web.parseInt(value);
        String[] bounds = wanted.split("-");
        int low = Web.parseInt(bounds[0].trim());
        int high = bounds.length > 1 ? Web.parseInt(bounds[1].trim()) : low;
        return number >= 0 && low >= 0 && number >= low && number <= high;
    }

    private static String distance(Store.User me, Store.User user) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(me.fields.get("lat")));
            double lng1 = Math.toRadians(Double.parseDouble(me.fields.get("lng")));
            double lat2 = Math.toRadians(Double.parseDouble(user.fields.get("lat")));
            double lng2 = Math.toRadians(Double.parseDouble(user.fields.get("lng")));
            double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
            return String.format("%.1f", 6371 * 2 * Math.asin(Math.sqrt(a)));
        } catch (RuntimeException e) {
            return "0";
        }
    }
}
