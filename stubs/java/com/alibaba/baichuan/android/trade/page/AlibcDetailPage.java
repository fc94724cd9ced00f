// Stand-in for Alibaba Baichuan's AlibcDetailPage (Taobao trade SDK, which isn't here): an item's detail page given by its item id.
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage extends AlibcBasePage {
    private String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }
}
