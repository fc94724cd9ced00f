// Stand-in for Alibaba Baichuan's AlibcTrade (opens pages in the Taobao app, which isn't here).
// show() only records what the app asked to show, for a test to read. Nothing opens, so no trade
// happens and the callback is never answered (no fake success).
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    public static Activity lastActivity;
    public static AlibcBasePage lastPage;
    public static AlibcShowParams lastShowParams;
    public static Map<String, String> lastExParams;

    public static int show(Activity activity, AlibcBasePage page, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                           Map<String, String> exParams, AlibcTradeCallback callback) {
        return show(activity, null, null, null, page, showParams, taokeParams, exParams, callback);
    }

    public static int show(Activity activity, WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient,
                           AlibcBasePage page, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                           Map<String, String> exParams, AlibcTradeCallback callback) {
        lastActivity = activity;
        lastPage = page;
        lastShowParams = showParams;
        lastExParams = exParams;
        return 0;
    }
}
