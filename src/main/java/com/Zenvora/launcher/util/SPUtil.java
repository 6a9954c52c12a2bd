/*
 * Keeps one shared instance bound to the "yoo_settings" file. save commits each change
 * synchronously, and get picks the typed getter from the class of the default. saveSettings and
 * getSettings forward to save and get without using their context.
 */
package com.Zenvora.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file; each value is stored under the type that
 * it is given as (String, Integer, Long, Float or Boolean) and read back under the type of its default.
 */
public class SPUtil {
	private static final String NAME = "yoo_settings";
	private static SPUtil instance;
	private final SharedPreferences preferences;

	private SPUtil(Context context) {
		// The application context is used so the singleton holds no activity.
		preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Only the first caller's context matters; later calls return the same instance.
	 */
	public static synchronized SPUtil getInstant(Context context) {
		if (instance == null) {
			instance = new SPUtil(context);
		}
		return instance;
	}

	public void saveSettings(Context context, String key, Object value) {
		save(key, value);
	}

	public Object getSettings(Context context, String key, Object defaultValue) {
		return get(key, defaultValue);
	}

	public void save(String key, Object value) {
		SharedPreferences.Editor editor = preferences.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value == null) {
			// A null value removes the key, so a later get returns the default.
			editor.remove(key);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		// commit blocks until the file is written, unlike apply.
		editor.commit();
	}

	public Object get(String key, Object defaultValue) {
		if (defaultValue instanceof Boolean) {
			return preferences.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return preferences.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Long) {
			return preferences.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Float) {
			return preferences.getFloat(key, (Float) defaultValue);
		}
		// A default of any other class is turned into text, e.g. 1.5 becomes "1.5", and a stored
		// string is returned as it is.
		return preferences.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
	}
}
