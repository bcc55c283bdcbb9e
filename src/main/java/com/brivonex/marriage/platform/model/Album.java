// One album photo of a user: its id, image key and review state ("0" reviewing, "1" passed).
// Held by User, which is serialized, so it is Serializable.
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;
import java.io.Serializable;

public class Album implements Serializable {

    private static final long serialVersionUID = 1L;

    @Key
    private String id;
    @Key
    private String img_url;
    @Key
    private String audit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getAudit() {
        return audit;
    }
}
