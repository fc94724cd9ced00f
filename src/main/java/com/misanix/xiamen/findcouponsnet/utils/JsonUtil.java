/*
 * Converts between JSON text and objects with one shared Gson instance; parse errors are logged
 * and turned into null instead of thrown.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson转换
 */
public class JsonUtil {
    private static final String TAG = "JsonUtil";
    private static Gson gson = new Gson();

    /**
     * 解析失败返回null
     */
    public static <T> T toBean(String json, Type type) {
        try {
            // The result is cast unchecked to T, so a mismatched Type surfaces later as a
            // ClassCastException at the caller, not here.
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.e(TAG, "解析失败: " + json, e);
            return null;
        }
    }

    /**
     * json数组转List, 空字符串返回null
     */
    public static <T> List<T> toList(String json, Class<T> cls) {
        // TypeToken.getParameterized builds List<cls> at runtime; a plain List.class would leave
        // the elements as Gson's default map objects.
        return toBean(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
