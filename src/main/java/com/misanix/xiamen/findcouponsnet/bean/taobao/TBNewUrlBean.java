/*
 * Holds the converted coupon click URL in the same shape as CouponBean.
 */
package com.misanix.xiamen.findcouponsnet.bean.taobao;

/**
 * 转链后的领券地址
 */
public class TBNewUrlBean {
    private String couponClickUrl;

    public String getCouponClickUrl() {
        return couponClickUrl;
    }
}
