// A chat socket frame and the stored chat message. The @Key fields are the frame keys (parsed with
// google-http-client); the local_* fields without @Key are device-only state. Kept with LitePal;
// Serializable because a chat screen passes it in a Bundle.
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;
import java.io.Serializable;
import org.litepal.crud.DataSupport;

public class Message extends DataSupport implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    @Key
    private String type;
    @Key
    private String media;
    @Key
    private String content;
    @Key
    private String from_client_id;
    @Key
    private String to_client_id;
    @Key
    private String guid;
    @Key
    private String code;
    @Key
    private String time;
    @Key
    private String img;
    @Key
    private String user_name;
    @Key
    private String is_vip;
    @Key
    private String alt;
    @Key
    private String duration;
    @Key
    private String options;
    @Key
    private String present_upid;
    @Key
    private String present_name;
    @Key
    private String present_img;
    @Key
    private String message_id;
    @Key
    private String online_msg;
    @Key
    private String rating;
    @Key
    private String token;
    @Key
    private int burn;
    @Key
    private int price;
    @Key
    private int local_message;
    @Key
    private int local_status;
    @Key
    private int local_show_time;
    @Key
    private int local_recommend_user;
    private String alert;
    private String local_img;
    private String local_audio;
    private long local_audio_size;
    private int read;
    private int local_burn_paid;
    private int local_burn_read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom_client_id() {
        return from_client_id;
    }

    public void setFrom_client_id(String from_client_id) {
        this.from_client_id = from_client_id;
    }

    public String getTo_client_id() {
        return to_client_id;
    }

    public void setTo_client_id(String to_client_id) {
        this.to_client_id = to_client_id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getPresent_upid() {
        return present_upid;
    }

    public void setPresent_upid(String present_upid) {
        this.present_upid = present_upid;
    }

    public String getPresent_name() {
        return present_name;
    }

    public void setPresent_name(String present_name) {
        this.present_name = present_name;
    }

    public String getPresent_img() {
        return present_img;
    }

    public void setPresent_img(String present_img) {
        this.present_img = present_img;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getOnline_msg() {
        return online_msg;
    }

    public void setOnline_msg(String online_msg) {
        this.online_msg = online_msg;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getBurn() {
        return burn;
    }

    public void setBurn(int burn) {
        this.burn = burn;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getLocal_message() {
        return local_message;
    }

    public void setLocal_message(int local_message) {
        this.local_message = local_message;
    }

    public int getLocal_status() {
        return local_status;
    }

    public void setLocal_status(int local_status) {
        this.local_status = local_status;
    }

    public int getLocal_show_time() {
        return local_show_time;
    }

    public void setLocal_show_time(int local_show_time) {
        this.local_show_time = local_show_time;
    }

    public int getLocal_recommend_user() {
        return local_recommend_user;
    }

    public void setLocal_recommend_user(int local_recommend_user) {
        this.local_recommend_user = local_recommend_user;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getLocal_img() {
        return local_img;
    }

    public void setLocal_img(String local_img) {
        this.local_img = local_img;
    }

    public String getLocal_audio() {
        return local_audio;
    }

    public void setLocal_audio(String local_audio) {
        this.local_audio = local_audio;
    }

    public long getLocal_audio_size() {
        return local_audio_size;
    }

    public void setLocal_audio_size(long local_audio_size) {
        this.local_audio_size = local_audio_size;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getLocal_burn_paid() {
        return local_burn_paid;
    }

    public void setLocal_burn_paid(int local_burn_paid) {
        this.local_burn_paid = local_burn_paid;
    }

    public int getLocal_burn_read() {
        return local_burn_read;
    }

    public void setLocal_burn_read(int local_burn_read) {
        this.local_burn_read = local_burn_read;
    }
}
