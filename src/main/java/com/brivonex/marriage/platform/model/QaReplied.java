package com.brivonex.marriage.platform.model;

import org.litepal.crud.DataSupport;

/**
 * LitePal row linking two user ids with an int mid. mid is 0 when it has never been set.
 */
public class QaReplied extends DataSupport {
    private String me_user_id;
    private String user_id;
    private int mid;

    public String getMe_user_id() {
        return me_user_id;
    }

    public void setMe_user_id(String me_user_id) {
        this.me_user_id = me_user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }
}
