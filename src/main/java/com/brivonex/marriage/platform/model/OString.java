package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

/**
 * Wraps the single "success" JSON key, kept as a string rather than a boolean.
 */
public class OString {
    @Key
    private String success;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
