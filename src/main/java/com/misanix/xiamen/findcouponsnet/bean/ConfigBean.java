/*
 * One configurable entry: an image, a title and a target that is either a native page path or a
 * web address.
 */
package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 首页/搜券页的服务器配置项(logo, banner, 按钮, 悬浮按钮, 热搜)
 */
public class ConfigBean {
    private String imageUrl;
    private String title;
    private String url;  // 跳转路径: Native/... 或网页地址

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
