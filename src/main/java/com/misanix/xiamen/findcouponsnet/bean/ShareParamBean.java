/*
 * Groups four strings for one shared commodity: its id, a tpwd value, a short link and a coupon
 * click URL. Accessors store and return them unchanged, and each stays null until set.
 */
package com.misanix.xiamen.findcouponsnet.bean;

public class ShareParamBean {
    private String commodityId;
    private String tpwd;
    private String shortHref;
    private String couponClickUrl;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getShortHref() {
        return shortHref;
    }

    public void setShortHref(String shortHref) {
        this.shortHref = shortHref;
    }

    public String getTpwd() {
        return tpwd;
    }

    public void setTpwd(String tpwd) {
        this.tpwd = tpwd;
    }

    public String getCouponClickUrl() {
        return couponClickUrl;
    }

    public void setCouponClickUrl(String couponClickUrl) {
        this.couponClickUrl = couponClickUrl;
    }
}
