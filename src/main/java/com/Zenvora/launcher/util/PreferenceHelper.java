/*
 * Stores and reads settings in the "launcher_settings" preferences file, choosing the typed
 * SharedPreferences call from the runtime class of the value or default. A value must be read back
 * with a default of the type it was written with, or SharedPreferences throws ClassCastException;
 * for example, put 5 and then get with 5L fails.
 */
package com.Zenvora.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The newer screens' settings store: one preferences file, each value kept under the type it was
 * put with and read back as the type of the default given.
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;

    /**
     * The context is not kept; every call reaches the file through the context passed to put or
     * get.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) instance = new PreferenceHelper();
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("launcher_settings", Context.MODE_PRIVATE);
    }

    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : value.toString());
        // apply writes to disk in the background, but later reads in this process already see the
        // value.
        editor.apply();
    }

    public void save(Context context, String key, Object value) {
        put(context, key, value);
    }

    public Object get(Context context, String key, Object defValue) {
        SharedPreferences prefs = prefs(context);
        if (defValue instanceof Boolean) return prefs.getBoolean(key, (Boolean) defValue);
        if (defValue instanceof Integer) return prefs.getInt(key, (Integer) defValue);
        if (defValue instanceof Long) return prefs.getLong(key, (Long) defValue);
        if (defValue instanceof Float) return prefs.getFloat(key, (Float) defValue);
        // Any other default is cast to String, so it must be a String or null.
        return prefs.getString(key, (String) defValue);
    }
}
