package com.brivonex.marriage.platform.webservices.json.wapper;

import com.google.api.client.util.Key;

/**
 * 分页信息，pageLastNum为最后一页的页码
 */
public class PagerJson {

    @Key
    private int pageLastNum;

    public int getPageLastNum() {
        return pageLastNum;
    }
}
