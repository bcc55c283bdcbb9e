package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

import java.util.Iterator;
import java.util.List;

public class UserPower {
    @Key
    private List<String> privilege_id;

    public List<String> getPrivilege_id() {
        return privilege_id;
    }

    public void setPrivilege_id(List<String> privilege_id) {
        this.privilege_id = privilege_id;
    }

    /**
     * Joins the ids with a trailing comma: ["3","7"] gives "3,7,". An empty list gives "", and a
     * null list throws NullPointerException.
     */
    public String toString(){
        String result = "";
        Iterator<String> it = privilege_id.iterator();
        while (it.hasNext()) {
            result += it.next() + ",";
        }
        return result;
    }
}
