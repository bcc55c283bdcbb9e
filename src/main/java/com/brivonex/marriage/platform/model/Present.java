// A present, either received by a user (id is the upid, from_id "10000" is the official account)
// or offered in the present mall (present_id, gold, num, us_prod_id).
// Held by User, which is serialized, so it is Serializable.
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;
import java.io.Serializable;

public class Present implements Serializable {

    private static final long serialVersionUID = 1L;

    @Key
    private String id;
    @Key
    private String from_id;
    @Key
    private String from_user_img;
    @Key
    private String from_user_name;
    @Key
    private String present_id;
    @Key
    private String present_name;
    @Key
    private String point;
    @Key
    private String create_time;
    @Key
    private String state;
    @Key
    private String img_url;
    @Key
    private String gold;
    @Key
    private String num;
    @Key
    private String us_prod_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getFrom_user_img() {
        return from_user_img;
    }

    public String getFrom_user_name() {
        return from_user_name;
    }

    public String getPresent_id() {
        return present_id;
    }

    public String getPresent_name() {
        return present_name;
    }

    public void setPresent_name(String present_name) {
        this.present_name = present_name;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getGold() {
        return gold;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUs_prod_id() {
        return us_prod_id;
    }
}
