/*
 * Carries a single value: the moment the sent code stops being valid.
 */
package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 验证码信息
 */
public class VerifyCodeBean {
    private long expireDate; // 过期时间(毫秒)

    public long getExpireDate() {
        return expireDate;
    }
}
