/*
 * Pairs a commodity id with a boolean flag through plain accessors; the flag defaults to false and
 * the id to null until set.
 */
package com.misanix.xiamen.findcouponsnet.bean;

public class FavoriteGoodBean {
    private String commodityId;
    private boolean isCollection;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }
}
