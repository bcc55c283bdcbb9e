package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * Verification flags and credit level parsed from JSON. Every value except the id is a float and
 * stays 0 when its key is absent. Serializable, so it can go through Java object serialization.
 */
public class Certification implements Serializable {
    @Key
    private String id;
    @Key
    private float idcard_pass;
    @Key
    private float img_pass;
    @Key
    private float phone_pass;
    @Key
    private float info;
    @Key
    private float credit_level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getIdcard_pass() {
        return idcard_pass;
    }

    public void setIdcard_pass(float idcard_pass) {
        this.idcard_pass = idcard_pass;
    }

    public float getImg_pass() {
        return img_pass;
    }

    public void setImg_pass(float img_pass) {
        this.img_pass = img_pass;
    }

    public float getPhone_pass() {
        return phone_pass;
    }

    public void setPhone_pass(float phone_pass) {
        this.phone_pass = phone_pass;
    }

    public float getInfo() {
        return info;
    }

    public void setInfo(float info) {
        this.info = info;
    }

    public float getCredit_level() {
        return credit_level;
    }

    public void setCredit_level(float credit_level) {
        this.credit_level = credit_level;
    }
}
