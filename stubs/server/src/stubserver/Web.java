/*
 * Replacement for the app's outside servers: the HTTP side, on 127.0.0.1:80, routed by the Host
 * header's first label:
 *   api / sapi  the PHP JSON API (user.php, config.php ... ?action=...)
 *   image/sound the Qiniu buckets muai-image / muai-sound (files by key, query ignored)
 *   manage      the manage host's files (the start image made at start)
 *   www / pay   help pages, and the pay pages (nothing can be paid: the order stays unpaid)
 *   upload      the Qiniu form upload (multipart token, key, file)
 */
package stubserver;

import com.google.api.client.json.jackson2.JacksonFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Web implements HttpHandler {

    static final String START_IMAGE = "start/start.png";

    private static final JacksonFactory JSON = new JacksonFactory();

    /** The dictionary answer (global_dict.json as read at start), or null when absent. */
    private final byte[] dict;

    Web(byte[] dict) {
        this.dict = dict;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            String name = host == null ? "" : host.toLowerCase(Locale.ROOT);
            if (name.indexOf(':') >= 0) {
                name = name.substring(0, name.indexOf(':'));
            }
            String label = name.indexOf('.') >= 0 ? name.substring(0, name.indexOf('.')) : name;
            String path = ex.getRequestURI().getPath();
            if ("api".equals(label) || "sapi".equals(label)) {
                api(ex, path);
            } else if ("image".equals(label)) {
                serveFile(ex, Store.IMAGE_BUCKET, path);
            } else if ("sound".equals(label)) {
                serveFile(ex, Store.SOUND_BUCKET, path);
            } else if ("manage".equals(label)) {
                serveFile(ex, Store.MANAGE_BUCKET, path);
            } else if ("www".equals(label) || "pay".equals(label)) {
                page(ex, label, path);
            } else if ("upload".equals(label)) {
                upload(ex, path);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", utf8("unknown host " + name));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", utf8(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    // ---- api ----

    private void api(HttpExchange ex, String path) throws IOException {
        Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
        Map<String, String> form = new HashMap<String, String>();
        if ("POST".equals(ex.getRequestMethod())) {
            form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        String file = path.replaceAll("^/+", "");
        String action = params.get("action");
        Store.User me = Store.byToken(ex.getRequestHeaders().getFirst("token"));

        if ("config.php".equals(file) && "getReconmendConfig".equals(action)) {
            if (dict == null) {
                reply(ex, 500, "dictionary not available", null);
            } else {
                send(ex, 200, "application/json; charset=utf-8", dict);
            }
        } else if ("config.php".equals(file) && "getRecommendCon".equals(action) && !"7".equals(params.get("recommendid"))) {
            Map<String, Object> start = new LinkedHashMap<String, Object>();
            start.put("img", START_IMAGE);
            List<Object> data = new ArrayList<Object>();
            data.add(start);
            reply(ex, 200, "", list(data, 1));
        } else if ("config.php".equals(file) && "qiniuUploadToken".equals(action)) {
            String bucket = params.get("bucket");
            if (me == null) {
                reply(ex, 501, "请先登录", null);
            } else if (!Store.IMAGE_BUCKET.equals(bucket) && !Store.SOUND_BUCKET.equals(bucket)) {
                reply(ex, 501, "unknown bucket " + bucket, null);
            } else {
                reply(ex, 200, "", success(Store.newUploadToken(bucket, me)));
            }
        } else if ("user.php".equals(file) && "userRegist".equals(action)) {
            String sex = params.get("sex");
            int age = parseInt(params.get("age"));
            if (!"0".equals(sex) && !"1".equals(sex) || age < 1 || age > 150) {
                reply(ex, 501, "注册参数错误", null);
            } else {
                reply(ex, 200, "", loginResult(Store.register(sex, String.valueOf(age))));
            }
        } else if ("user.php".equals(file) && "userLogin".equals(action)) {
            String userName = params.get("userName");
            String userPwd = params.get("userPwd");
            if (isEmpty(userName) && isEmpty(userPwd)) {
                if (me == null) {
                    reply(ex, 501, "登录已失效，请重新登录", null);
                } else {
                    reply(ex, 200, "", loginResult(me));
                }
            } else {
                Store.User user = Store.login(userName, userPwd);
                if (user == null) {
                    reply(ex, 501, "账号或密码错误", null);
                } else {
                    reply(ex, 200, "", loginResult(user));
                }
            }
        } else if ("user.php".equals(file) && "getUserInfo".equals(action)) {
            Store.User user = Store.byId(params.get("userid"));
            if (user == null) {
                reply(ex, 501, "用户不存在", null);
            } else {
                boolean full = "1".equals(params.get("type"));
                reply(ex, 200, "", Store.userJson(user, full, user == me, false));
            }
        } else if ("user.php".equals(file) && "userPowerList".equals(action)) {
            if (me == null) {
                reply(ex, 501, "请先登录", null);
            } else {
                Map<String, Object> power = new LinkedHashMap<String, Object>();
                power.put("privilege_id", Store.privilegeIds(me));
                reply(ex, 200, "", power);
            }
        } else if ("user.php".equals(file) && "setUserImage".equals(action)) {
            setUserImage(ex, me, form.get("data"));
        } else if (!Actions.handle(ex, file, action, params, form, me)) {
            reply(ex, 500, "unknown action " + file + "?action=" + action, null);
        }
    }

    private void setUserImage(HttpExchange ex, Store.User me, String data) throws IOException {
        if (me == null) {
            reply(ex, 501, "请先登录", null);
            return;
        }
        Map<String, Object> json = isEmpty(data) ? null : parseObject(data);
        if (json == null) {
            reply(ex, 501, "data is missing", null);
        } else if (json.get("imageList") instanceof List) {
            List<String> ids = new ArrayList<String>();
            for (Object item : (List<?>) json.get("imageList")) {
                if (item instanceof Map && "1".equals(text(((Map<?, ?>) item).get("is_delete")))) {
                    ids.add(text(((Map<?, ?>) item).get("id")));
                }
            }
            reply(ex, 200, "", success(String.valueOf(Store.deleteImages(me, ids))));
        } else {
            String key = text(json.get("img_url"));
            if (isEmpty(key)) {
                reply(ex, 501, "img_url is missing", null);
            } else if (!Store.setImage(me, key, text(json.get("is_head")))) {
                reply(ex, 501, "文件不存在", null);
            } else {
                reply(ex, 200, "", success(key));
            }
        }
    }

    static Map<String, Object> loginResult(Store.User user) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("id", user.id);
        result.put("token", user.token);
        result.put("user", Store.userJson(user, true, true, true));
        return result;
    }

    static Map<String, Object> success(String value) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("success", value);
        return result;
    }

    static Map<String, Object> list(List<Object> data, int pageLastNum) {
        Map<String, Object> pager = new LinkedHashMap<String, Object>();
        pager.put("pageLastNum", pageLastNum);
        Map<String, Object> page = new LinkedHashMap<String, Object>();
        page.put("pager", pager);
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("data", data);
        result.put("page", page);
        return result;
    }

    static void reply(HttpExchange ex, int code, String message, Object result) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<String, Object>();
        envelope.put("code", code);
        envelope.put("message", message);
        if (result != null) {
            envelope.put("result", result);
        }
        send(ex, 200, "application/json; charset=utf-8", utf8(toJson(envelope)));
    }

    // ---- files ----

    static void serveFile(HttpExchange ex, String bucket, String path) throws IOException {
        String key = path.startsWith("/") ? path.substring(1) : path;
        byte[] data = key.isEmpty() ? null : Store.file(bucket, key);
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", utf8("no such file " + key));
        } else {
            send(ex, 200, contentType(data), data);
        }
    }

    private static String contentType(byte[] d) {
        if (starts(d, 0, 0x89, 'P', 'N', 'G')) {
            return "image/png";
        } else if (starts(d, 0, 0xFF, 0xD8)) {
            return "image/jpeg";
        } else if (starts(d, 0, 'G', 'I', 'F')) {
            return "image/gif";
        } else if (starts(d, 0, 'R', 'I', 'F', 'F') && starts(d, 8, 'W', 'E', 'B', 'P')) {
            return "image/webp";
        } else if (starts(d, 4, 'f', 't', 'y', 'p')) {
            return "video/mp4";
        } else if (starts(d, 0, '#', '!', 'A', 'M', 'R')) {
            return "audio/amr";
        } else if (starts(d, 0, 'I', 'D', '3') || starts(d, 0, 0xFF) && d.length > 1 && (d[1] & 0xE0) == 0xE0) {
            return "audio/mpeg";
        }
        return "application/octet-stream";
    }

    private static boolean starts(byte[] data, int offset, int... magic) {
        if (data.length < offset + magic.length) {
            return false;
        }
        for (int i = 0; i < magic.length; i++) {
            if ((data[offset + i] & 0xff) != magic[i]) {
                return false;
            }
        }
        return true;
    }

    // ---- upload (Qiniu form upload) ----

    private static void upload(HttpExchange ex, String path) throws IOException {
        if (!"POST".equals(ex.getRequestMethod()) || !"/".equals(path)) {
            sendJson(ex, 405, "error", "only POST / is served");
            return;
        }
        String boundary = boundary(ex.getRequestHeaders().getFirst("Content-Type"));
        if (boundary == null) {
            sendJson(ex, 400, "error", "multipart/form-data expected");
            return;
        }
        Map<String, byte[]> parts = parseMultipart(ex.getRequestBody().readAllBytes(), boundary);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        Store.UploadGrant grant = Store.uploadGrant(token);
        byte[] data = parts.get("file");
        if (grant == null) {
            sendJson(ex, 401, "error", "invalid upload token");
        } else if (data == null) {
            sendJson(ex, 400, "error", "file is missing");
        } else {
            String hash = Store.digest("SHA-1", data);
            String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
            Store.putFile(grant.bucket, key, data);
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            body.put("key", key);
            body.put("hash", hash);
            send(ex, 200, "application/json; charset=utf-8", utf8(toJson(body)));
        }
    }

    private static void sendJson(HttpExchange ex, int status, String name, String value) throws IOException {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put(name, value);
        send(ex, status, "application/json; charset=utf-8", utf8(toJson(body)));
    }

    private static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            return null;
        }
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                return p.substring("boundary=".length()).replace("\"", "");
            }
        }
        return null;
    }

    private static Map<String, byte[]> parseMultipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        while (pos >= 0) {
            int start = pos + first.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, headerEnd, start);
            if (headersEnd < 0) {
                break;
            }
            int end = indexOf(body, next, headersEnd + 4);
            if (end < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            String name = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    int at = line.indexOf("name=\"");
                    if (at >= 0) {
                        name = line.substring(at + 6, line.indexOf('"', at + 6));
                    }
                }
            }
            if (name != null) {
                parts.put(name, Arrays.copyOfRange(body, headersEnd + 4, end));
            }
            pos = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- www / pay pages ----

    private static void page(HttpExchange ex, String label, String path) throws IOException {
        Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
        String title = null;
        String text = null;
        if ("www".equals(label)) {
            if ("/app/about.php".equals(path)) {
                title = "关于我们";
                text = "版本 " + params.get("version") + "，平台 " + params.get("platform")
                        + "，产品 " + params.get("product") + "（" + params.get("appid") + "）";
            } else if ("/app/protocol.php".equals(path)) {
                title = "用户协议";
                text = "使用 " + params.get("appname") + " 即表示同意本协议。";
            } else if ("/app/feedback.php".equals(path)) {
                title = "意见反馈";
                text = "此环境不收集反馈。";
            } else if ("/app/help/antiCheat.html".equals(path)) {
                title = "防骗指南";
                text = "不要向陌生人转账，不要透露验证码。";
            } else if ("/app/help/gold.html".equals(path)) {
                title = "金币说明";
                text = "金币用于发布征友、置顶和购买礼物。";
            } else if ("/app/help/point.html".equals(path)) {
                title = "积分说明";
                text = "收到礼物可获得积分，积分可在商城兑换。";
            } else if ("/app/help/userGuide.html".equals(path) || "/app/help/userGuide_3_4.html".equals(path)) {
                title = "使用指南";
                text = "完善资料、上传头像，更容易遇到合适的人。";
            } else if ("/app/help/hornRule.html".equals(path)) {
                title = "喇叭规则";
                text = "喇叭消息会发给多位用户，每次消耗金币。";
            } else if ("/shop/index.php".equals(path)) {
                title = "积分商城";
                text = unpaid(params);
            }
        } else if ("/privilege_info.php".equals(path) || "/privilege.php".equals(path)) {
            title = isEmpty(params.get("name")) ? "特权" : params.get("name");
            text = unpaid(params);
        }
        if (title == null) {
            send(ex, 404, "text/html; charset=utf-8", utf8("<html><body>404 " + escape(path) + "</body></html>"));
        } else {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                    + "</title></head><body><h1>" + escape(title) + "</h1><p>" + escape(text) + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", utf8(html));
        }
    }

    private static String unpaid(Map<String, String> params) {
        StringBuilder order = new StringBuilder("订单未支付：此环境无法付款。");
        for (Map.Entry<String, String> param : params.entrySet()) {
            order.append(' ').append(param.getKey()).append('=').append(param.getValue());
        }
        return order.toString();
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- helpers ----

    static String toJson(Object value) {
        try {
            return JSON.toString(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parses a JSON object; null when the text is not one. Numbers come back as BigDecimal. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> parseObject(String text) {
        try {
            return JSON.fromString(text, HashMap.class);
        } catch (Exception e) {
            return null;
        }
    }

    static String text(Object value) {
        if (value instanceof java.math.BigDecimal) {
            return ((java.math.BigDecimal) value).toPlainString();
        }
        return value == null ? null : value.toString();
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return -1;
        }
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
