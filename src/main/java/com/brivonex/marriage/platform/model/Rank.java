package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class Rank extends DataSupport implements Serializable {
    @Key
    private String rich;
    @Key
    private String goddess;
    @Key
    private String zy;
    private String userid;
    private String time;

    /**
     * A no-argument constructor is needed for reflective creation by the JSON parser and LitePal.
     */
    public Rank() {
    }

    /**
     * The argument order differs from the field order: userid and time come first.
     */
    public Rank(String userid, String time, String rich, String goddess, String zy) {
        this.userid = userid;
        this.time = time;
        this.rich = rich;
        this.goddess = goddess;
        this.zy = zy;
    }

    public String getRich() {
        return rich;
    }

    public void setRich(String rich) {
        this.rich = rich;
    }

    public String getGoddess() {
        return goddess;
    }

    public void setGoddess(String goddess) {
        this.goddess = goddess;
    }

    public String getZy() {
        return zy;
    }

    public void setZy(String zy) {
        this.zy = zy;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
