// A user's profile as the API sends it (getUserInfo, getUserInfos, user lists, login/register).
// Parsed by google-http-client; AppSession serializes the current user, so it is Serializable.
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;
import java.io.Serializable;
import java.util.List;

public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    @Key
    private String id;
    @Key
    private String user_name;
    @Key
    private String user_pwd;
    @Key
    private String sex;
    @Key
    private String age;
    @Key
    private String height;
    @Key
    private String weight;
    @Key
    private String addr;
    @Key
    private String location;
    @Key
    private String income;
    @Key
    private String edu;
    @Key
    private String job;
    @Key
    private String marriage;
    @Key
    private String house;
    @Key
    private String car;
    @Key
    private String body;
    @Key
    private String sign;
    @Key
    private String nation;
    @Key
    private String user_blood_type;
    @Key
    private String far_love;
    @Key
    private String friend_char;
    @Key
    private String intimacy;
    @Key
    private String parents_live;
    @Key
    private String want_child;
    @Key
    private String smoking;
    @Key
    private String drink;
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
    private String img;
    @Key
    private String img_p;
    @Key
    private String img_pass;
    @Key
    private String phone_pass;
    @Key
    private String video_url;
    @Key
    private String video_p;
    @Key
    private String audio_url;
    @Key
    private String is_vip;
    @Key
    private String vip_time;
    @Key
    private String msg;
    @Key
    private String msg_time;
    @Key
    private String currency;
    @Key
    private String point;
    @Key
    private String integrity;
    @Key
    private String hot;
    @Key
    private String distance;
    @Key
    private String count;
    @Key
    private String wechat;
    @Key
    private String last_login;
    @Key
    private String login_time;
    @Key
    private Rank rank;
    @Key
    private List<Album> image_list;
    @Key
    private List<Present> present_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_pwd() {
        return user_pwd;
    }

    public String getSex() {
        return sex;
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

    public String getWeight() {
        return weight;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLocation() {
        return location;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getNation() {
        return nation;
    }

    public String getUser_blood_type() {
        return user_blood_type;
    }

    public void setUser_blood_type(String user_blood_type) {
        this.user_blood_type = user_blood_type;
    }

    public String getFar_love() {
        return far_love;
    }

    public void setFar_love(String far_love) {
        this.far_love = far_love;
    }

    public String getFriend_char() {
        return friend_char;
    }

    public String getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy;
    }

    public String getParents_live() {
        return parents_live;
    }

    public void setParents_live(String parents_live) {
        this.parents_live = parents_live;
    }

    public String getWant_child() {
        return want_child;
    }

    public void setWant_child(String want_child) {
        this.want_child = want_child;
    }

    public String getSmoking() {
        return smoking;
    }

    public String getDrink() {
        return drink;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg_p() {
        return img_p;
    }

    public String getImg_pass() {
        return img_pass;
    }

    public void setImg_pass(String img_pass) {
        this.img_pass = img_pass;
    }

    public String getPhone_pass() {
        return phone_pass;
    }

    public void setPhone_pass(String phone_pass) {
        this.phone_pass = phone_pass;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_p() {
        return video_p;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_time() {
        return vip_time;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg_time() {
        return msg_time;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getIntegrity() {
        return integrity;
    }

    public String getHot() {
        return hot;
    }

    public String getDistance() {
        return distance;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getWechat() {
        return wechat;
    }

    public String getLast_login() {
        return last_login;
    }

    public String getLogin_time() {
        return login_time;
    }

    public Rank getRank() {
        return rank;
    }

    public List<Album> getImage_list() {
        return image_list;
    }

    public List<Present> getPresent_list() {
        return present_list;
    }

    public void setPresent_list(List<Present> present_list) {
        this.present_list = present_list;
    }

}
