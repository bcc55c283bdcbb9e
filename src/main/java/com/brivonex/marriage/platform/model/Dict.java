// Global dictionary from config.php?action=getReconmendConfig (also the asset global_dict.json):
// the option lists of the profile forms, the greeting texts (bmsg, gmsg), the favourite limit and the banned chat words.
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;
import java.util.List;

public class Dict {
    @Key
    private List<String> edu;
    @Key
    private List<String> income;
    @Key
    private List<String> job;
    @Key
    private List<String> marriage;
    @Key
    private List<String> house;
    @Key
    private List<String> car;
    @Key
    private List<String> sign;
    @Key
    private List<String> body;
    @Key
    private List<String> far_love;
    @Key
    private List<String> intimacy;
    @Key
    private List<String> parents_live;
    @Key
    private List<String> want_child;
    @Key
    private List<String> user_blood_type;
    @Key
    private List<String> bmsg;
    @Key
    private List<String> gmsg;
    @Key
    private int fav_num;
    @Key
    private String ban_words;

    public List<String> getEdu() {
        return edu;
    }

    public void setEdu(List<String> edu) {
        this.edu = edu;
    }

    public List<String> getIncome() {
        return income;
    }

    public void setIncome(List<String> income) {
        this.income = income;
    }

    public List<String> getJob() {
        return job;
    }

    public void setJob(List<String> job) {
        this.job = job;
    }

    public List<String> getMarriage() {
        return marriage;
    }

    public void setMarriage(List<String> marriage) {
        this.marriage = marriage;
    }

    public List<String> getHouse() {
        return house;
    }

    public void setHouse(List<String> house) {
        this.house = house;
    }

    public List<String> getCar() {
        return car;
    }

    public void setCar(List<String> car) {
        this.car = car;
    }

    public List<String> getSign() {
        return sign;
    }

    public void setSign(List<String> sign) {
        this.sign = sign;
    }

    public List<String> getBody() {
        return body;
    }

    public void setBody(List<String> body) {
        this.body = body;
    }

    public List<String> getFar_love() {
        return far_love;
    }

    public void setFar_love(List<String> far_love) {
        this.far_love = far_love;
    }

    public List<String> getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(List<String> intimacy) {
        this.intimacy = intimacy;
    }

    public List<String> getParents_live() {
        return parents_live;
    }

    public void setParents_live(List<String> parents_live) {
        this.parents_live = parents_live;
    }

    public List<String> getWant_child() {
        return want_child;
    }

    public void setWant_child(List<String> want_child) {
        this.want_child = want_child;
    }

    public List<String> getUser_blood_type() {
        return user_blood_type;
    }

    public void setUser_blood_type(List<String> user_blood_type) {
        this.user_blood_type = user_blood_type;
    }

    public List<String> getBmsg() {
        return bmsg;
    }

    public List<String> getGmsg() {
        return gmsg;
    }

    public int getFav_num() {
        return fav_num;
    }

    /**
     * Words not allowed in chat messages, separated by "|".
     */
    public String getBanWords() {
        return ban_words;
    }
}
