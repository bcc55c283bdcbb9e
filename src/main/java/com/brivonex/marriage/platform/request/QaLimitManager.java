/*
 * Keeps records in the LitePal local database for pairs of users, each keyed by the current user
 * id from AppSession and another user's id. It stores limit entries with a time, agreement entries
 * with a time, and reply entries with an mid. isLimited and hasRecentAgreed apply a thirty-minute
 * window to the stored times, while hasReplied only checks that a record exists. Every query reads
 * the AppSession user id at call time, so records saved under one user are not found after
 * switching users.
 */
package com.brivonex.marriage.platform.request;

import com.brivonex.marriage.platform.model.PrivateQaAgreed;
import com.brivonex.marriage.platform.model.QaLimit;
import com.brivonex.marriage.platform.model.QaReplied;
import com.brivonex.marriage.platform.common.AppSession;

import java.util.List;

import org.litepal.crud.DataSupport;

public class QaLimitManager {
	private QaLimitManager() {
		
	}
	
	private static QaLimitManager instance;
	
	public static QaLimitManager getInstance() {
		if (instance == null) {
			synchronized (QaLimitManager.class) {
				if (instance == null) {
					instance = new QaLimitManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 保存限制
	 */
	public boolean saveQaLimit(String userId) {
		QaLimit qaLimit = new QaLimit();
		qaLimit.setMe_user_id(AppSession.getUserId());
		qaLimit.setUser_id(userId);
		qaLimit.setCreate_time(System.currentTimeMillis());
		return qaLimit.save();
	}
	
	
	/**
	 * Returns true when the pair has two or more limit records and the newest is at most 30
	 * minutes (1800000 ms) old. Example: records saved at minute 0 and minute 20, then checked at
	 * minute 40, give a newest age of 20 minutes, so the result is true. Checked at minute 51, the
	 * age is 31 minutes, so every record for the pair is deleted and the result is false, which
	 * starts the count again. With zero or one record the result is always false.
	 */
	public boolean isLimited(String userId) {
		// Sorting by id descending puts the most recently saved record at index 0. The list and
		// the count come from two separate queries.
		List<QaLimit> qaLimits = DataSupport.where("me_user_id = ? and user_id = ?", AppSession.getUserId(), userId)
				.order("id desc").find(QaLimit.class);
		int count = DataSupport.where("me_user_id = ? and user_id = ?", AppSession.getUserId(), userId)
				.count(QaLimit.class);
		if (count >= 2) {
			QaLimit qaLimit = qaLimits.get(0);
			// 最近一条记录超过三十分钟则清除限制
			if (System.currentTimeMillis() - qaLimit.getCreate_time() > 1800000L) {
				clearQaLimit(userId);
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * 清理限制
	 */
	public int clearQaLimit(String userId) {
		// Deletes only this pair's limit records and returns how many rows were removed.
		return DataSupport.deleteAll(QaLimit.class, "me_user_id = ? and user_id = ?", AppSession.getUserId(), userId);
	}

	/**
	 * 保存同意记录
	 */
	public boolean saveAgreed(String userId) {
		PrivateQaAgreed agreed = new PrivateQaAgreed();
		agreed.setMe_user_id(AppSession.getUserId());
		agreed.setUser_id(userId);
		agreed.setCreate_time(System.currentTimeMillis());
		return agreed.save();
	}

	/**
	 * 三十分钟内存在请求
	 */
	public boolean hasRecentAgreed(String userId) {
		// The cutoff is 30 minutes before now. Only records with create_time strictly after it
		// count as recent.
		long recentTime = System.currentTimeMillis() - 1800000L;
		// The where placeholders take strings, so the cutoff is turned into text by appending an
		// empty string.
		int count = DataSupport.where("me_user_id = ? and user_id = ? and create_time > ?", AppSession.getUserId(), userId, recentTime + "")
				.count(PrivateQaAgreed.class);
		if (count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 保存以回复记录
	 */
	public boolean saveReplied(String userId, int mid) {
		// No time is stored and each call saves a new row. Repeated saves are harmless to
		// hasReplied, which only checks for a count above zero.
		QaReplied qaReplied = new QaReplied();
		qaReplied.setMe_user_id(AppSession.getUserId());
		qaReplied.setUser_id(userId);
		qaReplied.setMid(mid);
		return qaReplied.save();
	}

	/**
	 * 是否回复过
	 */
	public boolean hasReplied(String userId, int mid) {
		// mid is turned into text by appending an empty string, because the where placeholders
		// take strings.
		int count = DataSupport.where("me_user_id = ? and user_id = ? and mid = ?", AppSession.getUserId(), userId, mid
				+"").count(QaReplied.class);
		if (count > 0) {
			return true;
		}
		return false;
	}
}
