package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

/**
 * Registration question parsed from JSON. sort is a string, so ordering by it compares text unless
 * it is parsed first: "10" sorts before "9".
 */
public class RegisterQa {
    @Key
    private String qa_title;
    @Key
    private String sort;
    @Key
    private String qa_type;

    public String getQa_title() {
        return qa_title;
    }

    public void setQa_title(String qa_title) {
        this.qa_title = qa_title;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getQa_type() {
        return qa_type;
    }

    public void setQa_type(String qa_type) {
        this.qa_type = qa_type;
    }
}
