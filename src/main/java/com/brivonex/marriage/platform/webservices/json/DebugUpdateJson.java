// The debug build's update file, a flat object: {vercode, vername, download, log}.
package com.brivonex.marriage.platform.webservices.json;

import com.google.api.client.util.Key;

public class DebugUpdateJson {
    @Key
    private int vercode;
    @Key
    private String vername;
    @Key
    private String download;
    @Key
    private String log;

    public int getVercode() {
        return vercode;
    }

    public String getVername() {
        return vername;
    }

    public String getDownload() {
        return download;
    }

    public String getLog() {
        return log;
    }
}
