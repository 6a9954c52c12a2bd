/*
 * Formats usage events as single info-level log lines under one tag, e.g. trackEvent(c, "theme",
 * "apply", 1) logs theme/apply=1.
 */
package com.Zenvora.launcher.util;

import android.content.Context;
import android.util.Log;

/** Usage events of the newer screens, written to the log. */
public class EventTracker {
    private static final String TAG = "EventTracker";

    public static void onEvent(Context context, String event) {
        Log.i(TAG, event);
    }

    public static void trackEvent(Context context, String category, String action, int value) {
        Log.i(TAG, category + "/" + action + "=" + value);
    }

    public static void trackCategory(Context context, String category) {
        Log.i(TAG, "category/" + category);
    }
}
