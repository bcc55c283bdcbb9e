// An ad slide from config.php?action=getRecommendCon: slide id, target url, title and image path.
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

public class RecommendCon {
    @Key
    private String cid;
    @Key
    private String url;
    @Key
    private String title;
    @Key
    private String img;

    public String getCid() {
        return cid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
