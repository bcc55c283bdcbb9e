package com.brivonex.marriage.platform.webservices.json.wapper;

import com.google.api.client.util.Key;

import java.util.ArrayList;

/**
 * 列表结果：{"data":[...],"page":{"pager":{"pageLastNum":N}}}
 */
public class ListJson<T> {

    @Key
    private ArrayList<T> data;

    @Key
    private Page page;

    public ArrayList<T> getData() {
        return data;
    }

    public Page getPage() {
        return page;
    }

    public static class Page {

        @Key
        private PagerJson pager;

        public PagerJson getPager() {
            return pager;
        }
    }
}
