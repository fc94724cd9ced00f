/*
 * Small helpers that read display metrics from a Context's resources and show short toasts.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.content.Context;
import android.widget.Toast;

public class ContextUtil {

    /**
     * 屏幕宽度(px)
     */
    public static int getSreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 7dp at density
        // 1.5 gives 10.5 + 0.5 = 11px, where a plain cast would give 10.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
