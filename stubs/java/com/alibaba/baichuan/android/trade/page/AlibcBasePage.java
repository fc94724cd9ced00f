// Stand-in for Alibaba Baichuan's AlibcBasePage (Taobao trade SDK, which isn't here): a Taobao page the app asks to show.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
