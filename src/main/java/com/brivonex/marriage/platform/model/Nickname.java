// Nickname parts (asset nickname.json): comma separated adjectives and nouns.
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

public class Nickname {
    @Key
    private String adjective;
    @Key
    private String noun;

    public String getAdjective() {
        return adjective;
    }

    public String getNoun() {
        return noun;
    }
}
