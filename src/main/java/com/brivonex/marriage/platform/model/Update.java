// A released version from the update check: versioncode, apk path, change log, upgrade "1" forced.
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

public class Update {
    @Key
    private String versioncode;
    @Key
    private String path;
    @Key
    private String intro;
    @Key
    private String upgrade;

    public String getVersioncode() {
        return versioncode;
    }

    public String getPath() {
        return path;
    }

    public String getIntro() {
        return intro;
    }

    public String getUpgrade() {
        return upgrade;
    }
}
