package com.brivonex.marriage.platform.widget.slidecard;

import com.brivonex.marriage.platform.model.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一张卡片：卡片上的用户和其中被勾选的用户
 */
public class CardDataItem implements Serializable {

    public List<User> users;
    public List<User> selectedUsers = new ArrayList<>();
}
