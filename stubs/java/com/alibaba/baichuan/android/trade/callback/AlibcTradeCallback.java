// Stand-in for Alibaba Baichuan's AlibcTradeCallback (Taobao trade SDK, which isn't here): the trade's answer.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult tradeResult);

    void onFailure(int code, String msg);
}
