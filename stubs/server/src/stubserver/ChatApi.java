/*
 * Replacement for the app's PHP API: chat-side API actions (horn, recommend, burn photos, random Q&A, black list).
 *   user.php  getRecommend[&limit]        -> other users, newest first (9 unless limit)
 *   found.php pushAllMsg (POST users=a-b-c, msg) -> the greeting relayed over the chat server
 *                                            from the caller to each user; one gold a user,
 *                                            code 202 when the caller has too little;
 *                                            result.success is the server time
 *   found.php buyPicture&to_id&price&img_url -> price gold taken for a photo to_id sent (202 when
 *                                            short of gold, 501 for an unknown photo)
 *   user.php  getRandQa&to_client_id[&type=2] -> a random question (private ones with type 2),
 *                                            sent over the chat server as a "qa" message to the
 *                                            other user and as the caller's own copy; the
 *                                            result holds its answers (answer1 ...)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatApi {

    /** Question, then its answers. */
    private static final String[][] QUESTIONS = {
            {"你理想中的周末是怎样的？", "在家休息", "出门旅行", "和朋友聚会"},
            {"你更喜欢哪种约会？", "看电影", "吃美食", "逛公园"},
            {"你能接受异地恋吗？", "能", "不能", "看情况"},
    };
    private static final String[][] PRIVATE_QUESTIONS = {
            {"你谈过几次恋爱？", "没有", "一两次", "很多次"},
            {"你最在意另一半的什么？", "性格", "外貌", "经济条件"},
    };
    private static final SecureRandom random = new SecureRandom();

    private ChatApi() {
    }

    static boolean handle(HttpExchange ex, String file, String action, Map<String, String> params,
                          Map<String, String> form, Store.User me) throws IOException {
        String key = file + "?" + action;
        if (!key.equals("user.php?getRecommend") && !key.equals("found.php?pushAllMsg") && !key.equals("found.php?buyPicture")
                && !key.equals("user.php?getRandQa")) {
            return false;
        }
        if (me == null) {
            Web.reply(ex, 501, "请先登录", null);
        } else if ("getRecommend".equals(action)) {
            int limit = Web.isEmpty(params.get("limit")) ? 9 : Web.parseInt(params.get("limit"));
            List<Store.User> users = Store.allUsers();
            Collections.reverse(users);
            List<Object> data = new ArrayList<Object>();
            for (Store.User user : users) {
                if (!user.id.equals(me.id) && data.size() < limit) {
                    data.add(Store.userJson(user, false, false, false));
                }
            }
            Web.reply(ex, 200, "", Web.list(data, 1));
        } else if ("pushAllMsg".equals(action)) {
            List<Store.User> targets = new ArrayList<Store.User>();
            for (String id : String.valueOf(form.get("users")).split("-")) {
                if (Store.byId(id) != null) {
                    targets.add(Store.byId(id));
                }
            }
            if (targets.isEmpty() || Web.isEmpty(form.get("msg"))) {
                Web.reply(ex, 501, "没有可发送的用户或内容", null);
            } else if (!spend(me, targets.size())) {
                Web.reply(ex, 202, "金币不足，请先充值", null);
            } else {
                for (Store.User to : targets) {
                    Map<String, Object> fields = new LinkedHashMap<String, Object>();
                    fields.put("content", form.get("msg"));
                    fields.put("guid", Store.randomHex(16));
                    Chat.instance.deliver(me, to, fields, false);
                }
                Web.reply(ex, 200, "", Web.success(String.valueOf(System.currentTimeMillis() / 1000)));
            }
        } else if ("buyPicture".equals(action)) {
            int price = Web.parseInt(params.get("price"));
            if (Store.byId(params.get("to_id")) == null || price < 0 || Store.file(Store.IMAGE_BUCKET, String.valueOf(params.get("img_url"))) == null) {
                Web.reply(ex, 501, "照片不存在", null);
            } else if (!spend(me, price)) {
                Web.reply(ex, 202, "金币不足，请先充值", null);
            } else {
                Web.reply(ex, 200, "", Web.success(String.valueOf(me.currency)));
            }
        } else if ("getRandQa".equals(action)) {
            Store.User to = Store.byId(params.get("to_client_id"));
            String[][] questions = "2".equals(params.get("type")) ? PRIVATE_QUESTIONS : QUESTIONS;
            String[] qa = questions[random.nextInt(questions.length)];
            if (to == null) {
                Web.reply(ex, 501, "用户不存在", null);
                return true;
            }
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            StringBuilder options = new StringBuilder();
            for (int i = 1; i < qa.length; i++) {
                result.put("answer" + i, qa[i]);
                options.append(i > 1 ? "<br>" : "").append(qa[i]);
            }
            Map<String, Object> fields = new LinkedHashMap<String, Object>();
            fields.put("media", "qa");
            fields.put("content", qa[0]);
            fields.put("options", options.toString());
            fields.put("guid", Store.randomHex(16));
            Chat.instance.deliver(me, to, fields, true);
            Web.reply(ex, 200, "", result);
        }
        return true;
    }

    /** Takes amount gold from the user when he has that much. */
    private static boolean spend(Store.User user, int amount) {
        synchronized (Store.class) {
            if (user.currency < amount) {
                return false;
            }
            user.currency -= amount;
            return true;
        }
    }
}
