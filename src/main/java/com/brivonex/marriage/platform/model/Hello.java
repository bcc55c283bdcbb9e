package com.brivonex.marriage.platform.model;

import org.litepal.crud.DataSupport;

/**
 * LitePal row recording one client-to-client entry with sender, receiver and a long time. The time
 * is 0 until it is set.
 */
public class Hello extends DataSupport {
    private String from_client_id;
    private String to_client_id;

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private long time;
}
