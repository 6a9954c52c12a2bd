/*
 * Wraps one private SharedPreferences file that holds launcher flags and a browser URL, and
 * exposes it through static getters and setters. getInstance must run once with a Context before
 * any other method, because every accessor uses the static prefs field it fills. Once prefs is
 * set, later contexts are ignored.
 */
package com.Zenvora.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConfigPrefs {
    private static ConfigPrefs instance;
    private static SharedPreferences prefs;

    public static ConfigPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigPrefs();
        }
        if (prefs == null) {
            prefs = context.getSharedPreferences("YOO_CONGIF", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public static void setBrowserUrl(String url) {
        // commit writes synchronously on the calling thread, and its boolean result is discarded.
        prefs.edit().putString("BROWSER_URL", url).commit();
    }

    public static void setAppRunning(boolean isRunning) {
        prefs.edit().putBoolean("APP_RUNNING", isRunning).commit();
    }

    public static boolean isFavoritesInit() {
        // Defaults to true, so a fresh install reports "not yet initialized" until
        // markFavoritesInitialized stores false; APP_DATA_INIT and show_lock follow the same
        // pattern.
        return prefs.getBoolean("FAVORITES_DATA_INIT", true);
    }

    public static void markFavoritesInitialized() {
        prefs.edit().putBoolean("FAVORITES_DATA_INIT", false).commit();
    }

    public static boolean isAppDataInit() {
        return prefs.getBoolean("APP_DATA_INIT", true);
    }

    public static void markAppDataInitialized() {
        prefs.edit().putBoolean("APP_DATA_INIT", false).commit();
    }

    public static boolean isAppRunning() {
        return prefs.getBoolean("APP_RUNNING", false);
    }

    public static boolean isLockShown() {
        return prefs.getBoolean("show_lock", true);
    }

    public static void disableLock() {
        prefs.edit().putBoolean("show_lock", false).commit();
    }

    public static String getBrowserUrl() {
        return prefs.getString("BROWSER_URL", "about:blank");
    }

}
