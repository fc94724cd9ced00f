// Stand-in for UMeng analytics' MobclickAgent (the UMeng service isn't here): only the members this app calls.
// Nothing is sent; events are kept in a public list so a caller can see them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<Event> events = new ArrayList<>();

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static class Event {
        public final String id;
        public final String label;
        public final Map<String, String> map;
        public final int value;

        Event(String id, String label, Map<String, String> map, int value) {
            this.id = id;
            this.label = label;
            this.map = map;
            this.value = value;
        }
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
        events.add(new Event(id, null, null, 0));
    }

    public static void onEvent(Context context, String id, String label) {
        events.add(new Event(id, label, null, 0));
    }

    public static void onEvent(Context context, String id, Map<String, String> map) {
        events.add(new Event(id, null, map, 0));
    }

    public static void onEventValue(Context context, String id, Map<String, String> map, int value) {
        events.add(new Event(id, null, map, value));
    }
}
