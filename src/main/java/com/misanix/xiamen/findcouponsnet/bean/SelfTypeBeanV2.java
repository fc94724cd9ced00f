/*
 * One ad-slot setting with an id, a goods id string, a title and an end time. It is Serializable
 * so it can be passed in an Intent extra.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 广告位配置(今日必抢, 弹窗, 推荐, banner)
 */
public class SelfTypeBeanV2 implements Serializable {
    private long id;
    private String goodsId;  // 商品id列表, 传给getGoodsDetail
    private String title;
    private long endTime;    // 结束时间(毫秒)

    public long getId() {
        return id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getTitle() {
        return title;
    }

    public long getEndTime() {
        return endTime;
    }
}
