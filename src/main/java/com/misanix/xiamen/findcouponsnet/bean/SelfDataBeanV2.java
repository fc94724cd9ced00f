/*
 * Holds one commodity record with its price, sales, commission, coupon, shop, media and display
 * fields, and is Serializable so whole instances can be written and read back. Nearly every
 * accessor is a plain getter and setter pair. The price pair is the exception: getDiscountPrice
 * subtracts couponPrice from the stored discountPrice, while getOriginalPrice returns
 * discountPrice unchanged. toString prints the raw fields, so it shows discountPrice as stored
 * rather than the coupon-adjusted value. Unset strings read null and unset primitives zero or
 * false.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the JVM derives one from the class's shape, so adding,
 * removing or retyping members changes it and bytes saved earlier fail to deserialize with
 * InvalidClassException.
 */
public class SelfDataBeanV2 implements Serializable{

    /**
     * Numeric record id; a primitive long, so an unset id reads 0 rather than null.
     */
    private long id;
    /**
     * Commodity id kept as text, so leading zeros or non-digit characters survive unchanged.
     */
    private String commodityId;
    private String title;
    private String shortTitle;
    private String category;
    private String leafCategory;
    /**
     * Boxed Double, unlike the other prices, so it can be null; a caller unboxing an unset price
     * into a double gets a NullPointerException, and toString prints null.
     */
    private Double price;
    private int sales;
    private String description;
    private String imageUrl;
    private String commodityUrl;
    /**
     * The class never reads commission and commissionType together; any link between them lives in
     * callers.
     */
    private double commission;
    private int commissionType;

    /**
     * A separate string from commodityUrl; neither is derived from the other.
     */
    private String commissionLink;
    /**
     * Read through isCouponIsCheck(), so bean introspection names this property couponIsCheck.
     */
    private boolean couponIsCheck;
    private String couponId;
    private int couponType;
    /**
     * Subtracted from discountPrice in getDiscountPrice, so changing it changes that getter's
     * result without touching the stored discountPrice.
     */
    private double couponPrice;
    /**
     * couponNumber, couponLimit and couponOver are separate ints; no code here keeps them
     * consistent with each other or with couponTotal.
     */
    private int couponNumber;
    private int couponLimit;
    private int couponOver;
    /**
     * A float, unlike the double prices, so it holds about seven significant digits; widening it
     * to a double later does not restore precision lost when it was set.
     */
    private float couponCondition;
    private String couponUrl;
    private String couponInfo;
    /**
     * Start and end times are bare longs with no unit or ordering check, so an end earlier than
     * the start is stored as given.
     */
    private long couponStartTime;
    private long couponEndTime;
    /**
     * The field is isTmall but the accessors are isTmall() and setTmall(), so bean introspection
     * reports a property named tmall.
     */
    private boolean isTmall;
    private boolean jhs;
    private boolean guoye;
    private boolean yugao;
    private boolean tqg;
    private boolean ali;

    /**
     * Holds the price that getOriginalPrice returns; getDiscountPrice never returns this field
     * directly.
     */
    private double discountPrice;
    private String shop;
    private String shopInformation;
    private String commOri;

    /**
     * All labels share one String; the class does not split or parse it.
     */
    private String labels;

    private String categoryId;
    private String recommendImageUrl;
    /**
     * Media and recommendation fields are nullable strings with no URL validation.
     */
    private String videoUrl;
    private String recommendText;

    /**
     * Exposed as property select through isSelect() and setSelect(), and left out of toString.
     */
    private boolean isSelect;

    private String couponName;
    private int couponTotal;

    /**
     * A plain double set by callers; no price getter here adds it in.
     */
    private double serviceCharge;
    private String remark;

    /**
     * A third title besides title and shortTitle; each of the three is set and read independently,
     * with no fallback between them.
     */
    private String superShortTitle;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLeafCategory() {
        return leafCategory;
    }

    public void setLeafCategory(String leafCategory) {
        this.leafCategory = leafCategory;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCommodityUrl() {
        return commodityUrl;
    }

    public void setCommodityUrl(String commodityUrl) {
        this.commodityUrl = commodityUrl;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public int getCommissionType() {
        return commissionType;
    }

    public void setCommissionType(int commissionType) {
        this.commissionType = commissionType;
    }

    public String getCommissionLink() {
        return commissionLink;
    }

    public void setCommissionLink(String commissionLink) {
        this.commissionLink = commissionLink;
    }

    public boolean isCouponIsCheck() {
        return couponIsCheck;
    }

    public void setCouponIsCheck(boolean couponIsCheck) {
        this.couponIsCheck = couponIsCheck;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public int getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(int couponNumber) {
        this.couponNumber = couponNumber;
    }

    public int getCouponLimit() {
        return couponLimit;
    }

    public void setCouponLimit(int couponLimit) {
        this.couponLimit = couponLimit;
    }

    public int getCouponOver() {
        return couponOver;
    }

    public void setCouponOver(int couponOver) {
        this.couponOver = couponOver;
    }

    public float getCouponCondition() {
        return couponCondition;
    }

    public void setCouponCondition(float couponCondition) {
        this.couponCondition = couponCondition;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public long getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(long couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public long getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(long couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public boolean isTmall() {
        return isTmall;
    }

    public void setTmall(boolean tmall) {
        isTmall = tmall;
    }

    public boolean isJhs() {
        return jhs;
    }

    public void setJhs(boolean jhs) {
        this.jhs = jhs;
    }

    public boolean isGuoye() {
        return guoye;
    }

    public void setGuoye(boolean guoye) {
        this.guoye = guoye;
    }

    public boolean isYugao() {
        return yugao;
    }

    public void setYugao(boolean yugao) {
        this.yugao = yugao;
    }

    public boolean isTqg() {
        return tqg;
    }

    public void setTqg(boolean tqg) {
        this.tqg = tqg;
    }

    public boolean isAli() {
        return ali;
    }

    public void setAli(boolean ali) {
        this.ali = ali;
    }

    // price left after the coupon is taken off the stored price
    public double getDiscountPrice() {
        // Computed on each call, not stored: with discountPrice 59.9 and couponPrice 10 it returns
        // about 49.9, and a coupon larger than the price gives a negative result because nothing
        // clamps it.
        return this.discountPrice - this.couponPrice;
    }

    /**
     * Stores the pre-coupon value, so a following getDiscountPrice returns this minus couponPrice,
     * not the number passed here; read it back unchanged through getOriginalPrice.
     */
    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public String getShopInformation() {
        return shopInformation;
    }

    public void setShopInformation(String shopInformation) {
        this.shopInformation = shopInformation;
    }

    public String getCommOri() {
        return commOri;
    }

    public void setCommOri(String commOri) {
        this.commOri = commOri;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getRecommendImageUrl() {
        return recommendImageUrl;
    }

    public void setRecommendImageUrl(String recommendImageUrl) {
        this.recommendImageUrl = recommendImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getRecommendText() {
        return recommendText;
    }

    public void setRecommendText(String recommendText) {
        this.recommendText = recommendText;
    }

    // the stored price before the coupon is applied
    public double getOriginalPrice() {
        // Same field that getDiscountPrice subtracts from, so the two getters differ by
        // couponPrice, up to floating-point rounding.
        return this.discountPrice;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public int getCouponTotal() {
        return couponTotal;
    }

    public void setCouponTotal(int couponTotal) {
        this.couponTotal = couponTotal;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSuperShortTitle() {
        return superShortTitle;
    }

    public void setSuperShortTitle(String superShortTitle) {
        this.superShortTitle = superShortTitle;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        // Lists fields in declaration order with string values wrapped in single quotes, so a null
        // string prints as 'null'; discountPrice appears as stored, not as getDiscountPrice would
        // return it.
        return "SelfDataBeanV2{" +
                "id=" + id +
                ", commodityId='" + commodityId + '\'' +
                ", title='" + title + '\'' +
                ", shortTitle='" + shortTitle + '\'' +
                ", category='" + category + '\'' +
                ", leafCategory='" + leafCategory + '\'' +
                ", price=" + price +
                ", sales=" + sales +
                ", description='" + description + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", commodityUrl='" + commodityUrl + '\'' +
                ", commission=" + commission +
                ", commissionType=" + commissionType +
                ", commissionLink='" + commissionLink + '\'' +
                ", couponIsCheck=" + couponIsCheck +
                ", couponId='" + couponId + '\'' +
                ", couponType=" + couponType +
                ", couponPrice=" + couponPrice +
                ", couponNumber=" + couponNumber +
                ", couponLimit=" + couponLimit +
                ", couponOver=" + couponOver +
                ", couponCondition=" + couponCondition +
                ", couponUrl='" + couponUrl + '\'' +
                ", couponInfo='" + couponInfo + '\'' +
                ", couponStartTime=" + couponStartTime +
                ", couponEndTime=" + couponEndTime +
                ", isTmall=" + isTmall +
                ", jhs=" + jhs +
                ", guoye=" + guoye +
                ", yugao=" + yugao +
                ", tqg=" + tqg +
                ", ali=" + ali +
                ", discountPrice=" + discountPrice +
                ", shop='" + shop + '\'' +
                ", shopInformation='" + shopInformation + '\'' +
                ", commOri='" + commOri + '\'' +
                ", labels='" + labels + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", recommendImageUrl='" + recommendImageUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", recommendText='" + recommendText + '\'' +
                ", couponName='" + couponName + '\'' +
                ", couponTotal=" + couponTotal +
                ", serviceCharge=" + serviceCharge +
                ", remark='" + remark + '\'' +
                ", superShortTitle='" + superShortTitle + '\'' +
                '}';
    }

}
