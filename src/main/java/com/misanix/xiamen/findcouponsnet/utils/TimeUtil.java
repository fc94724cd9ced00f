/*
 * Formats an epoch-millisecond time as a dotted year.month.day string in the default time zone,
 * building a new formatter on each call so no SimpleDateFormat instance is shared.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 毫秒时间转年月日, 如 2019.03.08
     */
    public static String getDateInYD(long time) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(time));
    }
}
