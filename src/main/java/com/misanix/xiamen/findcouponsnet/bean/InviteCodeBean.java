/*
 * Wraps a single invite code string, which can only be read through its getter.
 */
package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 邀请码
 */
public class InviteCodeBean {
    private String code;

    public String getCode() {
        return code;
    }
}
