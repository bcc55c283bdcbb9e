// Result of user.php?action=getUserBindInfo: the bound account name and phone.
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

public class UserBind {
    @Key
    private String user_name;
    @Key
    private String phone;

    public String getUser_name() {
        return user_name;
    }

    public String getPhone() {
        return phone;
    }
}
