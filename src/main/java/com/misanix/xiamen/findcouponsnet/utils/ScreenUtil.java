/*
 * Returns the display width in pixels from the resources' display metrics, which follows the
 * current orientation.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.content.Context;

public class ScreenUtil {

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
