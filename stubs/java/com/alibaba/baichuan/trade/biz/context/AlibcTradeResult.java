// Stand-in for Alibaba Baichuan's AlibcTradeResult (Taobao trade SDK, which isn't here): the fields the app reads.
package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

public class AlibcTradeResult {
    public AlibcResultType resultType;
    public AlibcPayResult payResult;

    public static class AlibcPayResult {
        public List<String> paySuccessOrders;
    }
}
