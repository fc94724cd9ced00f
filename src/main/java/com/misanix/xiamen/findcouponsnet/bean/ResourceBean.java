/*
 * Pairs an image slot number with the path of the image shown in that slot.
 */
package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 图片资源
 */
public class ResourceBean {
    private int id;       // 位置: 对应image1..image4
    private String path;  // 图片地址

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
