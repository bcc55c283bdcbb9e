/*
 * Builds cache key strings for user lists, keyed by a hash of their URL, and for rank pages.
 */
package com.brivonex.marriage.platform.common;

import com.jayfeng.lesscode.core.EncodeLess;

public class CacheKeys {
    public static String getUserListKey(String url) {
        return "user_list_" + EncodeLess.$md5(url);
    }

    public static String getRankListKey(int kind, int page, int count) {
        // For example, kind 2, page 1 and count 20 give rank_list_p_2_1_20.
        return "rank_list_p_" + kind + "_" + page + "_" + count;
    }
}
