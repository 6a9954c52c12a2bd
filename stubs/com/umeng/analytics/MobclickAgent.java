/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no registry serves: it
 * counts the sessions and events that the app reports, on this device only, and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class MobclickAgent {
    private static final Map<String, Integer> events = new HashMap<String, Integer>();
    private static int sessions;

    private MobclickAgent() {
    }

    public static synchronized void onResume(Context context) {
        sessions++;
    }

    public static synchronized void onPause(Context context) {
    }

    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = events.get(eventId);
        events.put(eventId, count == null ? 1 : count + 1);
    }
}
