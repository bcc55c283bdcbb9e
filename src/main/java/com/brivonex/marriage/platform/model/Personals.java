// An entry of the personals (notice) ranking: the user's brief data, score (count), last update
// (unix seconds) and, from getUserNotice, the user's own place (number).
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

public class Personals {
    @Key
    private String id;
    @Key
    private String img;
    @Key
    private String user_name;
    @Key
    private String age;
    @Key
    private String height;
    @Key
    private String addr;
    @Key
    private String count;
    @Key
    private String update_time;
    @Key
    private String number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getNumber() {
        return number;
    }
}
