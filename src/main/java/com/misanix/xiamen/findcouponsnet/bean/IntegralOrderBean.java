/*
 * One points-exchange order: the item's title and image, the exchange timestamp and the whole
 * number of points spent.
 */
package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 积分兑换订单
 */
public class IntegralOrderBean {
    private String title;
    private String imgUrl;
    private long orderCreateDate; // 兑换时间
    private int integral;         // 消耗积分

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getOrderCreateDate() {
        return orderCreateDate;
    }

    public int getIntegral() {
        return integral;
    }
}
