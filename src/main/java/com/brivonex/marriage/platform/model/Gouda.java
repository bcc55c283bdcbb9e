package com.brivonex.marriage.platform.model;

import org.litepal.crud.DataSupport;

/**
 * LitePal row storing a target client id with a long time value.
 */
public class Gouda extends DataSupport {
    private String to_client_id;

    public String getTo_client_id() {
        return to_client_id;
    }

    public void setTo_client_id(String to_client_id) {
        this.to_client_id = to_client_id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private long time;
}
