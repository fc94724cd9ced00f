/*
 * Carries one product xorid string, readable only through its getter.
 */
package com.misanix.xiamen.findcouponsnet.bean.taobao;

/**
 * 商品的xorid, 用于转链
 */
public class TBSerectBean {
    private String xorid;

    public String getXorid() {
        return xorid;
    }
}
