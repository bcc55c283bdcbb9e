package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

public class Black {
    /**
     * Because of the capital letter, the JSON key must be "Id", not "id".
     */
    @Key
    private String Id;
    @Key
    private String user_id;
    @Key
    private String black_id;
    @Key
    private String black_name;
    @Key
    private String black_img;
    @Key
    private String create_time;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBlack_id() {
        return black_id;
    }

    public void setBlack_id(String black_id) {
        this.black_id = black_id;
    }

    public String getBlack_name() {
        return black_name;
    }

    public void setBlack_name(String black_name) {
        this.black_name = black_name;
    }

    public String getBlack_img() {
        return black_img;
    }

    public void setBlack_img(String black_img) {
        this.black_img = black_img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
