// The result of notice.php?action=getNoticeList: {"data": {"male": [...], "female": [...]}}.
package com.brivonex.marriage.platform.webservices.json;

import com.google.api.client.util.Key;

public class NewPersonalsDataListJson {
    @Key
    private NewPersonalsDataJson data;

    public NewPersonalsDataJson getData() {
        return data;
    }
}
