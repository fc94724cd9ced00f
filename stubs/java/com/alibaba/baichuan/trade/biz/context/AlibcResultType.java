// Stand-in for Alibaba Baichuan's AlibcResultType (Taobao trade SDK, which isn't here): added to cart or paid.
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    TYPECART, TYPEPAY
}
