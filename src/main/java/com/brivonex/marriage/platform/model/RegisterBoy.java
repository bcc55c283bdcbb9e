package com.brivonex.marriage.platform.model;

import java.io.Serializable;
import java.util.List;

/**
 * 注册问卷的进度：问题列表（含已选答案）、当前问题序号和昵称，在注册页面之间传递
 */
public class RegisterBoy implements Serializable {
    private int index;
    private List<RegisterBoyQaModel> list;
    private String nickname;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<RegisterBoyQaModel> getList() {
        return list;
    }

    public void setList(List<RegisterBoyQaModel> list) {
        this.list = list;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
