package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

/**
 * All three counts arrive as strings, so they must be parsed before any arithmetic. A key missing
 * from the response leaves its field null.
 */
public class FavoriteCount {
    /*
    * 收藏
    * */
    @Key
    private String favorite;
    /*
    * 被收藏
    * */
    @Key
    private String favorited;

    public String getVisit() {
        return visit;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }

    @Key
    private String visit;//访问

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getFavorited() {
        return favorited;
    }

    public void setFavorited(String favorited) {
        this.favorited = favorited;
    }
}
