/*
 * Replacement for the app's PHP API: register, questionnaire, login and account binding.
 * userRegist and userLogin are answered by Web itself; here are the register questions, the
 * answers (setUserInfo), the bound account name and the password.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountApi {

    /** Register questions by sex ("1" male, "0" female): qa_type (a dictionary list) and title. */
    private static final String[][] MALE_QUESTIONS = {
            {"income", "你的月收入是？"}, {"house", "你的住房情况是？"}, {"car", "你有车吗？"}, {"marriage", "你的婚姻状况是？"}};
    private static final String[][] FEMALE_QUESTIONS = {
            {"edu", "你的学历是？"}, {"job", "你的职业是？"}, {"marriage", "你的婚姻状况是？"}};

    private AccountApi() {
    }

    static boolean handle(HttpExchange ex, String file, String action, Map<String, String> params,
                          Map<String, String> form, Store.User me) throws IOException {
        if ("config.php".equals(file) && "getRegistCon".equals(action)) {
            String sex = params.get("sex");
            String[][] questions = "1".equals(sex) ? MALE_QUESTIONS : "0".equals(sex) ? FEMALE_QUESTIONS : null;
            if (questions == null) {
                Web.reply(ex, 501, "性别参数错误", null);
                return true;
            }
            List<Object> data = new ArrayList<Object>();
            for (int i = 0; i < questions.length; i++) {
                Map<String, Object> qa = new LinkedHashMap<String, Object>();
                qa.put("qa_type", questions[i][0]);
                qa.put("qa_title", questions[i][1]);
                qa.put("sort", String.valueOf(i + 1));
                data.add(qa);
            }
            Web.reply(ex, 200, "", Web.list(data, 1));
            return true;
        }
        if (!"user.php".equals(file)) {
            return false;
        }
        if ("setUserInfo".equals(action)) {
            setUserInfo(ex, me, form.get("data"));
        } else if ("getUserName".equals(action)) {
            if (Store.accountTaken(params.get("name"))) {
                Web.reply(ex, 501, "该账号已被注册", null);
            } else {
                Web.reply(ex, 200, "", Web.success("1"));
            }
        } else if ("getUserBindInfo".equals(action)) {
            if (me == null) {
                Web.reply(ex, 501, "请先登录", null);
            } else {
                Map<String, Object> bind = new LinkedHashMap<String, Object>();
                bind.put("user_name", Store.accountName(me));
                bind.put("phone", "");
                Web.reply(ex, 200, "", bind);
            }
        } else if ("bindUserAccount".equals(action)) {
            String name = params.get("user_name");
            String pwd = params.get("user_pwd");
            if (me == null) {
                Web.reply(ex, 501, "请先登录", null);
            } else if (Web.isEmpty(name) || !name.matches("[A-Za-z0-9_]{6,16}") || Web.isEmpty(pwd)) {
                Web.reply(ex, 501, "账号或密码不合法", null);
            } else if (!Store.bindAccount(me, name, pwd)) {
                Web.reply(ex, 501, "该账号已被注册", null);
            } else {
                Web.reply(ex, 200, "", Web.success(name));
            }
        } else if ("alterUserPwd".equals(action)) {
            String newPwd = params.get("new_user_pwd");
            if (me == null) {
                Web.reply(ex, 501, "请先登录", null);
            } else if (!me.pwdMd5.equalsIgnoreCase(String.valueOf(params.get("old_user_pwd")))) {
                Web.reply(ex, 501, "原密码错误", null);
            } else if (Web.isEmpty(newPwd)) {
                Web.reply(ex, 501, "新密码不能为空", null);
            } else {
                me.pwdMd5 = newPwd;
                Web.reply(ex, 200, "", Web.success("1"));
            }
        } else {
            return false;
        }
        return true;
    }

    /** data = {"userid":..., "userInfo":[{"name":..., "value":...}]}: the user's own fields. */
    private static void setUserInfo(HttpExchange ex, Store.User me, String data) throws IOException {
        Map<String, Object> json = Web.isEmpty(data) ? null : Web.parseObject(data);
        if (me == null) {
            Web.reply(ex, 501, "请先登录", null);
        } else if (json == null || !(json.get("userInfo") instanceof List) || !me.id.equals(Web.text(json.get("userid")))) {
            Web.reply(ex, 501, "参数错误", null);
        } else {
            for (Object item : (List<?>) json.get("userInfo")) {
                if (item instanceof Map) {
                    Store.setField(me, Web.text(((Map<?, ?>) item).get("name")), Web.text(((Map<?, ?>) item).get("value")));
                }
            }
            Web.reply(ex, 200, "", Web.success("1"));
        }
    }
}
