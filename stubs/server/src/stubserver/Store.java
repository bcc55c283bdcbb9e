/*
 * Replacement for the app's outside servers (PHP API, Qiniu storage, chat server): the in-memory
 * state they share for one run. Users, session tokens, upload tokens and stored files are made
 * only from the requests; nothing is preloaded. Nothing grants privileges or gold over HTTP: the
 * public static grant/add methods are for Java test code only.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    public static final String IMAGE_BUCKET = "muai-image";
    public static final String SOUND_BUCKET = "muai-sound";
    public static final String MANAGE_BUCKET = "manage";

    /** Profile fields counted for the "integrity" percentage. */
    private static final String[] PROFILE_FIELDS = {"user_name", "sex", "age", "height", "weight",
            "addr", "income", "edu", "job", "marriage", "house", "car", "body", "sign", "img"};

    /** Fields only the user himself sees (login, register, his own getUserInfo with type=1). */
    private static final String[] PRIVATE_FIELDS = {"vip_time", "msg", "msg_time", "currency",
            "point", "integrity", "img_pass", "phone_pass"};

    static final class User {
        final String id;
        String pwdMd5;
        String token;
        final Map<String, String> fields = new LinkedHashMap<String, String>();
        final List<Map<String, String>> images = new ArrayList<Map<String, String>>();
        /** privilege id -> days granted */
        final Map<String, Integer> privileges = new LinkedHashMap<String, Integer>();
        int currency;
        int point;

        User(String id, String pwdMd5) {
            this.id = id;
            this.pwdMd5 = pwdMd5;
        }
    }

    static final class UploadGrant {
        final String bucket;
        final String userId;

        UploadGrant(String bucket, String userId) {
            this.bucket = bucket;
            this.userId = userId;
        }
    }

    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, User> users = new LinkedHashMap<String, User>();
    private static final Map<String, User> sessions = new HashMap<String, User>();
    private static final Map<String, UploadGrant> uploadTokens = new HashMap<String, UploadGrant>();
    /** bucket -> key -> bytes */
    private static final Map<String, Map<String, byte[]>> files = new HashMap<String, Map<String, byte[]>>();
    private static long nextUserId = 100001;
    private static int nextImageId = 1;

    private Store() {
    }

    // ---- for Java test code only (no HTTP route reaches these) ----

    /** Grants privilege id (1 VIP, 2 message pack, 7, 15, 22 ...) to the user for the given days. */
    public static synchronized void grantPrivilege(String userId, String privilegeId, int days) {
        User user = need(userId);
        user.privileges.put(privilegeId, days);
    }

    /** Adds gold (the user's "currency") to the user. */
    public static synchronized void addGold(String userId, int amount) {
        need(userId).currency += amount;
    }

    private static User need(String userId) {
        User user = users.get(userId);
        if (user == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        return user;
    }

    // ---- users and sessions ----

    /** Creates a user with a random password, of which only the md5 is kept, and a session. */
    static synchronized User register(String sex, String age) {
        String password = randomHex(4);
        User user = new User(String.valueOf(nextUserId++), md5(password));
        user.fields.put("sex", sex);
        user.fields.put("age", age);
        users.put(user.id, user);
        newSession(user);
        return user;
    }

    static synchronized User login(String id, String pwdMd5) {
        User user = users.containsKey(id) ? users.get(id) : accounts.get(id);
        if (user == null || pwdMd5 == null || !user.pwdMd5.equalsIgnoreCase(pwdMd5)) {
            return null;
        }
        newSession(user);
        return user;
    }

    private static void newSession(User user) {
        if (user.token != null) {
            sessions.remove(user.token);
        }
        user.token = randomHex(16);
        sessions.put(user.token, user);
        user.fields.put("login_time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    static synchronized User byToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    static synchronized User byId(String id) {
        return id == null ? null : users.get(id);
    }

    static synchronized List<String> privilegeIds(User user) {
        return new ArrayList<String>(user.privileges.keySet());
    }

    /**
     * The user as the app's User model reads it: full adds image_list and rank, own keeps the
     * fields only the user himself sees, withPassword adds user_pwd (the md5).
     */
    static synchronized Map<String, Object> userJson(User user, boolean full, boolean own, boolean withPassword) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("id", user.id);
        json.put("is_vip", user.privileges.containsKey("1") ? "1" : "0");
        json.put("vip_time", String.valueOf(days(user, "1")));
        json.put("msg", user.privileges.containsKey("2") ? "1" : "0");
        json.put("msg_time", String.valueOf(days(user, "2")));
        json.put("currency", String.valueOf(user.currency));
        json.put("point", String.valueOf(user.point));
        json.put("img_pass", "0");
        json.put("phone_pass", "0");
        json.put("hot", "0");
        json.put("count", "0");
        json.putAll(user.fields);
        int filled = 0;
        for (String field : PROFILE_FIELDS) {
            String value = user.fields.get(field);
            if (value != null && value.length() > 0) {
                filled++;
            }
        }
        json.put("integrity", String.valueOf(filled * 100 / PROFILE_FIELDS.length));
        if (full) {
            List<Object> images = new ArrayList<Object>();
            for (Map<String, String> image : user.images) {
                images.add(new LinkedHashMap<String, String>(image));
            }
            json.put("image_list", images);
            Map<String, String> rank = new LinkedHashMap<String, String>();
            rank.put("rich", RankApi.place(user, 1));
            rank.put("goddess", RankApi.place(user, 2));
            rank.put("zy", RankApi.place(user, 0));
            json.put("rank", rank);
        }
        if (!own) {
            for (String field : PRIVATE_FIELDS) {
                json.remove(field);
            }
        }
        if (withPassword) {
            json.put("user_pwd", user.pwdMd5);
        }
        return json;
    }

    private static int days(User user, String privilegeId) {
        Integer days = user.privileges.get(privilegeId);
        return days == null ? 0 : days;
    }

    /** setUserImage: is_head "1" avatar, "0" album, "2" audio, "3" video. */
    static synchronized boolean setImage(User user, String key, String isHead) {
        String bucket = ("2".equals(isHead) || "3".equals(isHead)) ? SOUND_BUCKET : IMAGE_BUCKET;
        if (file(bucket, key) == null) {
            return false;
        }
        if ("1".equals(isHead)) {
            user.fields.put("img", key);
        } else if ("2".equals(isHead)) {
            user.fields.put("audio_url", key);
        } else if ("3".equals(isHead)) {
            user.fields.put("video_url", key);
            // nobody reviews a new video: it stays in review ("0")
            user.fields.put("video_p", "0");
        } else {
            Map<String, String> image = new LinkedHashMap<String, String>();
            image.put("id", String.valueOf(nextImageId++));
            image.put("img_url", key);
            image.put("audit", "1");
            user.images.add(image);
        }
        return true;
    }

    /** setUserImage with an imageList of {id, is_delete:"1"}: removes those album images. */
    static synchronized int deleteImages(User user, List<String> ids) {
        int removed = 0;
        for (int i = user.images.size() - 1; i >= 0; i--) {
            if (ids.contains(user.images.get(i).get("id"))) {
                user.images.remove(i);
                removed++;
            }
        }
        return removed;
    }

    // ---- uploads and files ----

    static synchronized String newUploadToken(String bucket, User user) {
        String token = bucket + ":" + randomHex(16);
        uploadTokens.put(token, new UploadGrant(bucket, user.id));
        return token;
    }

    static synchronized UploadGrant uploadGrant(String token) {
        return token == null ? null : uploadTokens.get(token);
    }

    static synchronized void putFile(String bucket, String key, byte[] data) {
        Map<String, byte[]> bucketFiles = files.get(bucket);
        if (bucketFiles == null) {
            bucketFiles = new HashMap<String, byte[]>();
            files.put(bucket, bucketFiles);
        }
        bucketFiles.put(key, data);
    }

    static synchronized byte[] file(String bucket, String key) {
        Map<String, byte[]> bucketFiles = files.get(bucket);
        return bucketFiles == null ? null : bucketFiles.get(key);
    }

    // ---- helpers ----

    static String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return hex(data);
    }

    static String md5(String text) {
        return digest("MD5", text.getBytes(StandardCharsets.UTF_8));
    }

    static String digest(String algorithm, byte[] data) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    // ---- the main screen's feeds and search ----

    /** Every user, in the order they registered. */
    static synchronized List<User> allUsers() {
        return new ArrayList<User>(users.values());
    }

    /** Sets a profile field of the user (e.g. "hot", "addr"); for Java test code only. */
    public static synchronized void setProfileField(String userId, String name, String value) {
        need(userId).fields.put(name, value);
    }

    // ---- bound account names (bindUserAccount): a user then logs in with the name too ----

    private static final Map<String, User> accounts = new HashMap<String, User>();

    /** Binds the name to the user with a new password; false when the name is taken. */
    static synchronized boolean bindAccount(User user, String name, String pwdMd5) {
        if (accounts.containsKey(name) || users.containsKey(name)) {
            return false;
        }
        accounts.values().remove(user);
        accounts.put(name, user);
        user.pwdMd5 = pwdMd5;
        return true;
    }

    static synchronized boolean accountTaken(String name) {
        return accounts.containsKey(name) || users.containsKey(name);
    }

    static synchronized String accountName(User user) {
        for (Map.Entry<String, User> account : accounts.entrySet()) {
            if (account.getValue() == user) {
                return account.getKey();
            }
        }
        return "";
    }

    static synchronized void setField(User user, String name, String value) {
        if (name != null && value != null) {
            user.fields.put(name, value);
        }
    }

    // ---- gold and points ----

    /** Takes gold from the user when he has enough; false otherwise. */
    static synchronized boolean spendGold(User user, int amount) {
        if (user.currency < amount) {
            return false;
        }
        user.currency -= amount;
        RankApi.spent(user, amount);
        return true;
    }

    static synchronized void addPoints(User user, int amount) {
        user.point += amount;
    }
}
