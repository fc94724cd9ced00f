/*
 * Keeps weak references to activities as they are registered so they can all be finished in one
 * call. The instance is created lazily under a class lock, but the list itself is not
 * synchronized.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开过的Activity, 退出时统一关闭
 */
public class AppManager {
    private static AppManager instance;
    // 弱引用, 已销毁的页面不会被留住
    private List<WeakReference<Activity>> activityList = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppMAnager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(new WeakReference<>(activity));
    }

    /**
     * 关闭除except以外的所有Activity
     */
    public void finishAllActivity(Activity except) {
        for (WeakReference<Activity> reference : activityList) {
            Activity activity = reference.get();
            if (activity != null && activity != except && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied of every entry, including the excepted activity and ones already
        // finished, so that activity must call addActivity again to be included in a later sweep.
        activityList.clear();
    }
}
