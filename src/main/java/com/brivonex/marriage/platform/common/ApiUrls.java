/*
 * Holds the service base addresses and static helpers that build the client's request and page
 * addresses, along with helpers that read the PduJson response wrapper. The response checks treat
 * code 200 as success and settle other codes by flags, and can show the server message as a toast.
 * The image helpers turn a stored image address into a resized thumbnail address. They add a webp
 * step on platform levels above 13 and a blur step when the shared networkType is not WIFI_FAST,
 * then pass the result to the ImageLoader singleton. The base address fields are mutable statics,
 * so each builder reads the value they hold at the moment it is called.
 */
package com.brivonex.marriage.platform.common;

import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jayfeng.lesscode.core.AppLess;
import com.jayfeng.lesscode.core.NetworkLess.NetworkType;
import com.jayfeng.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PagerJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ApiUrls {
	
	/**
	 * Root for most builders below; since it is public and non-final, reassigning it moves every
	 * builder that concatenates it, from the next call on.
	 */
	public static String baseUrl = "http://api.datingapp.example/";
	
	public static String payBaseUrl = "http://pay.datingapp.example/";
	
	public static String webBaseUrl = "http://www.datingapp.example/";
	
	public static String manageBaseUrl = "http://manage.datingapp.example/";

	/**
	 * Copied from manageBaseUrl once at class load, so reassigning manageBaseUrl later leaves this
	 * prefix unchanged.
	 */
	public static String presentImageUrlPrefix = manageBaseUrl;
	
	public static String imageBaseUrl = "http://image.datingapp.example/";

	/**
	 * Copied from imageBaseUrl at class load; a later change to imageBaseUrl does not reach this
	 * field, while the thumbnail builders compare against imageBaseUrl directly.
	 */
	public static String avatarUrlPrefix = imageBaseUrl;
	
	public static String soundBaseUrl = "http://sound.datingapp.example/";

	/**
	 * Shared state read by the thumbnail builders at call time; any value other than WIFI_FAST
	 * makes them add a blur step. It starts as WIFI_FAST, so nothing is blurred until it is
	 * reassigned.
	 */
	public static NetworkType networkType = NetworkType.WIFI_FAST;

	public static String imServerUrl = "ws://im.datingapp.example:9282";

	/**
	 * Default check: shows the server message on a 501 and still counts a 500 as success.
	 */
	public static boolean checkSuccess(PduJson<?> json) {
		return checkSuccess(json, true);
	}
	
	/**
	 * Passes failOn500 as false, so a 500 still counts as success here.
	 */
	public static boolean checkSuccess(PduJson<?> json, boolean showError) {
		return checkSuccess(json, showError, false);
	}
	
	/**
	 * Returns true for 200. A 501 fails and toasts the server message only when showError is set.
	 * A 500 passes unless failOn500 is set. Any other code fails with no toast; for example, 404
	 * with showError true returns false silently. json must not be null, because getCode is called
	 * on it first.
	 */
	public static boolean checkSuccess(PduJson<?> json, boolean showError, boolean failOn500) {
		boolean flag = true;
		int code = json.getCode();
		if(200 != code) {
			//501  服务端返回的错误消息
			if(json.getCode() == 501) {
				if(showError) {
					// The toast takes its context from AppSession, so that context has to be
					// available whenever a 501 arrives with showError set.
					ToastLess.$(AppSession.getContext(), json.getMessage());
				}
				flag = false;
			}else if(json.getCode() == 500) {
				//500  服务端错误
				if(failOn500) {
					flag = false;
				}else {
					flag = true;
				}
			}else {
				flag = false;
			}
		}
		return flag;
	}
	
	/**
	 * Returns null both when the wrapper is null and when its result is null, so callers need only
	 * one null check.
	 */
	public static <T> T getResult(PduJson<T> json) {
		if(json != null 
        		&& json.getResult() != null) {
        	return json.getResult();
		}
        return null;
	}
	
	/**
	 * Walks from wrapper to result to data and returns null at the first missing step, so an
	 * absent result and an absent list look the same to the caller.
	 */
	public static <T> List<T> getListData(PduJson<ListJson<T>> json) {
		if(json != null 
		        && json.getResult() != null
		        && json.getResult().getData() != null) {
			return json.getResult().getData();
		}
		return null;
	}
	
	
	/**
	 * Walks wrapper, result and page and returns null if any of them is missing; the type
	 * parameter only matches the wrapper's shape and has no effect on the return.
	 */
	public static <T> PagerJson getPager2(PduJson<ListJson<T>> json) {
		if(json != null 
		        && json.getResult() != null
		        && json.getResult().getPage() != null) {
			return json.getResult().getPage().getPager();
		}
		return null;
	}
	
	/**
	 * 适用于图片列表
	 */
	public static String getSizedImageUrl(String imageUrl, int height) {
		// Empty input and the bare image base, or the base followed by "0" or "null", all count as
		// no image and yield an empty string instead of a thumbnail address.
		if(TextUtils.isEmpty(imageUrl) 
				|| ApiUrls.imageBaseUrl.equals(imageUrl)
				|| (ApiUrls.imageBaseUrl + "0").equals(imageUrl)
				|| (ApiUrls.imageBaseUrl + "null").equals(imageUrl)) {
			return "";
		}
		// Height-bound thumbnail: the "x" comes before the number, so the height is fixed and the
		// width follows. For example, ".../a.jpg" with height 200 on fast WiFi above level 13
		// becomes ".../a.jpg?imageMogr2/thumbnail/x200/format/webp".
		StringBuilder builder = new StringBuilder(imageUrl + "?imageMogr2/thumbnail/");
        builder.append("x" + height);
        // Levels 13 and below skip this step and keep the image's own format.
        if(Build.VERSION.SDK_INT > 13) { //使用webp格式
        	builder.append("/format/webp");
        }
        //非快速WiFi时做模糊处理
        if(ApiUrls.networkType != NetworkType.WIFI_FAST) {
        	// No flag can turn the blur off here; for an unblurred result on a slow network, use
        	// getThumbnailUrl with clean set.
        	builder.append("/blur/1x5/");
        }
        return builder.toString();
	}
	
	public static String getThumbnailUrl(String imageUrl, int size) {
		return getThumbnailUrl(imageUrl, size, false);
	}

	/**
	 * If the address already carries an image processing query, the webp step is chained with "/";
	 * otherwise a new query is started. On level 13 or lower the address comes back unchanged. url
	 * must not be null, since contains is called on it.
	 */
	public static String getWebpUrl(String url) {
		String newUrl = url;
		if(Build.VERSION.SDK_INT > 13) { //使用webp格式
			if(url.contains("?imageMogr2"))
				newUrl += "/format/webp";
			else
				newUrl += "?imageMogr2/format/webp";
		}
		return newUrl;
	}

	/**
	 * 获取图片压缩URL
	 * @param clean 是否不需要做模糊处理
	 */
	public static String getThumbnailUrl(String imageUrl, int size, boolean clean) {
		// Uses the same no-image rule as getSizedImageUrl, so these inputs produce an empty
		// string.
		if(TextUtils.isEmpty(imageUrl) 
				|| ApiUrls.imageBaseUrl.equals(imageUrl)
				|| (ApiUrls.imageBaseUrl + "0").equals(imageUrl)
				|| (ApiUrls.imageBaseUrl + "null").equals(imageUrl)) {
			return "";
		}
		StringBuilder builder = new StringBuilder(imageUrl + "?imageMogr2/thumbnail/");
        // Width-bound: the number comes before "x", so size 120 gives "thumbnail/120x" and the
        // height follows the image's proportions.
        builder.append(size + "x");
        if(Build.VERSION.SDK_INT > 13) { //使用webp格式
        	builder.append("/format/webp");
        }
        //非快速WiFi时做模糊处理
        if(!clean && ApiUrls.networkType != NetworkType.WIFI_FAST) {
        	builder.append("/blur/1x5/");
        }
        return builder.toString();
	}
	
	/**
	 * Hands the request to the ImageLoader singleton, which the library requires to be initialized
	 * before any display call.
	 */
	public static void displayImage2(String uri, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
	
	public static void displayThumbnail(String uri, ImageView imageView, int size, DisplayImageOptions options) {
		// Goes through the height-bound builder, so size is used as a height; an empty address
		// from a no-image input is passed to the loader unchanged.
		displayImage2(getSizedImageUrl(uri, size), imageView, options);
	}
	
	public static void displayBlurThumbnail(String uri, ImageView imageView, int size, DisplayImageOptions options) {
		// Goes through the width-bound builder with clean false, so the image is blurred whenever
		// networkType is not WIFI_FAST.
		displayImage2(getThumbnailUrl(uri, size), imageView, options);
	}
	
	/**
	 * Returns false when the wrapper, result, data or page is missing, or when the current page
	 * came back with no items, before it looks at the pager.
	 */
	public static <T> boolean hasMorePages(PduJson<ListJson<T>> json, int pageNum) {
		if(json != null 
		        && json.getResult() != null
		        && json.getResult().getData() != null
		        && json.getResult().getData().size() != 0
		        && json.getResult().getPage() != null) {
			PagerJson pager = json.getResult().getPage().getPager();
			return hasMorePages(pager, pageNum);
		}
		return false;
	}
	
	public static boolean hasMorePages(PagerJson pager, int pageNum) {
		// More pages exist only while the last page number is above pageNum. With a last page of
		// 5, pageNum 4 gives true and pageNum 5 gives false. pager must not be null.
		return pager.getPageLastNum() > pageNum;
	}
	
	/**
	 * When full is true, type=1 is added; otherwise the parameter is left out.
	 */
	public static String getUserInfoUrl(String userId, boolean full) {
		String url = baseUrl + "user.php?action=getUserInfo&userid=" + userId;
		if(full) {
			url += "&type=1";
		}
		return url;
	}
	
	public static String getUserInfosUrl(String userId, boolean full) {
		String url = baseUrl + "user.php?action=getUserInfos&userid=" + userId;
		if(full) {
			url += "&type=1";
		}
		return url;
	}
	
	public static String getUserInfoListUrl() {
		return baseUrl + "user.php?action=getUserInfoList";
	}
	
	public static String getRankListUrl(int pageNow, int limit, int rankType) {
		return baseUrl + "rank.php?action=rankList&type=" + rankType + "&pageNow=" + pageNow + "&limit=" + limit;
	}

	public static String getRecommendConfigUrl() {
		// Reads AppConstants.pushType at call time; the overload below takes the id as an
		// argument.
		return baseUrl + "config.php?action=getRecommendCon&recommendid=" + AppConstants.pushType;
	}

	public static String getRecommendConfigUrl(int pushType) {
		return baseUrl + "config.php?action=getRecommendCon&recommendid=" + pushType;
	}

	public static String getRecommendConfigVersionUrl(long version) {
		return baseUrl + "config.php?action=getReconmendConfig&v="+version;
	}

	public static String getLoginUrl(String phone, String password) {
		return baseUrl + "user.php?action=userLogin&userName=" + phone + "&userPwd=" + password;
	}
	
	public static String getLoginActionUrl() {
		return baseUrl + "user.php?action=userLogin";
	}
	
	public static String getRegisterUrl(String sex, int age) {
		return baseUrl + "user.php?action=userRegist&sex=" + sex + "&age=" + age;
	}
	
	public static String getRegistConfigUrl(String sex) {
		return baseUrl + "config.php?action=getRegistCon&sex=" + sex;
	}
	
	public static String getSetUserInfoUrl() {
		return baseUrl + "user.php?action=setUserInfo";
	}
	
	public static String getMarriageItemUrl(String userId) {
		return baseUrl + "user.php?action=getUserMarriageItem&userid=" + userId;
	}

	/**
	 * Always includes the user id and appends each filter only when it is non-empty, in a fixed
	 * order. For example, address "x" with every other field empty ends the query with "&addr=x".
	 */
	public static String setMarriageItemUrl(String userId, 
											String address, 
											String age,
											String height,
											String edu,
											String income) {
		StringBuilder builder = new StringBuilder(baseUrl + "user.php?action=setUserMarriageItem&userid=" + userId);
		if(!TextUtils.isEmpty(address)) {
			builder.append("&addr=" + address);
		}
		if(!TextUtils.isEmpty(age)) {
			builder.append("&age=" + age);
		}
		if(!TextUtils.isEmpty(height)) {
			builder.append("&height=" + height);
		}
		if(!TextUtils.isEmpty(edu)) {
			builder.append("&edu=" + edu);
		}
		if(!TextUtils.isEmpty(income)) {
			builder.append("&income=" + income);
		}
		return builder.toString();
	}
	
	public static String getQiniuUploadTokenUrl(String bucketName) {
		return baseUrl + "config.php?action=qiniuUploadToken&bucket=" + bucketName;
	}

	
	/**
	 * type=0; the other visit lists below use type 2 and 1 on the same action, and the variant
	 * after this one adds a visitid filter.
	 */
	public static String getVisitListUrl(String userId, int page, int limit) {
		return baseUrl + "user.php?action=getUserVisitList&userid=" + userId + "&type=0&page=" + page + "&limit=" + limit;
	}
	
	public static String getVisitListFromUrl(String userId, String fromUserId, int page, int limit) {
		return baseUrl + "user.php?action=getUserVisitList&userid=" + userId + "&visitid="+fromUserId+"&type=0&page=" + page + "&limit=" + limit;
	}

	public static String getVisitedListUrl(String userId, int page, int limit) {
		return baseUrl + "user.php?action=getUserVisitList&userid=" + userId + "&type=2&page=" + page + "&limit=" + limit;
	}
	
	public static String getVisitorListUrl(String userId, int page, int limit) {
		return baseUrl + "user.php?action=getUserVisitList&userid=" + userId + "&type=1&page=" + page + "&limit=" + limit;
	}
	
	/**
	 * Always sends type=0; when isAdd is false, del=1 is appended as well.
	 */
	public static String setVisitUrl(String userId, String toUserId, boolean isAdd) {
		String url = baseUrl + "user.php?action=setUserVisit&userid=" + userId + "&visitid=" + toUserId + "&type=0";
		if(!isAdd) {
			url += "&del=1";
		}
		return url;
	}

	/**
	 * Same action as setVisitUrl, but with type=1 and no del option.
	 */
	public static String setVisitConfirmUrl(String userId, String toUserId) {
		String url = baseUrl + "user.php?action=setUserVisit&userid=" + userId + "&visitid=" + toUserId + "&type=1";
		return url;
	}
	
	public static String getUserImageListUrl(String userId) {
		return baseUrl + "user.php?action=getUserImageList&userid=" + userId;
	}
	
	public static String setUserImageUrl() {
		return baseUrl + "user.php?action=setUserImage";
	}

	/**
	 * Returns exactly the setUserImage address, so both names point at one endpoint.
	 */
	public static String getUpdateImageUrl() {
		return setUserImageUrl();
	}
	
	public static String checkUpdateUrl() {
		// Sends AppConstants.buildCodename as the channel type, read at call time.
		return baseUrl + "config.php?action=checkUpdateConfig&type=1&channeltype=" + AppConstants.buildCodename;
	}
	
	public static String getUserReportUrl(String fromUserId, String toUserId, String content) {
		return baseUrl + "user.php?action=userReport&userid=" + fromUserId + "&reportId=" + toUserId + "&content=" + content;
	}
	
	public static String getBlackUserListUrl(String userId) {
		return baseUrl + "user.php?action=getBlackUserList&userid=" + userId;
	}
	
	/**
	 * The name and image of the blocked user follow the two ids, in this fixed order.
	 */
	public static String setBlackUserUrl(String fromUserId, String toUserId, String toUserName, String toUserImg) {
		String url = baseUrl + "user.php?action=setBlackUser&userid=" + fromUserId + "&blackid=" + toUserId;
		url += "&blackName=" + toUserName;
		url += "&blackImg=" + toUserImg;
		return url;
	}
	
	public static String deleteBlackUserUrl(String fromUserId, String toUserId) {
		String url = baseUrl + "user.php?action=deleteBlackUser&userid=" + fromUserId + "&blackid=" + toUserId;
		return url;
	}
	
	public static String getVisitCountUrl(String userId) {
		return baseUrl + "user.php?action=getUserVisitCount&userid=" + userId;
	}
	
	public static String getPrivilegeUrl() {
		return payBaseUrl + "privilege.php";
	}
	
	/**
	 * Ids 1, 2 and 99999 each get a fixed display name appended to the name parameter. Any other
	 * id falls back to the plain privilege page with neither id nor name; for example, id 3
	 * returns payBaseUrl plus "privilege.php".
	 */
	public static String getPrivilegeInfoUrl(int id) {
		String name = "";
		String url = payBaseUrl + "privilege_info.php?id=" + id + "&name=";
		if(id == 1) {
			name = "VIP会员";
			url += name;
			return url;
		}
		if(id == 2) {
			name = "包月写信";
			url += name;
			return url;
		}
		if(id == 99999) {
			name = "金币充值";
			url += name;
			return url;
		}
		url = getPrivilegeUrl();
		return url;
	}

	public static String getAlipayNotifyUrl() {
		return payBaseUrl + "alipayNew/notify_url.php";
	}

	public static String getAboutUrl() {
		// The host is written literally rather than read from webBaseUrl, so reassigning
		// webBaseUrl does not move this page; version and app name come from AppLess on each call.
		return "http://www.datingapp.example/app/about.php?version=" + AppLess.$vername() + "&platform=android&product=" + AppLess.$appname() + "&appid=" + AppConstants.buildCodename;
	}

	public static String getUserGuideUrl() {
		return webBaseUrl + "app/help/userGuide.html";
	}

	public static String getAntiCheatUrl() {
		// Literal host as well, independent of webBaseUrl; the same holds for the feedback,
		// protocol, gold and point help pages below.
		return "http://www.datingapp.example/app/help/antiCheat.html";
	}

	public static String getFeedbackUrl() {
		return "http://www.datingapp.example/app/feedback.php";
	}

	public static String getProtocolUrl() {
		return "http://www.datingapp.example/app/protocol.php?appname=" + AppLess.$appname();
	}

	public static String getGoldPrivilegeUrl(String clientId) {
		return payBaseUrl + "privilege_info.php?id=99999&gold=" + clientId;
	}

	public static String getShopUrl(String clientId) {
		return webBaseUrl + "shop/index.php?point=" + clientId;
	}

	public static String getGoldHelpUrl() {
		return "http://www.datingapp.example/app/help/gold.html";
	}

	public static String getPointHelpUrl() {
		return "http://www.datingapp.example/app/help/point.html";
	}

	public static String getLeaveAdventureUrl(String interest, String sex) {
		// The sex parameter comes from the current user loaded from AppSession, not from the sex
		// argument. Both type and count are added only when interest is non-empty, and count
		// carries the sex argument.
		String url = baseUrl + "found.php?action=leaveAdventure&userid=" + AppSession.getUserId() + "&sex=" + AppSession.loadCurrentUser(true).getSex();
		if (!TextUtils.isEmpty(interest)) {
			url+="&type="+interest;
			url+="&count="+sex;
		}
		return url;
	}

	public static String getNoticeListUrl(int pageNow, String marriageType, int limit) {
		// A null or empty marriageType leaves out the sex parameter; otherwise sex is placed
		// between page and limit.
		if (marriageType == null || marriageType.equals("")) {
			return baseUrl + "notice.php?action=getNoticeList&page=" + pageNow + "&limit=" + limit;
		} else {
			return baseUrl + "notice.php?action=getNoticeList&page=" + pageNow + "&sex=" + marriageType + "&limit=" + limit;
		}
	}

	public static String getUserNoticeUrl(String userId) {
		return baseUrl + "notice.php?action=getUserNotice&userid=" + userId;
	}

	/**
	 * Argument names differ from query keys: contact is sent as img and myOther as sex.
	 */
	public static String setUserNoticeUrl(String userId, String type, String myAdvantage, String likeFriend, String contact, String noticeContent, String myOther) {
		String str = baseUrl + "notice.php?action=setUserNotice&userid=" + userId + "&my_advantage="
				+ myAdvantage + "&like_friend=" + likeFriend + "&type=" + type + "&img="
				+ contact + "&user_content=" + noticeContent + "&sex=" + myOther;
		return str;
	}

	public static String getBrushListUrl(String userId) {
		return baseUrl + "notice.php?action=brushList&userid=" + userId;
	}

	public static String updatePersonalsUrl() {
		return baseUrl + "notice.php?action=updataUserRersonals";
	}

	public static String setUserAuthUrl(String identityId, String realname, String handheldPic) {
		return baseUrl + "user.php?action=setUserAuth&idCard=" + identityId + "&real_name=" + realname + "&img=" + handheldPic;
	}

	public static String getMobileAuthUrl(String mobile) {
		return baseUrl + "user.php?action=getMobileAuth&phone=" + mobile;
	}

	public static String setMobileAuthUrl(String authCode) {
		return baseUrl + "user.php?action=setUserMobileAuth&auth=" + authCode;
	}

	public static String findPwdUrl(String password) {
		return baseUrl + "user.php?action=findUserPwd&auth=" + password;
	}

	public static String getUserAuthListUrl() {
		return baseUrl + "user.php?action=getUserAuthList";
	}

	public static String bindAccountUrl(String username, String password) {
		return baseUrl + "user.php?action=bindUserAccount&user_name=" + username + "&user_pwd=" + password;
	}

	public static String alterPwdUrl(String newPwd, String oldPwd) {
		return baseUrl + "user.php?action=alterUserPwd&new_user_pwd=" + newPwd + "&old_user_pwd=" + oldPwd;
	}

	public static String getUserNameUrl(String name, String type) {
		return baseUrl + "user.php?action=getUserName&name=" + name + "&type=" + type;
	}

	public static String getPersonalsListUrl(int type, int pageNow, int limit) {
		return baseUrl + "notice.php?action=getUserRersonalsList&type=" + type + "&page=" + pageNow + "&limit=" + limit;
	}

	public static String getRandQaUrl(String toClientId,boolean hasAnswer) {
		// hasAnswer adds type=2; otherwise no type parameter is sent.
		return baseUrl + "user.php?action=getRandQa&to_client_id="+toClientId + (hasAnswer?"&type=2":"");
	}

	public static String getUserBindInfoUrl() {
		return baseUrl + "user.php?action=getUserBindInfo";
	}

	public static String getPowerListUrl() {
		return baseUrl + "user.php?action=userPowerList";
	}

	public static String updateBasicInfoUrl() {
		// The regist and type flags are fixed, so this address never changes with any input.
		return baseUrl + "user.php?action=updateUserBasicInfo&regist=1&type=android";
	}

	public static String getPresentMallUrl(int pageNow, int limit) {
		return baseUrl + "present.php?action=presentMallList&type=0&page=" +pageNow+"&limit="+limit;
	}

	public static String buyPresentUrl(String pid,String toId) {
		return baseUrl + "present.php?action=buyPresent&pid=" + pid + "&toid=" + toId;
	}

	public static String receivePresentUrl(String upid) {
		return baseUrl + "present.php?action=receivePresent&upid=" + upid;
	}

	public static String getPresentCountUrl() {
		return baseUrl + "present.php?action=getUserPresentCount";
	}

	public static String getTaskListUrl() {
		return baseUrl + "task.php?action=getTaskList&appid=" + AppConstants.buildCodename;
	}
	
	public static String getRecommendUrl(int random) {
		// A limit is sent only when random is positive; zero or a negative value leaves it out.
		return baseUrl + "user.php?action=getRecommend"+(random>0 ? "&limit="+random:"");
	}

	public static String pushAllMsgUrl() {
		return baseUrl + "found.php?action=pushAllMsg";
	}

	public static String finishTaskUrl(String taskId) {
		return baseUrl + "task.php?action=finishTask&appid=" + AppConstants.buildCodename + "&tid=" + taskId;
	}

	public static String receiveRewardUrl(String taskId) {
		return baseUrl + "task.php?action=receiveReward&appid=" + AppConstants.buildCodename + "&tid=" + taskId;
	}

	public static String statisticsTaskUrl(String taskId) {
		return baseUrl + "task.php?action=statisticsTask&appid=" + AppConstants.buildCodename + "&tid=" + taskId;
	}

	public static String getReceivePresentListUrl(String userId,int type, int pageNow, int limit) {
		// A type of -1 omits the state parameter; any other value, including 0, is sent as state.
		boolean all = (type == -1);
		return baseUrl + "present.php?action=getUserReceivePresentList&userid="+userId+"&page="+pageNow+"&limit="+limit + (all? "" : ("&state="+type));
	}

	public static String getUserGuide3Url() {
		return webBaseUrl + "app/help/userGuide_3_4.html";
	}

	public static String buyPictureUrl(String toId, int price, String imgUrl) {
		return baseUrl + "found.php?action=buyPicture&to_id=" + toId + "&price=" + price + "&img_url=" + imgUrl;
	}

	public static String getSignUrl() {
		return payBaseUrl + "nowpayal/sign.php";
	}

	public static String getHornRuleUrl(){
		return webBaseUrl + "app/help/hornRule.html";
	}
}
