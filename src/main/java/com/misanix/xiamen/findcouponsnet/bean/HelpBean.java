/*
 * An immutable pair of a support channel title and its contact number, both set once in the
 * constructor.
 */
package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 客服账号: 标题和号码
 */
public class HelpBean {
    private String title;
    private String number;

    public HelpBean(String title, String number) {
        this.title = title;
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public String getNumber() {
        return number;
    }
}
