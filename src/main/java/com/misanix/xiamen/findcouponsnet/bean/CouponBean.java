/*
 * Carries only the coupon link produced by link conversion.
 */
package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 转链后的领券地址
 */
public class CouponBean {
    private String couponClickUrl;

    public String getCouponClickUrl() {
        return couponClickUrl;
    }
}
