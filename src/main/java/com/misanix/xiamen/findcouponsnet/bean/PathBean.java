/*
 * An immutable route entry that maps a native path to a page class name, an index to pass to that
 * page, and whether the user must log in first.
 */
package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 本地页面路径: Native/<节点> 对应的页面
 */
public class PathBean {
    private String path;       // 页面完整类名
    private int index;         // 传给页面的index
    private boolean needLogin; // 是否需要登录

    public PathBean(String path, int index, boolean needLogin) {
        this.path = path;
        this.index = index;
        this.needLogin = needLogin;
    }

    public String getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }
}
