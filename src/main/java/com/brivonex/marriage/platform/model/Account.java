// An account id that registered on this device. Kept locally with LitePal.
package com.brivonex.marriage.platform.model;

import org.litepal.crud.DataSupport;

public class Account extends DataSupport {
    private String account;

    public void setAccount(String account) {
        this.account = account;
    }
}
