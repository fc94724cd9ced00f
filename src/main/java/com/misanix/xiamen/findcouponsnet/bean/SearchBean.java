/*
 * An immutable wrapper for one search-history term, which SearchAdapter displays.
 */
package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 搜索记录
 */
public class SearchBean {
    private String name;

    public SearchBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
