/*
 * Keeps the app's session state in static fields and SharedPreferences: the login token, user id,
 * login credentials, per-user sound and notice switches, recommendation paging, the current user
 * (also serialized to a cache file), permissions and a dictionary read from assets. setContext
 * must run before nearly any other call, because the preference, asset, resource and cache-dir
 * methods all go through getContext(). Many getters copy a preference value into a private field
 * and read the preference again while that field is empty; the matching setters write both the
 * preference and the field. The class also builds display strings and hand-made JSON request
 * bodies, and lazily creates Universal Image Loader options whose placeholders depend on sex.
 */
package com.brivonex.marriage.platform.common;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.api.client.json.JsonParser;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.jayfeng.lesscode.core.AppLess;
import com.jayfeng.lesscode.core.DeviceLess;
import com.jayfeng.lesscode.core.DisplayLess;
import com.jayfeng.lesscode.core.FileLess;
import com.jayfeng.lesscode.core.SerializeLess;
import com.jayfeng.lesscode.core.SharedPreferenceLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.upload.HelloReceiveManager;
import com.brivonex.marriage.platform.model.Conversation;
import com.brivonex.marriage.platform.model.Dict;
import com.brivonex.marriage.platform.model.Message;
import com.brivonex.marriage.platform.model.Nickname;
import com.brivonex.marriage.platform.model.RandomQa;
import com.brivonex.marriage.platform.model.TagDict;
import com.brivonex.marriage.platform.model.User;
import com.brivonex.marriage.platform.model.UserPower;
import com.brivonex.marriage.platform.webservices.json.DictJson;
import com.brivonex.marriage.platform.webservices.json.NicknameJson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class AppSession {

    /**
     * Set by setContext and null before then, so every method that calls getContext() fails until
     * the context is set.
     */
    private static Context appContext;
    private static DisplayImageOptions defaultImageOptions;
    /**
     * A single JacksonFactory shared by the asset parsers and by encodeData.
     */
    private static JacksonFactory jsonFactory = new JacksonFactory();

    /**
     * Reads the user_guide_list string-array resource, so the context must already be set.
     */
    public static String[] getUserGuideList() {
        return getContext().getResources().getStringArray(R.array.user_guide_list);
    }

    public static Context getContext() {
        return appContext;
    }

    public static JacksonFactory getJsonFactory() {
        return jsonFactory;
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * True only when a current user is held and its phone_pass is "1"; setCurrentUser recomputes
     * it, and so does loadCurrentUser when it reads the cached file.
     */
    public static boolean initialized = false;

    public static String appDirectory = "com.marriage";
    /**
     * These three paths are concatenated once, at class initialization, so assigning appDirectory
     * later leaves them under the old directory.
     */
    public static String audioDirectory = appDirectory + "/audio";
    public static String recordDirectory = appDirectory + "/record";
    public static String downloadDirectory = appDirectory + "/download";

    public static int loadingCount = 0;
    public static int retryCount = 0;

    /**
     * In-memory copies of preference values; a null or empty copy makes the next getter call read
     * the preference again.
     */
    private static String cachedDeviceId = null;
    private static String cachedImei = null;
    private static String cachedMacAddress = null;
    private static String cachedToken = null;
    private static String cachedUserId = null;
    private static String cachedFavoriteCount = null;
    private static String cachedLatestVisitUserId = null;

    private static String cachedSetting = null;
    private static String cachedLoginId = null;
    private static String cachedLoginPwd = null;

    private static DisplayImageOptions femaleAvatarOptions;
    private static DisplayImageOptions maleAvatarOptions;

    private static DisplayImageOptions femaleSquareOptions;
    private static DisplayImageOptions maleSquareOptions;

    private static DisplayImageOptions chatImageOptions;
    private static DisplayImageOptions presentImageOptions;
    private static DisplayImageOptions emptyImageOptions;

    public static int pageSize = 10;
    public static int recommendPage = 1;

    /**
     * 75 dp is converted to pixels once, when the class loads.
     */
    public static int thumbnailWidth = DisplayLess.$dp2px(75.0F);
    public static int thumbnailHeight = DisplayLess.$dp2px(75.0F);

    public static String ignoreUpdateKey = "ignoreupdata";
    public static String soundKey = "sound";
    public static String noticeKey = "notice";

    public static String md5Key = "md5key";
    public static String tokenKey = "token";
    public static String userIdKey = "user_id";
    public static String loginIdKey = "user_login_id";
    public static String loginPwdKey = "user_login_pwd";
    public static String userGuideKey = "user_guide";
    public static String favoriteCountKey = "favorite_count";
    public static String latestVisitUserIdKey = "latest_visit_user_id";
    public static String dayKey = "day";

    public static String recommendPageStartKey = "recommend_page_start";
    public static String replySettingKey = "reply_setting";

    /**
     * Null until loadGlobalDict or setGlobalDict assigns it; loadGlobalDict(true) replaces a null
     * with an empty Dict.
     */
    private static Dict globalDict = null;
    private static TagDict tagDict = null;
    private static UserPower userPower = null;
    private static User currentUser;

    /**
     * Kept only in memory and never written to preferences, so it is back to 0 after the process
     * restarts.
     */
    private static int userType;

    public static void setRecommendPageStart(int pageStart) {

        // 2000页之后开始循环
        if (pageStart > 2000) {
            pageStart = 1;
        }
        // Stored as text; getRecommendPageStart parses it back. For example, 2001 is stored as "1"
        // and 2000 as "2000".
        SharedPreferenceLess.$put(getContext(), AppSession.recommendPageStartKey, pageStart + "");
    }

    public static String getDay() {
        return SharedPreferenceLess.$get(getContext(), dayKey, "") + "";
    }

    public static String getImei() {
        // The id is not kept while it is empty, so if the telephony service returns null or empty,
        // each call asks it again.
        if (TextUtils.isEmpty(cachedImei))
            cachedImei = ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        return cachedImei;
    }

    /**
     * Reads the same telephony id as getImei but falls back to the MAC address from DeviceLess
     * when that id is empty. The result is kept in its own field, separate from cachedImei.
     */
    public static String getDeviceId2() {
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (TextUtils.isEmpty(cachedDeviceId)) {
                cachedDeviceId = DeviceLess.$mac();
            }
        }
        return cachedDeviceId;
    }

    public static String getMacAddress() {
        if (TextUtils.isEmpty(cachedMacAddress)) {
            cachedMacAddress = DeviceLess.$mac();
        }
        return cachedMacAddress;
    }

    public static String getToken() {
        if (TextUtils.isEmpty(cachedToken)) {
            cachedToken = SharedPreferenceLess.$get(getContext(), tokenKey, "") + "";
        }
        return cachedToken;
    }

    /**
     * The key is soundKey plus the current user id, for example "sound" + "42" = "sound42", so
     * each account has its own switch. The default is "1" when nothing is stored.
     */
    public static String getSoundSetting() {
        return SharedPreferenceLess.$get(getContext(), soundKey + getUserId(), "1") + "";
    }


    /**
     * Keyed per user like getSoundSetting, as "notice" + user id, with default "0".
     */
    public static String getNoticeSetting() {
        return SharedPreferenceLess.$get(getContext(), noticeKey + getUserId(), "0") + "";
    }

    /**
     * Throws NumberFormatException if the stored text is not an integer, because
     * setIgnoreUpdateVersion accepts any string.
     */
    public static int getIgnoreUpdateVersion() {
        return Integer.parseInt(SharedPreferenceLess.$get(getContext(), ignoreUpdateKey, "0").toString());
    }

    public static String getUserId() {
        if (TextUtils.isEmpty(cachedUserId)) {
            cachedUserId = SharedPreferenceLess.$get(getContext(), userIdKey, "") + "";
        }
        return cachedUserId;
    }


    public static String getLoginId() {
        if (TextUtils.isEmpty(cachedLoginId)) {
            cachedLoginId = SharedPreferenceLess.$get(getContext(), loginIdKey, "") + "";
        }
        return cachedLoginId;
    }

    public static String getLoginPwd() {
        if (TextUtils.isEmpty(cachedLoginPwd)) {
            cachedLoginPwd = SharedPreferenceLess.$get(getContext(), loginPwdKey, "") + "";
        }
        return cachedLoginPwd;
    }

    public static String getFavoriteCount() {
        if (TextUtils.isEmpty(cachedFavoriteCount)) {
            cachedFavoriteCount = SharedPreferenceLess.$get(getContext(), favoriteCountKey, "") + "";
        }
        return cachedFavoriteCount;
    }

    public static String getLatestVisitUserId() {
        if (TextUtils.isEmpty(cachedLatestVisitUserId)) {
            cachedLatestVisitUserId = SharedPreferenceLess.$get(getContext(), latestVisitUserIdKey, "") + "";
        }
        return cachedLatestVisitUserId;
    }

    /**
     * Writes the preference first and then the field, so getToken returns the new value at once
     * without reading the preference.
     */
    public static void setToken(String token) {
        SharedPreferenceLess.$put(getContext(), tokenKey, token);
        cachedToken = token;
    }

    /**
     * The key uses the user id at the time of the call, so the user id must be set first or the
     * value is stored under another account's key.
     */
    public static void setSoundSetting(String setting) {
        SharedPreferenceLess.$put(getContext(), soundKey + getUserId(), setting);
    }

    public static void setDay(String day) {
        SharedPreferenceLess.$put(getContext(), dayKey, day);
    }

    public static void setNoticeSetting(String setting) {
        SharedPreferenceLess.$put(getContext(), noticeKey + getUserId(), setting);
    }

    public static void setIgnoreUpdateVersion(String setting) {
        SharedPreferenceLess.$put(getContext(), ignoreUpdateKey, setting);
    }

    public static void setMd5Key(String md5Key) {
        SharedPreferenceLess.$put(getContext(), AppSession.md5Key, md5Key);
    }

    public static void setUserId(String userId) {
        SharedPreferenceLess.$put(getContext(), userIdKey, userId);
        cachedUserId = userId;
    }

    public static void setLoginId(String loginId) {
        SharedPreferenceLess.$put(getContext(), loginIdKey, loginId);
        cachedLoginId = loginId;
    }

    public static void setLoginPwd(String loginPwd) {
        SharedPreferenceLess.$put(getContext(), loginPwdKey, loginPwd);
        cachedLoginPwd = loginPwd;
    }

    public static void setFavoriteCount(String favoriteCount) {
        SharedPreferenceLess.$put(getContext(), AppSession.favoriteCountKey, favoriteCount);
        cachedFavoriteCount = favoriteCount;
    }

    public static void setLatestVisitUserId(String latestVisitUserId) {
        SharedPreferenceLess.$put(getContext(), latestVisitUserIdKey, latestVisitUserId);
        cachedLatestVisitUserId = latestVisitUserId;
    }

    /**
     * Loads the asset dictionary only if none is held yet.
     */
    public static void init() {
        loadGlobalDict(true);
    }

    public static Dict getGlobalDict() {
        return globalDict;
    }

    /**
     * With needReLoad false, returns the field as it is, possibly null. With true, reads
     * global_dict.json from assets only while the field is null, so a dictionary already held,
     * including one from setGlobalDict, is not read again. An IOException from reading or parsing
     * is printed and leaves the field null; the empty-Dict step then fills it, so the true path
     * never returns null.
     */
    public static Dict loadGlobalDict(boolean needReLoad) {
        if (!needReLoad) {
            return globalDict;
        }

        if (globalDict == null) {
            try {

                String dictString = FileLess.$read(getContext().getResources().getAssets().open("global_dict.json"));
                JsonParser jsonParser = jsonFactory.createJsonParser(dictString);
                DictJson dictJson = jsonParser.parse(DictJson.class);
                globalDict = dictJson.getResult();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (globalDict == null) {
            globalDict = new Dict();
        }
        return globalDict;
    }

    /**
     * Reads and parses nickname.json on every call without keeping the result; returns null if
     * reading or parsing throws IOException.
     */
    public static Nickname loadNickname() {

        Nickname nickname = null;

        try {
            String dictString = FileLess.$read(getContext().getResources().getAssets().open("nickname.json"));
            JsonParser jsonParser = jsonFactory.createJsonParser(dictString);
            NicknameJson nicknameJson = jsonParser.parse(NicknameJson.class);
            nickname = nicknameJson.getResult();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return nickname;
    }

    /**
     * Uses the true path, so the dictionary here is never null.
     */
    public static int getFavNum() {
        return loadGlobalDict(true).getFav_num();
    }

    public static void setGlobalDict(Dict d) {
        globalDict = d;
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    /**
     * Besides setting the field, serializes the given user to serialize_user in the cache dir,
     * which loadCurrentUser reads back after a restart. initialized follows the same phone_pass
     * rule.
     */
    public static void setCurrentUser(User currentUser) {
        AppSession.currentUser = currentUser;
        initialized = currentUser != null && "1".equals(currentUser.getPhone_pass());
        SerializeLess.$se(new File(getContext().getCacheDir(), "serialize_user").getAbsolutePath(), currentUser);
    }

    public static int getUserType() {
        return userType;
    }

    public static void setUserType(int userType) {
        AppSession.userType = userType;
    }

    public static UserPower getUserPower() {
        return userPower;
    }

    public static void setUserPower(UserPower userPower) {
        AppSession.userPower = userPower;
    }

    /**
     * An empty or unparseable preference gives 1. The result is also written to the public
     * recommendPage field.
     */
    public static int getRecommendPageStart() {
        String pageStartStr = (String) SharedPreferenceLess.$get(getContext(), recommendPageStartKey, "");
        if (TextUtils.isEmpty(pageStartStr)) {
            recommendPage = 1;
        } else {
            try {
                recommendPage = Integer.parseInt(pageStartStr);
            } catch (Exception e) {
                e.printStackTrace();
                recommendPage = 1;
            }
        }
        return recommendPage;
    }

    /**
     * Compares the id as decimal text against each string in the power's list, so 5 matches "5"
     * but not "05". A null power or an empty list gives false.
     */
    public static boolean hasPrivilege(int privilegeId) {
        String pId = privilegeId + "";
        if (getUserPower() != null) {
            List<String> pIds = getUserPower().getPrivilege_id();
            if (pIds == null || pIds.size() == 0) {
                return false;
            }
            for (String id : pIds) {
                if (id.equals(pId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The guide is needed whenever the stored value differs from the current version name. logout
     * stores that version name, so after a logout the guide is not shown again for the same
     * version.
     */
    public static boolean isGuideNeeded() {
        boolean needGuide;

        String userGuide = (String) SharedPreferenceLess.$get(getContext(), userGuideKey, "");
        String appVersion = AppLess.$vername();
        needGuide = !appVersion.equals(userGuide);
        return needGuide;
    }

    /**
     * Reads both preferences directly, skipping the cached fields, and needs both to be non-empty.
     */
    public static boolean isLoggedIn() {
        String userId = SharedPreferenceLess.$get(getContext(), userIdKey, "") + "";
        String token = SharedPreferenceLess.$get(getContext(), tokenKey, "") + "";
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
    }

    /**
     * updateAll with no conditions changes every row: all Message rows get read = 1 and all
     * Conversation rows get unread_count = 0.
     */
    public static void markAllRead() {

        ContentValues values = new ContentValues();
        values.put("read", 1);

        DataSupport.updateAll(Message.class,values);

        ContentValues cvs = new ContentValues();
        cvs.put("unread_count", 0);

        DataSupport.updateAll(Conversation.class,cvs);
    }

    /**
     * Removes the session preferences and drops SessionCache.cache, then clears the cached token
     * and user id through their setters. It ends by writing the current version name to the guide
     * key, clearing pending hellos and marking every message read.
     */
    public static void logout(Activity activity) {
        SharedPreferenceLess.$remove(activity, AppSession.tokenKey);
        SharedPreferenceLess.$remove(activity, AppSession.userIdKey);
        SharedPreferenceLess.$remove(activity, dayKey);
        SharedPreferenceLess.$remove(activity, recommendPageStartKey);
        // The map is cleared before the reference is set to null, so any other holder of the same
        // map also sees it empty.
        if(SessionCache.cache != null ){
            SessionCache.cache.clear();
            SessionCache.cache = null;
        }
        setToken(null);
        setUserId(null);
        setUserPower(null);
        setMd5Key(null);
        SharedPreferenceLess.$put(activity, AppSession.userGuideKey, AppLess.$vername());
        HelloReceiveManager.clearHellos();
        markAllRead();
    }

    /**
     * Joins age, height and a shortened wage with " · ", skipping empty parts and a height of "0";
     * if age is empty, the text starts with " · ". To shorten the wage, "0000" becomes "0k", then
     * "000" becomes "k", then the yuan sign is dropped. So "5000元" gives " · 月薪5k" and "10000元"
     * gives "10k".
     */
    public static String buildBriefInfo(String age, String height, String wage) {

        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(age)) {
            info.append(age);
            info.append("岁");
        }

        if (!TextUtils.isEmpty(height) && !"0".equals(height)) {
            info.append(" · " + height + "cm");
        }
        if (!TextUtils.isEmpty(wage)) {
            info.append(" · 月薪" + wage
                    .replace("0000", "0k")
                    .replace("000", "k")
                    .replace("元", ""));
        }

        return info.toString();
    }

    /**
     * Same as buildBriefInfo, but the wage text is kept unchanged.
     */
    public static String buildFullInfo(String age, String height, String wage) {

        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(age)) {
            info.append(age);
            info.append("岁");
        }

        if (!TextUtils.isEmpty(height) && !"0".equals(height)) {
            info.append(" · " + height + "cm");
        }
        if (!TextUtils.isEmpty(wage)) {
            info.append(" · " + wage);
        }
        return info.toString();
    }

    /**
     * Each non-empty field gets "，" and a space from appendSeparator, while the weight is appended
     * as "kg " with no separator. The last "，" and everything after it are cut off and "。" is
     * added, so "A， B， " becomes "A， B。". With no "，" at all, for example only a weight of "60",
     * the result is "60kg 。"; an empty summary stays empty.
     */
    public static String buildProfileSummary(User user) {
        StringBuilder summary = new StringBuilder();
        summary.append(appendSeparator(user.getEdu()));
        summary.append(appendSeparator(user.getJob()));
        summary.append(appendSeparator(user.getMarriage()));
        summary.append(appendSeparator(user.getHouse()));
        summary.append(appendSeparator(user.getCar()));

        if (!TextUtils.isEmpty(user.getWeight()) && !"0".equals(user.getWeight())) {
            summary.append(user.getWeight() + "kg ");
        }
        summary.append(appendSeparator(user.getSign()));
        summary.append(appendSeparator(user.getNation()));

        summary.append(appendSeparator(user.getUser_blood_type()));

        summary.append(appendSeparator(user.getFar_love()));
        summary.append(appendSeparator(user.getFriend_char()));

        summary.append(appendSeparator(user.getIntimacy()));

        summary.append(appendSeparator(user.getParents_live()));

        summary.append(appendSeparator(user.getWant_child()));
        summary.append(appendSeparator(user.getSmoking()));
        summary.append(appendSeparator(user.getDrink()));

        String text = "";
        if (summary.toString().length() > 1) {
            int lastSeparatorIndex = (int) (summary.toString().lastIndexOf("，") == -1 ? summary.toString().length() : summary.toString().lastIndexOf("，"));
            text = summary.toString().substring(0, lastSeparatorIndex) + "。";
        } else {
            text = summary.toString();
        }

        return text;
    }

    /**
     * Returns "" for null or empty input, so absent fields add nothing.
     */
    public static String appendSeparator(String content) {
        String text = "";
        if (!TextUtils.isEmpty(content)) {
            text = content + "，" + " ";
        }
        return text;
    }

    /**
     * Keys and paths go between quotes as they are, so they must not contain quotes or
     * backslashes. With user id 7, the map {a=p1} gives {"userid":"7","imageList":[{"a":"p1"}]}. A
     * null map gives an empty imageList and an empty map gives [{}]. Entry order follows HashMap
     * iteration.
     */
    public static String buildImageListJson(HashMap<String, String> imageMap) {

        StringBuilder listJson = new StringBuilder();

        listJson.append("{\"userid\":\"");
        listJson.append(getUserId());
        listJson.append("\",");

        listJson.append("\"imageList\":[");
        if (imageMap != null) {
            Iterator it = imageMap.entrySet().iterator();
            listJson.append("{");
            while (it.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
                String oid = entry.getKey();
                String path = entry.getValue();
                listJson.append("\"" + oid + "\"" + ":" + "\"" + path + "\"");
                // The comma goes only between entries, never after the last one.
                if (it.hasNext()) {
                    listJson.append(",");
                }
            }
            listJson.append("}");
        }
        listJson.append("]");

        listJson.append("}");

        return listJson.toString();
    }

    /**
     * Serializes the map with the shared factory; an IOException gives "{}".
     */
    public static String encodeData(Map<String, String> data) {
        try {
            return jsonFactory.toString(data);
        } catch (IOException e) {
            e.printStackTrace();
            return "{}";
        }
    }

    /**
     * For id 42 and user 7 the result is {"userid":"7","imageList":[{"id":"42","is_delete":"1"}]}.
     */
    public static String buildDeleteImageJson(String id, boolean isDelete) {

        String userId = "\"userid\":\"" + getUserId() + "\",";
        String imageList = "\"imageList\":[";
        String image = '{' + "\"id\":\"" + id + "\"," + "\"is_delete\":\"1\"" + '}';

        return '{' + userId + imageList + image + "]}";
    }

    /**
     * Joins answers 1 to 9 and then answer 0, skipping empty ones. "<br>" goes before every answer
     * after the first slot, so if answer 1 is empty and answer 2 is "x", the result is "<br>x".
     */
    public static String buildQaText(RandomQa randomQa) {
        StringBuilder qa = new StringBuilder();
        if (!TextUtils.isEmpty(randomQa.getAnswer1())) {
            qa.append(randomQa.getAnswer1());
        }

        if (!TextUtils.isEmpty(randomQa.getAnswer2())) {
            qa.append("<br>");
            qa.append(randomQa.getAnswer2());
        }

        if (!TextUtils.isEmpty(randomQa.getAnswer3())) {
            qa.append("<br>");
            qa.append(randomQa.getAnswer3());
        }

        if (!TextUtils.isEmpty(randomQa.getAnswer4())) {
            qa.append("<br>");
            qa.append(randomQa.getAnswer4());
        }

        if (!TextUtils.isEmpty(randomQa.getAnswer5())) {
            qa.append("<br>");
            qa.append(randomQa.getAnswer5());
        }

        if (!TextUtils.isEmpty(randomQa.getAnswer6())) {
            qa.append("<br>");
            qa.append(randomQa.getAnswer6());
        }

        if (!TextUtils.isEmpty(randomQa.getAnswer7())) {
            qa.append("<br>");
            qa.append(randomQa.getAnswer7());
        }

        if (!TextUtils.isEmpty(randomQa.getAnswer8())) {
            qa.append("<br>");
            qa.append(randomQa.getAnswer8());
        }

        if (!TextUtils.isEmpty(randomQa.getAnswer9())) {
            qa.append("<br>");
            qa.append(randomQa.getAnswer9());
        }

        if (!TextUtils.isEmpty(randomQa.getAnswer0())) {
            qa.append("<br>");
            qa.append(randomQa.getAnswer0());
        }

        return qa.toString();
    }

    /**
     * For sex "1": up to 30 the range is 18 to age + 3 (28 gives "18~31"), 31 to 50 gives 20 to
     * age - 2, and above 50 gives 25 to age - 2. For sex "0": up to 24 gives 18 to age + 10, 25 to
     * 50 gives age - 2 to age + 8 (30 gives "28~38"), and above 50 gives 50 to age + 5. Any other
     * sex gives "18~80".
     */
    public static String getAgeRange(String sex, int age) {

        int minAge = 18;
        int maxAge = 80;

        if ("1".equals(sex)) {
            if (age <= 30) {
                maxAge = age + 3;
            } else if (age <= 50) {
                minAge = 20;
                maxAge = age - 2;
            } else {
                minAge = 25;
                maxAge = age - 2;
            }

        } else if ("0".equals(sex)) {

            if (age <= 24) {
                maxAge = age + 10;
            } else if (age <= 50) {
                minAge = age - 2;
                maxAge = age + 8;
            } else {
                minAge = 50;
                maxAge = age + 5;
            }
        }

        return minAge + "~" + maxAge;
    }

    /**
     * Appends the local time as a 14-digit yyyyMMddHHmmss stamp, so two calls with the same prefix
     * in the same second give the same name.
     */
    public static String buildFileName(String prefix) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");
        return prefix + "-" + format1.format(date);
    }

    /**
     * Defaults to "1" when no user is held or cached, so the result is then "0". Any sex other
     * than "1", including null, maps to "1".
     */
    public static String getOppositeSex() {
        String sex = "1";

        if (loadCurrentUser(true) != null) {
            sex = loadCurrentUser(true).getSex();
        }
        if ("1".equals(sex)) {
            return "0";
        } else {
            return "1";
        }
    }

    /**
     * Built once and then reused; the loading image also stands in for empty and failed URIs.
     */
    public static DisplayImageOptions getDefaultImageOptions() {
        if (defaultImageOptions == null) {
            defaultImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnLoading(R.mipmap.image_loading)
                    .showImageForEmptyUri(R.mipmap.image_loading)
                    .showImageOnFail(R.mipmap.image_loading)
                    .build();
        }

        return defaultImageOptions;
    }

    /**
     * The placeholders follow the opposite sex of the current user.
     */
    public static DisplayImageOptions getAvatarImageOptions() {
        return getAvatarOptionsBySex(getOppositeSex());
    }

    /**
     * Only "1" selects the male placeholders; any other value, including null, selects the female
     * ones. Each variant is built on first use and then reused.
     */
    public static DisplayImageOptions getAvatarOptionsBySex(String sex) {
        if ("1".equals(sex)) {
            if (maleAvatarOptions == null) {
                maleAvatarOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .resetViewBeforeLoading(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .showImageOnLoading(R.mipmap.image_loading)
                        .showImageForEmptyUri(R.mipmap.avatar_male_default)
                        .showImageOnFail(R.mipmap.avatar_male_default)
                        .build();
            }
            return maleAvatarOptions;
        } else {
            if (femaleAvatarOptions == null) {
                femaleAvatarOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .resetViewBeforeLoading(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .showImageOnLoading(R.mipmap.image_loading)
                        .showImageForEmptyUri(R.mipmap.avatar_female_default)
                        .showImageOnFail(R.mipmap.avatar_female_default)
                        .build();
            }
            return femaleAvatarOptions;
        }
    }

    /**
     * Chooses the variant the same way as getAvatarImageOptions, but with square placeholders.
     */
    public static DisplayImageOptions getSquareImageOptions() {
        return getSquareOptionsBySex(getOppositeSex());
    }

    public static DisplayImageOptions getSquareOptionsBySex(String sex) {
        if ("1".equals(sex)) {
            if (maleSquareOptions == null) {
                maleSquareOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .resetViewBeforeLoading(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .showImageOnLoading(R.mipmap.image_loading)
                        .showImageForEmptyUri(R.mipmap.im_avatar_male_square)
                        .showImageOnFail(R.mipmap.im_avatar_male_square)
                        .build();
            }
            return maleSquareOptions;
        } else {
            if (femaleSquareOptions == null) {
                femaleSquareOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .resetViewBeforeLoading(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .showImageOnLoading(R.mipmap.image_loading)
                        .showImageForEmptyUri(R.mipmap.im_avatar_female_square)
                        .showImageOnFail(R.mipmap.im_avatar_female_square)
                        .build();
            }
            return femaleSquareOptions;
        }
    }

    /**
     * Unlike the other options, loading and error states use different images here.
     */
    public static DisplayImageOptions getChatImageOptions() {
        if (chatImageOptions == null) {
            chatImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnLoading(R.mipmap.list_chat_default)
                    .showImageForEmptyUri(R.mipmap.chat_image_error)
                    .showImageOnFail(R.mipmap.chat_image_error)
                    .build();
        }
        return chatImageOptions;
    }

    public static DisplayImageOptions getPresentImageOptions() {
        if (presentImageOptions == null) {
            presentImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnLoading(R.mipmap.present_default)
                    .showImageForEmptyUri(R.mipmap.present_default)
                    .showImageOnFail(R.mipmap.present_default)
                    .build();
        }
        return presentImageOptions;
    }

    /**
     * Unlike the other options, no loading image is set.
     */
    public static DisplayImageOptions getEmptyImageOptions() {
        if (emptyImageOptions == null) {
            emptyImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageForEmptyUri(R.mipmap.image_loading)
                    .showImageOnFail(R.mipmap.image_loading)
                    .build();
        }
        return emptyImageOptions;
    }

    /**
     * Reads serialize_user from the cache dir only when no user is held in memory, then recomputes
     * initialized; a user already held is returned without touching the file.
     */
    public static User loadCurrentUser(boolean needRead) {

        if (currentUser == null) {
            currentUser = (User) SerializeLess.$de(new File(getContext().getCacheDir(), "serialize_user").getAbsolutePath());
            initialized = currentUser != null && "1".equals(currentUser.getPhone_pass());
        }
        return currentUser;
    }

    /**
     * Returns null when no user is held or cached.
     */
    public static String getSex2() {
        User user = loadCurrentUser(true);
        if (user == null) {
            return null;
        }
        return user.getSex();
    }

    /** Size in pixels of the avatar thumbnails in lists. */
    public static int avatarSize = DisplayLess.$dp2px(60);

    /**
     * Same result as getAvatarImageOptions.
     */
    public static DisplayImageOptions avatarDisplayOptions() {
        return getAvatarImageOptions();
    }

    public static DisplayImageOptions presentDisplayOptions() {
        return getPresentImageOptions();
    }
    /** Name of the preferences file that SharedPreferenceLess keeps (the app's default one). */
    public static final String MAGIC_MATCH_OF_PREFERENCIES = "com.brivonex.marriage.platform_preferences";
    public static final String MESSAGE_NOTICES_SETTING = "notice";
    /** Intent extra: the profile editor is opened as part of registering. */
    public static final String IS_REGISTER = "is_register";
}
