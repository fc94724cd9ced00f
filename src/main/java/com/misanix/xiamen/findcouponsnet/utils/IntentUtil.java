/*
 * Lazily created singleton that starts activities by class, optionally passing a Bundle of extras
 * and optionally finishing the caller. It holds no state, so the instance only groups the methods.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转
 */
public class IntentUtil {
    private static IntentUtil instance;

    private IntentUtil() {
    }

    public static synchronized IntentUtil getInstance() {
        if (instance == null) {
            instance = new IntentUtil();
        }
        return instance;
    }

    /**
     * 带参数跳转, isFinish为true时关闭当前页面
     */
    public void jumpDetail(Context context, Class<?> cls, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(context, cls);
        // A null bundle just starts the target without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        // Finishing is skipped for a non-Activity context such as the application context, even
        // when isFinish is true.
        if (isFinish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 无参数跳转, isFinish为true时关闭当前页面
     */
    public void jumpOther(Activity activity, Class<?> cls, boolean isFinish) {
        activity.startActivity(new Intent(activity, cls));
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * 打开登录页, 当前页面保留
     */
    public void jumpLogin(Activity activity, Class<?> cls) {
        // Same as jumpOther with isFinish false, so the caller stays on the back stack under the
        // login page.
        activity.startActivity(new Intent(activity, cls));
    }
}
