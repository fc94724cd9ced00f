/*
 * Reads and writes single primitive or string values in private SharedPreferences files, opening
 * the named file on every call. Writes use apply, so the in-memory value changes at once while the
 * disk write happens in the background.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写, 每个fileName一个文件
 */
public class SPUtil {

    /**
     * MODE_PRIVATE restricts the file to this app.
     */
    private static SharedPreferences getSP(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String fileName, String key, int value) {
        // Each save opens its own editor for one key, so storing several values takes several
        // apply calls.
        getSP(context, fileName).edit().putInt(key, value).apply();
    }

    public static void save(Context context, String fileName, String key, long value) {
        getSP(context, fileName).edit().putLong(key, value).apply();
    }

    public static void save(Context context, String fileName, String key, boolean value) {
        getSP(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static void save(Context context, String fileName, String key, String value) {
        getSP(context, fileName).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String fileName, String key) {
        // A missing key reads as 0, so a stored 0 and no value look the same; getLong and
        // getBoolean behave likewise with 0 and false.
        return getSP(context, fileName).getInt(key, 0);
    }

    public static long getLong(Context context, String fileName, String key) {
        return getSP(context, fileName).getLong(key, 0);
    }

    public static boolean getBoolean(Context context, String fileName, String key) {
        return getSP(context, fileName).getBoolean(key, false);
    }

    public static String getString(Context context, String fileName, String key) {
        // A missing key yields an empty string rather than null, so callers can test it with
        // isEmpty.
        return getSP(context, fileName).getString(key, "");
    }
}
