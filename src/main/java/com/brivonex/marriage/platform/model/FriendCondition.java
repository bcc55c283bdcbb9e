package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

/**
 * Partner-preference criteria parsed from JSON. Every field, including age, height and income, is
 * a string, so ranges and levels are whatever text the server sends. A key missing from the
 * response leaves its field null.
 */
public class FriendCondition {
    @Key
    private String id;
    @Key
    private String friend_addr;
    @Key
    private String friend_age;
    @Key
    private String friend_height;
    @Key
    private String friend_edu;
    @Key
    private String friend_income;
    @Key
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFriend_addr() {
        return friend_addr;
    }

    public void setFriend_addr(String friend_addr) {
        this.friend_addr = friend_addr;
    }

    public String getFriend_age() {
        return friend_age;
    }

    public void setFriend_age(String friend_age) {
        this.friend_age = friend_age;
    }

    public String getFriend_height() {
        return friend_height;
    }

    public void setFriend_height(String friend_height) {
        this.friend_height = friend_height;
    }

    public String getFriend_edu() {
        return friend_edu;
    }

    public void setFriend_edu(String friend_edu) {
        this.friend_edu = friend_edu;
    }

    public String getFriend_income() {
        return friend_income;
    }

    public void setFriend_income(String friend_income) {
        this.friend_income = friend_income;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
