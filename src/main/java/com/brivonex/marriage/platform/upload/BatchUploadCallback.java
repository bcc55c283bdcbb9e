package com.brivonex.marriage.platform.upload;

/**
 * Outcome of each image of a batch upload, by its index in the batch.
 */
public interface BatchUploadCallback {

    void onOneSuccess(int index);

    void onOneFailure(int index);
}
