package com.brivonex.marriage.platform.model;

import org.litepal.crud.DataSupport;

/**
 * LitePal row linking a user id to a day, both stored as plain strings.
 */
public class AdventurePairLimit extends DataSupport {
    private String me_user_id;
    private String today;

    public String getMe_user_id() {
        return me_user_id;
    }

    public void setMe_user_id(String me_user_id) {
        this.me_user_id = me_user_id;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }
}
