// Billing stand-in for the Alipay SDK's PayTask (Alipay isn't here): it always answers unpaid,
// resultStatus "6001" (cancelled) with memo "支付宝不可用", unless a test's own call sets nextResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static String nextResultStatus = "6001";
    public static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextResultStatus);
        result.put("memo", "6001".equals(nextResultStatus) ? "支付宝不可用" : "");
        result.put("result", "");
        return result;
    }
}
