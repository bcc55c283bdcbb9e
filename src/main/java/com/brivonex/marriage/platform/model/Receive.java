package com.brivonex.marriage.platform.model;

import org.litepal.crud.DataSupport;

/**
 * LitePal row tying a sender and a receiver client id to a present_upid. All three are strings and
 * stay null until set.
 */
public class Receive extends DataSupport {
    private String from_client_id;
    private String to_client_id;
    private String present_upid;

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

    public String getPresent_upid() {
        return present_upid;
    }

    public void setPresent_upid(String present_upid) {
        this.present_upid = present_upid;
    }
}
