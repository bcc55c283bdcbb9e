// A chat conversation of the signed-in user (me_user_id) with another user (user_id): summary of the
// latest message, unread count and notice/recommend flags. Kept locally with LitePal, with its
// messages as a one-to-many association.
package com.brivonex.marriage.platform.model;

import java.util.ArrayList;
import java.util.List;
import org.litepal.crud.DataSupport;

public class Conversation extends DataSupport {
    private long id;
    private String user_id;
    private String me_user_id;
    private String user_name;
    private String img;
    private String is_vip;
    private String content;
    private String media;
    private String time;
    private int burn;
    private int notice;
    private int recommend;
    private int unread_count;
    private List<Message> messageList = new ArrayList<Message>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMe_user_id() {
        return me_user_id;
    }

    public void setMe_user_id(String me_user_id) {
        this.me_user_id = me_user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getBurn() {
        return burn;
    }

    public void setBurn(int burn) {
        this.burn = burn;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public List<Message> getMessageList() {
        return messageList;
    }
}
