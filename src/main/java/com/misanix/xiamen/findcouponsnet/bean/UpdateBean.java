/*
 * Describes an available app update: version name, download link, title, release notes and a flag
 * marking it mandatory. All fields are read-only through getters.
 */
package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 版本更新信息
 */
public class UpdateBean {
    private String versionNumber;  // 版本名
    private String downloadUrl;    // 下载地址
    private String title;
    private String content;        // 更新内容
    private boolean forceUpdate;   // 是否强制更新

    public String getVersionNumber() {
        return versionNumber;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
