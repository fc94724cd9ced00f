/*
 * Holds one product listing with price, coupon, date, URL and status fields, through plain setters
 * and getters that store and return values unchanged. Dates, including spiderDate and
 * creationTime, are kept as strings and never parsed. The three prices are independent doubles
 * that nothing ties together. toString prints every field, in an order that differs from
 * declaration.
 */
package com.misanix.xiamen.findcouponsnet.bean;

public class TBInfoBean{
    private int cateId;
    private String commodityUrl;
    private double couponPrice;
    private double disPrice;
    /**
     * Stored as free text; comparing two dates as strings only orders them correctly if every
     * value shares one fixed-width format.
     */
    private String endDate;
    private double oriPrice;
    private String startDate;
    private String title;
    /**
     * tbId and id are separate int fields; setting one never changes the other.
     */
    private int tbId;
    /**
     * imgUrl, webUrl and commodityUrl are three separate strings with no validation.
     */
    private String imgUrl;
    private String webUrl;
    private String spiderDate;
    /**
     * Boolean flags use getIsX/setIsX accessors, so bean introspection names these properties
     * isPending, isDeleted and isNew rather than pending, deleted and new.
     */
    private boolean isPending;
    private boolean isDeleted;
    private String creationTime;
    private int id;
    private boolean isNew;
    /**
     * Stored as a double though setSoldNum takes an int: setSoldNum(120) makes getSoldNum return
     * 120.0, and fractional values can never be set through this class.
     */
    private double soldNum;
    private String typeValue;

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public void setSoldNum(int soldNum) {
        this.soldNum = soldNum;
    }
    public double getSoldNum() {
        return soldNum;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }
    /**
     * Returns the primitive flag, so an unset value reads false.
     */
    public boolean getIsNew() {
        return isNew;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }
    public int getCateId() {
        return cateId;
    }

    public void setCommodityUrl(String commodityUrl) {
        this.commodityUrl = commodityUrl;
    }
    public String getCommodityUrl() {
        return commodityUrl;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }
    public double getCouponPrice() {
        return couponPrice;
    }

    public void setDisPrice(double disPrice) {
        this.disPrice = disPrice;
    }
    public double getDisPrice() {
        return disPrice;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    public String getEndDate() {
        return endDate;
    }

    public void setOriPrice(double oriPrice) {
        this.oriPrice = oriPrice;
    }
    public double getOriPrice() {
        return oriPrice;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
    public String getStartDate() {
        return startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }

    public void setTbId(int tbId) {
        this.tbId = tbId;
    }
    public int getTbId() {
        return tbId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    public String getImgUrl() {
        return imgUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
    public String getWebUrl() {
        return webUrl;
    }

    public void setSpiderDate(String spiderDate) {
        this.spiderDate = spiderDate;
    }
    public String getSpiderDate() {
        return spiderDate;
    }

    public void setIsPending(boolean isPending) {
        this.isPending = isPending;
    }
    public boolean getIsPending() {
        return isPending;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }
    public String getCreationTime() {
        return creationTime;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // Begins with webUrl, tbId and spiderDate rather than following declaration order, quotes
        // string values, and prints unset strings as 'null'.
        return "TBInfoBean{" +
                "webUrl='" + webUrl + '\'' +
                ", tbId=" + tbId +
                ", spiderDate='" + spiderDate + '\'' +
                ", soldNum=" + soldNum +
                ", isNew=" + isNew +
                ", cateId=" + cateId +
                ", commodityUrl='" + commodityUrl + '\'' +
                ", couponPrice=" + couponPrice +
                ", disPrice=" + disPrice +
                ", endDate='" + endDate + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", oriPrice=" + oriPrice +
                ", startDate='" + startDate + '\'' +
                ", title='" + title + '\'' +
                ", isPending=" + isPending +
                ", isDeleted=" + isDeleted +
                ", creationTime='" + creationTime + '\'' +
                ", id=" + id +
                ", typeValue='" + typeValue + '\'' +
                '}';
    }
}
