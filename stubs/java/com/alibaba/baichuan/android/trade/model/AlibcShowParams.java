// Stand-in for Alibaba Baichuan's AlibcShowParams (Taobao trade SDK, which isn't here): keeps how the app asked a page to open.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private OpenType openType;
    private boolean isClose;

    public AlibcShowParams(OpenType openType, boolean isClose) {
        this.openType = openType;
        this.isClose = isClose;
    }

    public OpenType getOpenType() {
        return openType;
    }

    public boolean isClose() {
        return isClose;
    }
}
