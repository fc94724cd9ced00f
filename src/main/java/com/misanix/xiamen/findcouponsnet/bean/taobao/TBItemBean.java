/*
 * Describes one product from a search result: ids, title, picture and product links, prices,
 * sales, coupon amount and validity dates, store type and commission rate. Only title has a
 * setter, so it is the one field the app may rewrite after the object exists.
 */
package com.misanix.xiamen.findcouponsnet.bean.taobao;

import java.io.Serializable;

/**
 * 淘宝搜索结果中的商品
 */
public class TBItemBean implements Serializable {
    private long auctionId;                  // 商品id
    private String title;
    /**
     * A URL that starts with // has no scheme, so a prefix such as https: must be added before
     * loading it.
     */
    private String pictUrl;                  // 主图, 可能以//开头
    private String auctionUrl;               // 商品链接
    private double discountPrice;            // 券后价
    private double originalPrice;            // 原价
    private int totalNum;                    // 销量
    private double couponAmount;             // 优惠券金额
    /**
     * The dates are stored as text, so checking expiry or comparing them needs parsing with the
     * yyyy-MM-dd pattern first.
     */
    private String couponEffectiveStartTime; // 券开始日期 yyyy-MM-dd
    private String couponEffectiveEndTime;   // 券结束日期 yyyy-MM-dd
    private int userType;                    // 1 天猫
    /**
     * Stored as a percentage, so 20.5 on a 100.0 price means 20.5 in commission.
     */
    private double tkRate;                   // 佣金比例(百分比)

    public long getAuctionId() {
        return auctionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public String getAuctionUrl() {
        return auctionUrl;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public String getCouponEffectiveStartTime() {
        return couponEffectiveStartTime;
    }

    public String getCouponEffectiveEndTime() {
        return couponEffectiveEndTime;
    }

    public int getUserType() {
        return userType;
    }

    public double getTkRate() {
        return tkRate;
    }
}
