/*
 * Wraps a search response whose data holds one page, and that page's pageList carries the items;
 * both levels can be null.
 */
package com.misanix.xiamen.findcouponsnet.bean.taobao;

import java.util.ArrayList;

/**
 * 淘宝搜索接口返回
 */
public class TBReturnBean {
    private PageData data;

    public PageData getData() {
        return data;
    }

    public static class PageData {
        private ArrayList<TBItemBean> pageList;

        public ArrayList<TBItemBean> getPageList() {
            return pageList;
        }
    }
}
