/*
 * Wraps detail images in a data object whose images array lists the picture URLs; either level is
 * null when absent.
 */
package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 商品详情图片
 */
public class PictureBaseBean {
    private PictureData data;

    public PictureData getData() {
        return data;
    }

    public static class PictureData {
        private String[] images;

        public String[] getImages() {
            return images;
        }
    }
}
