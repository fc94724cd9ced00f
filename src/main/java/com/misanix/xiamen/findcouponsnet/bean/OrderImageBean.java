/*
 * Answers an image lookup for one order: the order id it matches, whether an image exists, and the
 * main image URL.
 */
package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 订单商品图片
 */
public class OrderImageBean {
    private long id;             // 对应NormalOrderBean的id
    private boolean haveImage;
    private String mainImageUrl;

    public long getId() {
        return id;
    }

    public boolean isHaveImage() {
        return haveImage;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }
}
