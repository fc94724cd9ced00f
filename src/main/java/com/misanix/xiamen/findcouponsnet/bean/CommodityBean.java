/*
 * One points-mall item: an id, image, title, the whole number of points it costs and a market
 * price shown for comparison.
 */
package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 积分商城商品
 */
public class CommodityBean {
    private long id;
    private String imgUrl;
    private String title;
    private int integral;       // 兑换所需积分
    private double marketPrice; // 原价

    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getIntegral() {
        return integral;
    }

    public double getMarketPrice() {
        return marketPrice;
    }
}
