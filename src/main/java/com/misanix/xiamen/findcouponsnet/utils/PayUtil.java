/*
 * Starts an Alipay payment on a new background thread and reports success or failure as a toast on
 * the activity's UI thread.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付
 */
public class PayUtil {
    private static final String TAG = "PayUtil";

    /**
     * payV2会阻塞, 在子线程调用; 结果("9000"为成功)在主线程提示
     */
    public static void payByAlipay(final Activity activity, final String payInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // Blocks this worker thread until Alipay returns a result map.
                Map<String, String> result = payTask.payV2(payInfo, true);
                // A null map leaves resultStatus null, which falls through to the failure toast
                // below.
                final String resultStatus = result == null ? null : result.get("resultStatus");
                Log.i(TAG, "支付结果: " + result);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Calling equals on the literal keeps a null status from throwing; every
                        // other code, and null, shows the failure toast.
                        if ("9000".equals(resultStatus)) {
                            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
