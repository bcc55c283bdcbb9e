/*
 * Replacement for the Qiniu Android SDK's ResponseInfo (the served SDK dials fixed public
 * addresses): the outcome of one upload, the HTTP status and the error text if any.
 */
package com.qiniu.android.http;

public final class ResponseInfo {

    /** HTTP status of the upload, or -1 when no answer was received. */
    public final int statusCode;
    /** Error text from the server or the connection, null on success. */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
    }
}
