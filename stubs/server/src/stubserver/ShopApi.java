/*
 * Replacement for the app's PHP API: gifts, tasks, settings and update check.
 *   present.php  the gift shop's catalog (images on the manage host), buying a gift for another
 *                user with gold (201 when the gold does not reach), the receiver's gift box, claiming
 *                a gift for its points, and a user's received gifts counted by kind.
 *   task.php     daily tasks (progress per day) and newcomer tasks; a finished task's reward is
 *                points (gold is never given over HTTP); daily rewards need a bound phone (302).
 *   config.php   checkUpdateConfig: the versions published for the channel, newest first; none
 *                until test code publishes one with publishVersion.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ShopApi {

    /** present_id, name, gold, points for the receiver, colour of its image */
    private static final Object[][] CATALOG = {
            {"1", "玫瑰", 10, 10, 0xE53935}, {"2", "巧克力", 20, 20, 0x6D4C41},
            {"3", "香水", 50, 50, 0x8E24AA}, {"4", "钻戒", 100, 100, 0x29B6F6}};

    /** task_id, name, intro, type ("1" daily), times to do, points */
    private static final Object[][] TASKS = {
            {"9", "打招呼", "向5位异性打招呼", "1", 5, 5}, {"10", "回复推荐", "回复1位推荐的用户", "1", 1, 5},
            {"11", "送礼物", "送出1份礼物", "1", 1, 10}, {"1", "上传头像", "上传一张本人头像", "2", 1, 20},
            {"2", "完善资料", "填写完整个人资料", "2", 1, 20}, {"3", "上传照片", "上传一张相册照片", "2", 1, 10},
            {"4", "填写微信", "填写微信号", "2", 1, 10}, {"6", "头像认证", "完成头像认证", "2", 1, 20},
            {"7", "录制视频", "录制一段视频", "2", 1, 20}};

    /** upid -> {upid, present_id, from_id, to_id, state, create_time} */
    private static final Map<String, Map<String, String>> gifts = new LinkedHashMap<String, Map<String, String>>();
    /** user id + "/" + task id (+ "@" + day for daily tasks) -> {times done, claimed 0/1} */
    private static final Map<String, int[]> progress = new HashMap<String, int[]>();
    /** task id -> times reported by statisticsTask */
    private static final Map<String, Integer> statistics = new HashMap<String, Integer>();
    /** channel -> published versions, newest first */
    private static final Map<String, List<Object>> versions = new HashMap<String, List<Object>>();
    private static int nextUpid = 1;

    private ShopApi() {
    }

    // ---- for Java test code only (no HTTP route reaches this) ----

    /** Publishes a version for the channel (e.g. "jhb"); upgrade "1" makes it forced. */
    public static synchronized void publishVersion(String channel, int versioncode, String path, String intro, String upgrade) {
        Map<String, Object> update = new LinkedHashMap<String, Object>();
        update.put("versioncode", String.valueOf(versioncode));
        update.put("path", path);
        update.put("intro", intro);
        update.put("upgrade", upgrade);
        if (!versions.containsKey(channel)) {
            versions.put(channel, new ArrayList<Object>());
        }
        versions.get(channel).add(0, update);
    }

    static synchronized boolean handle(HttpExchange ex, String file, String action, Map<String, String> params,
                                       Map<String, String> form, Store.User me) throws IOException {
        if ("config.php".equals(file) && "checkUpdateConfig".equals(action)) {
            List<Object> list = versions.get(params.get("channeltype"));
            List<Object> data = list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
            Web.reply(ex, 200, "", Web.list(data, 1));
            return true;
        }
        if (!"present.php".equals(file) && !"task.php".equals(file)) {
            return false;
        }
        if ("present.php".equals(file) && "presentMallList".equals(action)) {
            List<Object> data = new ArrayList<Object>();
            for (Object[] present : CATALOG) {
                Map<String, String> item = presentJson(present);
                item.put("gold", String.valueOf(present[2]));
                item.put("num", "0");
                data.add(item);
            }
            Web.reply(ex, 200, "", Web.list(data, 1));
        } else if (me == null) {
            Web.reply(ex, 501, "请先登录", null);
        } else if ("buyPresent".equals(action)) {
            Object[] present = present(params.get("pid"));
            Store.User to = Store.byId(params.get("toid"));
            if (present == null || to == null || to == me) {
                Web.reply(ex, 501, "礼物或用户不存在", null);
            } else if (!Store.spendGold(me, (Integer) present[2])) {
                Web.reply(ex, 201, "金币不足，充值后才能送礼物", null);
            } else {
                Map<String, String> gift = new HashMap<String, String>();
                gift.put("upid", String.valueOf(nextUpid++));
                gift.put("present_id", (String) present[0]);
                gift.put("from_id", me.id);
                gift.put("to_id", to.id);
                gift.put("state", "0");
                gift.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                gifts.put(gift.get("upid"), gift);
                Web.reply(ex, 200, "", Web.success(gift.get("upid")));
            }
        } else if ("receivePresent".equals(action)) {
            Map<String, String> gift = gifts.get(params.get("upid"));
            if (gift == null || !me.id.equals(gift.get("to_id"))) {
                Web.reply(ex, 501, "礼物不存在", null);
            } else if (!"0".equals(gift.get("state"))) {
                Web.reply(ex, 501, "礼物已领取", null);
            } else {
                gift.put("state", "1");
                int points = (Integer) present(gift.get("present_id"))[3];
                Store.addPoints(me, points);
                Web.reply(ex, 200, "", Web.success(String.valueOf(points)));
            }
        } else if ("getUserPresentCount".equals(action)) {
            int count = 0;
            for (Map<String, String> gift : gifts.values()) {
                if (me.id.equals(gift.get("to_id")) && "0".equals(gift.get("state"))) {
                    count++;
                }
            }
            Web.reply(ex, 200, "", Web.success(String.valueOf(count)));
        } else if ("getUserReceivePresentList".equals(action)) {
            receivedList(ex, me, params);
        } else if ("task.php".equals(file)) {
            task(ex, me, action, params.get("tid"));
        } else {
            return false;
        }
        return true;
    }

    /**
     * The user's own box (state 0 unreceived, 1 received) lists each gift with its sender; another
     * user's gifts (state 1), or all of one's own (state 10), are counted by kind.
     */
    private static void receivedList(HttpExchange ex, Store.User me, Map<String, String> params) throws IOException {
        int page = Math.max(1, Web.parseInt(params.get("page")));
        int limit = Math.max(1, Web.parseInt(params.get("limit")));
        List<Map<String, String>> rows = received(me, params.get("userid"), params.get("state"));
        List<Object> data = new ArrayList<Object>();
        for (int i = (page - 1) * limit; i < rows.size() && i < page * limit; i++) {
            data.add(rows.get(i));
        }
        Web.reply(ex, 200, "", Web.list(data, Math.max(1, (rows.size() + limit - 1) / limit)));
    }

    static synchronized List<Map<String, String>> received(Store.User me, String userId, String state) throws IOException {
        boolean byKind = "10".equals(state) || !me.id.equals(userId);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        Map<String, Map<String, String>> kinds = new LinkedHashMap<String, Map<String, String>>();
        List<Map<String, String>> newestFirst = new ArrayList<Map<String, String>>(gifts.values());
        java.util.Collections.reverse(newestFirst);
        for (Map<String, String> gift : newestFirst) {
            if (!gift.get("to_id").equals(userId) || !"10".equals(state) && !Web.isEmpty(state) && !gift.get("state").equals(state)) {
                continue;
            }
            Object[] present = present(gift.get("present_id"));
            if (byKind) {
                Map<String, String> kind = kinds.get(gift.get("present_id"));
                if (kind == null) {
                    kind = presentJson(present);
                    kind.put("num", "0");
                    kinds.put(gift.get("present_id"), kind);
                    rows.add(kind);
                }
                kind.put("num", String.valueOf(Integer.parseInt(kind.get("num")) + 1));
            } else {
                Store.User from = Store.byId(gift.get("from_id"));
                Map<String, String> row = presentJson(present);
                row.put("id", gift.get("upid"));
                row.put("from_id", from.id);
                row.put("from_user_name", from.fields.get("user_name"));
                row.put("from_user_img", from.fields.get("img"));
                row.put("point", String.valueOf(present[3]));
                row.put("state", gift.get("state"));
                row.put("create_time", gift.get("create_time"));
                rows.add(row);
            }
        }
        return rows;
    }

    private static void task(HttpExchange ex, Store.User me, String action, String tid) throws IOException {
        if ("getTaskList".equals(action)) {
            List<Object> data = new ArrayList<Object>();
            for (Object[] task : TASKS) {
                int[] done = progress(me, task);
                Map<String, String> item = new LinkedHashMap<String, String>();
                item.put("task_id", (String) task[0]);
                item.put("task_name", (String) task[1]);
                item.put("task_intro", (String) task[2]);
                item.put("task_type", (String) task[3]);
                item.put("task_num", String.valueOf(task[4]));
                item.put("finish_num", String.valueOf(done[0]));
                item.put("status", done[1] == 1 ? "2" : done[0] >= (Integer) task[4] ? "1" : "0");
                data.add(item);
            }
            Web.reply(ex, 200, "", data);
            return;
        }
        Object[] task = null;
        for (Object[] t : TASKS) {
            if (t[0].equals(tid)) {
                task = t;
            }
        }
        if ("statisticsTask".equals(action)) {
            Integer count = statistics.get(tid);
            statistics.put(tid, count == null ? 1 : count + 1);
            Web.reply(ex, 200, "", Web.success(String.valueOf(statistics.get(tid))));
        } else if (task == null || !"finishTask".equals(action) && !"receiveReward".equals(action)) {
            Web.reply(ex, 501, "任务不存在", null);
        } else if ("finishTask".equals(action)) {
            int[] done = progress(me, task);
            done[0] = Math.min(done[0] + 1, (Integer) task[4]);
            Web.reply(ex, 200, "", Web.success(String.valueOf(done[0])));
        } else if ("1".equals(task[3]) && !"1".equals(me.fields.get("phone_pass"))) {
            Web.reply(ex, 302, "请先绑定手机号再领取奖励", null);
        } else {
            int[] done = progress(me, task);
            if (done[1] == 1 || done[0] < (Integer) task[4]) {
                Web.reply(ex, 501, done[1] == 1 ? "奖励已领取" : "任务还未完成", null);
                return;
            }
            done[1] = 1;
            Store.addPoints(me, (Integer) task[5]);
            Map<String, String> reward = new LinkedHashMap<String, String>();
            reward.put("reward_type", "0");
            reward.put("reward_info", String.valueOf(task[5]));
            Web.reply(ex, 200, "", reward);
        }
    }

    private static int[] progress(Store.User me, Object[] task) {
        String key = me.id + "/" + task[0] + ("1".equals(task[3]) ? "@" + LocalDate.now() : "");
        if (!progress.containsKey(key)) {
            progress.put(key, new int[2]);
        }
        return progress.get(key);
    }

    private static Object[] present(String id) {
        for (Object[] present : CATALOG) {
            if (present[0].equals(id)) {
                return present;
            }
        }
        return null;
    }

    /** The catalog fields of a present; its image is put on the manage host the first time. */
    private static Map<String, String> presentJson(Object[] present) throws IOException {
        String img = "present/" + present[0] + ".png";
        if (Store.file(Store.MANAGE_BUCKET, img) == null) {
            BufferedImage image = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 80; x++) {
                for (int y = 0; y < 80; y++) {
                    image.setRGB(x, y, (Integer) present[4]);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            Store.putFile(Store.MANAGE_BUCKET, img, out.toByteArray());
        }
        Map<String, String> item = new LinkedHashMap<String, String>();
        item.put("present_id", (String) present[0]);
        item.put("us_prod_id", (String) present[0]);
        item.put("present_name", (String) present[1]);
        item.put("img_url", img);
        return item;
    }
}
