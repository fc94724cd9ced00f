// Stand-in for Alibaba Baichuan's AlibcShowParams (Taobao trade SDK, which isn't here): keeps how the app asked a page to open.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private OpenType openType;

    public AlibcShowParams(OpenType openType, boolean isClose) {
        this.openType = openType;
    }

    public OpenType getOpenType() {
        return openType;
    }
}
