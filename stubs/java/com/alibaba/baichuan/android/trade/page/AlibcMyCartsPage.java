// Stand-in for Alibaba Baichuan's AlibcMyCartsPage (Taobao trade SDK, which isn't here): the user's Taobao cart.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
}
