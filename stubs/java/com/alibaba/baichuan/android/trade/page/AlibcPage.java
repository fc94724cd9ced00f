// Stand-in for Alibaba Baichuan's AlibcPage (Taobao trade SDK, which isn't here): a Taobao page given by its URL.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {
    private String url;

    public AlibcPage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
