/*
 * Replacement for the app's PHP API: my profile edits, friend condition, certification.
 * The friend condition and the photo and phone states are kept in the user's fields (so that
 * getUserInfo shows them too); what is submitted, here. Nothing reviews a submitted ID card or photo here: they stay in
 * review ("2"). No SMS exists: getMobileAuth prints the code it "sent" to the server's log.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class MeApi {

    private static final String[] CONDITION_KEYS = {"addr", "age", "height", "edu", "income"};
    private static final SecureRandom random = new SecureRandom();
    /** user id -> {phone, code} of the last code sent */
    private static final Map<String, String[]> sentCodes = new HashMap<String, String[]>();
    /** user id -> what the user submitted for certification (kept from other users' view) */
    private static final Map<String, Map<String, String>> submitted = new HashMap<String, Map<String, String>>();

    private MeApi() {
    }

    static boolean handle(HttpExchange ex, String file, String action, Map<String, String> params,
                          Map<String, String> form, Store.User me) throws IOException {
        if (!"user.php".equals(file)) {
            return false;
        }
        if ("getUserMarriageItem".equals(action)) {
            Store.User user = Store.byId(params.get("userid"));
            if (user == null) {
                Web.reply(ex, 501, "用户不存在", null);
                return true;
            }
            Map<String, Object> condition = new LinkedHashMap<String, Object>();
            condition.put("id", user.id);
            for (String key : CONDITION_KEYS) {
                String value = user.fields.get("friend_" + key);
                condition.put("friend_" + key, value == null ? "" : value);
            }
            Web.reply(ex, 200, "", condition);
        } else if (me == null && ("setUserMarriageItem".equals(action) || "getUserAuthList".equals(action)
                || "setUserAuth".equals(action) || "getMobileAuth".equals(action) || "setUserMobileAuth".equals(action))) {
            Web.reply(ex, 501, "请先登录", null);
        } else if ("setUserMarriageItem".equals(action)) {
            if (!me.id.equals(params.get("userid"))) {
                Web.reply(ex, 501, "参数错误", null);
                return true;
            }
            for (String key : CONDITION_KEYS) {
                if (!Web.isEmpty(params.get(key))) {
                    Store.setField(me, "friend_" + key, params.get(key));
                }
            }
            Web.reply(ex, 200, "", Web.success("1"));
        } else if ("getUserAuthList".equals(action)) {
            Web.reply(ex, 200, "", authList(me));
        } else if ("setUserAuth".equals(action)) {
            String img = params.get("img");
            if (!Web.isEmpty(img)) {
                if (Store.file(Store.IMAGE_BUCKET, img) == null) {
                    Web.reply(ex, 501, "文件不存在", null);
                    return true;
                }
                submit(me, "auth_img", img);
                Store.setField(me, "img_pass", "2");
            } else if (!Web.isEmpty(params.get("idCard")) && !Web.isEmpty(params.get("real_name"))) {
                submit(me, "id_card", params.get("idCard"));
                submit(me, "real_name", params.get("real_name"));
                submit(me, "idcard_pass", "2");
            } else {
                Web.reply(ex, 501, "请填写完整的认证信息", null);
                return true;
            }
            Web.reply(ex, 200, "", Web.success("1"));
        } else if ("getMobileAuth".equals(action)) {
            String phone = params.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                Web.reply(ex, 501, "手机号格式不正确", null);
                return true;
            }
            String code = String.format("%06d", random.nextInt(1000000));
            synchronized (sentCodes) {
                sentCodes.put(me.id, new String[]{phone, code});
            }
            System.out.println("[sms] to " + phone + " (user " + me.id + "): 验证码 " + code);
            Web.reply(ex, 200, "", Web.success("1"));
        } else if ("setUserMobileAuth".equals(action)) {
            String[] sent;
            synchronized (sentCodes) {
                sent = sentCodes.get(me.id);
                if (sent != null && sent[1].equals(params.get("auth"))) {
                    sentCodes.remove(me.id);
                } else {
                    sent = null;
                }
            }
            if (sent == null) {
                Web.reply(ex, 501, "验证码错误", null);
                return true;
            }
            submit(me, "phone", sent[0]);
            Store.setField(me, "phone_pass", "1");
            Web.reply(ex, 200, "", Web.success(sent[0]));
        } else {
            return false;
        }
        return true;
    }

    private static void submit(Store.User me, String key, String value) {
        synchronized (submitted) {
            if (!submitted.containsKey(me.id)) {
                submitted.put(me.id, new HashMap<String, String>());
            }
            submitted.get(me.id).put(key, value);
        }
    }

    /** States as numbers (0 none, 2 in review, 1 passed), info the profile's integrity, credit level the passed ones. */
    private static Map<String, Object> authList(Store.User me) {
        Map<String, Object> user = Store.userJson(me, false, true, false);
        synchronized (submitted) {
            if (submitted.containsKey(me.id)) {
                user.putAll(submitted.get(me.id));
            }
        }
        Map<String, Object> auth = new LinkedHashMap<String, Object>();
        auth.put("id", me.id);
        int level = 0;
        for (String key : new String[]{"idcard_pass", "img_pass", "phone_pass"}) {
            int state = Math.max(0, Web.parseInt(Web.text(user.get(key))));
            auth.put(key, state);
            level += state == 1 ? 1 : 0;
        }
        int info = Web.parseInt(Web.text(user.get("integrity")));
        auth.put("info", info);
        auth.put("credit_level", level + (info >= 80 ? 1 : 0));
        return auth;
    }
}
