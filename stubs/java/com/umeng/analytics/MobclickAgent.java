// Stand-in for UMeng analytics' MobclickAgent (the UMeng service isn't here): only the members this app calls.
// Nothing is sent or kept: each call does nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public enum EScenarioType {
        /**
         * UMeng's enum also has a game scenario, E_UM_GAME, but only the normal one is declared
         * here.
         */
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String id) {
    }

    public static void onEvent(Context context, String id, Map<String, String> map) {
    }

    public static void onEventValue(Context context, String id, Map<String, String> map, int value) {
    }
}
