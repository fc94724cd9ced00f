/*
 * Carries one activity page: a title, a header image URL, the tab labels and its goods list, all
 * read-only through getters.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.util.List;

/**
 * 活动页数据
 */
public class ActivityBean {
    private String title;
    private String imageUrl;            // 头部图片
    private String[] allTab;            // 所有标签
    private List<SelfDataBeanV2> goods; // 活动商品

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String[] getAllTab() {
        return allTab;
    }

    public List<SelfDataBeanV2> getGoods() {
        return goods;
    }
}
