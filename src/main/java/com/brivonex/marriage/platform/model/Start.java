// The splash image from config.php?action=getRecommendCon&recommendid=1. Kept locally with LitePal.
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;
import org.litepal.crud.DataSupport;

public class Start extends DataSupport {
    @Key
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
