/*
 * Thin wrappers that forward custom analytics events to MobclickAgent, with no extra data, one
 * string attribute, or a numeric value.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计事件
 */
public class EventUtil {

    public static void addEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 带一个属性的事件, 如 "分享平台" -> "微信"
     */
    public static void addEvent(Context context, String eventId, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * 计算事件, value为数值(如价格)
     */
    public static void addEventValue(Context context, String eventId, int value) {
        // The computed event carries only the numeric value, so the attribute map passed here is
        // always empty.
        MobclickAgent.onEventValue(context, eventId, new HashMap<String, String>(), value);
    }
}
