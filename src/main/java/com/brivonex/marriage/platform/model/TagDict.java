package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * Tag lists under the "boy" and "girl" JSON keys. A missing key leaves that list null.
 */
public class TagDict {
    @Key
    private List<Tag> boy;
    @Key
    private List<Tag> girl;

    public List<Tag> getBoy() {
        return boy;
    }

    public void setBoy(List<Tag> boy) {
        this.boy = boy;
    }

    public List<Tag> getGirl() {
        return girl;
    }

    public void setGirl(List<Tag> girl) {
        this.girl = girl;
    }

}
