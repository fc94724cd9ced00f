/*
 * Describes one shop order. Its ids, timestamps, product text, status and money fields are
 * read-only, while the two product-image fields are kept locally. Only imageStatus and
 * commodityImgUrl have setters, so they are the only values the app can change after the object
 * exists.
 */
package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 淘宝订单
 */
public class NormalOrderBean {
    /**
     * OrderImageBean.id refers to this value when an image lookup answers for this order.
     */
    private long id;
    private String tbOrderId;        // 淘宝订单号
    private long creationTime;
    private long orderCreateDate;    // 下单时间
    private long checkDate;          // 结算时间
    private String commodityInfo;    // 商品名称
    private String category;
    private String status;           // 订单状态
    private double resultEvaluation; // 预估/结算金额
    private double payAmount;        // 消费金额
    private int returnIntegral;      // 返还积分

    // 本地状态: 图片状态 0 默认, 1 有图, 2 失效
    private int imageStatus;
    /**
     * Set through its setter alongside imageStatus, and null until that happens.
     */
    private String commodityImgUrl;

    public long getId() {
        return id;
    }

    public String getTbOrderId() {
        return tbOrderId;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public long getOrderCreateDate() {
        return orderCreateDate;
    }

    public long getCheckDate() {
        return checkDate;
    }

    public String getCommodityInfo() {
        return commodityInfo;
    }

    public String getCategory() {
        return category;
    }

    public String getStatus() {
        return status;
    }

    public double getResultEvaluation() {
        return resultEvaluation;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public int getReturnIntegral() {
        return returnIntegral;
    }

    public int getImageStatus() {
        return imageStatus;
    }

    /**
     * There is no range check, so any int is stored, though only 0, 1 and 2 have a described
     * meaning.
     */
    public void setImageStatus(int imageStatus) {
        this.imageStatus = imageStatus;
    }

    public String getCommodityImgUrl() {
        return commodityImgUrl;
    }

    public void setCommodityImgUrl(String commodityImgUrl) {
        this.commodityImgUrl = commodityImgUrl;
    }
}
