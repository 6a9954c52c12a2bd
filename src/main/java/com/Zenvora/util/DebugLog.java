/*
 * Writes info-level messages under a fixed tag, but only while enabled is true.
 */
package com.Zenvora.util;

import android.util.Log;

public final class DebugLog {
    public static boolean enabled = false;

    public static void log(String msg) {
        if (enabled) {
            Log.i("YooDesk", msg);
        }
    }

}
