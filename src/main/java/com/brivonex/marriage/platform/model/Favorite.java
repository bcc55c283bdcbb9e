package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

/**
 * Favourite entry parsed from JSON. Every value is held as the string received.
 */
public class Favorite {
    @Key
    private String id;
    @Key
    private String user_id;
    @Key
    private String another_userId;
    @Key
    private String another_userName;
    @Key
    private String another_userImg;
    @Key
    private String type;
    @Key
    private String create_time;

    @Key
    private String del;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAnother_userId() {
        return another_userId;
    }

    public void setAnother_userId(String another_userId) {
        this.another_userId = another_userId;
    }

    public String getAnother_userName() {
        return another_userName;
    }

    public void setAnother_userName(String another_userName) {
        this.another_userName = another_userName;
    }

    public String getAnother_userImg() {
        return another_userImg;
    }

    public void setAnother_userImg(String another_userImg) {
        this.another_userImg = another_userImg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

    /**
     * Age, height, weight and income of the other user are strings, so they must be parsed before
     * any numeric comparison.
     */
    @Key
    private String another_age;
    @Key
    private String another_height;
    @Key
    private String another_weight;
    @Key
    private String another_income;

    public String getAnother_age() {
        return another_age;
    }

    public void setAnother_age(String another_age) {
        this.another_age = another_age;
    }

    public String getAnother_height() {
        return another_height;
    }

    public void setAnother_height(String another_height) {
        this.another_height = another_height;
    }

    public String getAnother_weight() {
        return another_weight;
    }

    public void setAnother_weight(String another_weight) {
        this.another_weight = another_weight;
    }

    public String getAnother_income() {
        return another_income;
    }

    public void setAnother_income(String another_income) {
        this.another_income = another_income;
    }

    /**
     * Equality rests only on another_userId: id, owner, type and del are ignored. A null argument
     * gives false. This lets List.contains and indexOf find an entry by the other user alone.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj==null)return false;
        if(!(obj instanceof Favorite))return false;
        String other = ((Favorite) obj).getAnother_userId();
        return getAnother_userId() == null ? other == null : getAnother_userId().equals(other);
    }
}
