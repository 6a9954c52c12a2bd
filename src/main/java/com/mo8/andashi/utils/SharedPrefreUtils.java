/*
 * Static wrapper over one private SharedPreferences file named by ANDASHI, opened lazily on the
 * first call and cached in sp for the process. Every key is lowercased on both write and read, so
 * "Volume" and "volume" refer to the same entry. Put methods ignore null or empty keys, commit
 * synchronously and only print failures; getters return their default when the key is absent.
 */
package com.mo8.andashi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * 
 * @ClassName: SharedPrefreUtils
 * @Description: SharedPrefer的存取工具类
 * 
 */
public class SharedPrefreUtils {

	private static final String ANDASHI = "andashi";
	/**
	 * Bound to the Context passed on the first call; later contexts are ignored because
	 * getSharedPreferences only opens the file while this is null.
	 */
	private static SharedPreferences sp = null;

	/**
	 * 
	 * putString(SharedPrefer保存String类型的数据)
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putString(Context context, String key, String value) {
		if (key == null || "".equals(key))
			return;
		getSharedPreferences(context);

		try {
			// commit() writes to disk before returning, so this blocks the calling thread; its
			// boolean result is discarded.
			sp.edit().putString(key.toLowerCase(), value).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Title: putBoolean
	 * @Description: SharedPrefer保存Boolean类型的数据
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putBoolean(Context context, String key, Boolean value) {
		if (key == null || "".equals(key))
			return;
		getSharedPreferences(context);
		try {
			// A null Boolean fails unboxing inside the try and is only printed, leaving the stored
			// value unchanged.
			sp.edit().putBoolean(key.toLowerCase(), value).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * @Title: putFloat
	 * @Description: SharedPrefer保存Float类型的数据
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putFloat(Context context, String key, Float value) {
		if (key == null || "".equals(key))
			return;
		getSharedPreferences(context);
		try {
			sp.edit().putFloat(key.toLowerCase(), value).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void putInt(Context context, String key, Integer value) {
		if (key == null || "".equals(key))
			return;
		getSharedPreferences(context);
		try {
			sp.edit().putInt(key.toLowerCase(), value).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void putLong(Context context, String key, Long value) {
		if (key == null || "".equals(key))
			return;
		getSharedPreferences(context);
		try {
			sp.edit().putLong(key.toLowerCase(), value).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores every value as a String through String.valueOf, so an Integer 5 becomes "5" and a
	 * null value becomes "null"; such entries must be read back with getString, as the typed
	 * getters of SharedPreferences throw ClassCastException on a string.
	 */
	public static void putAll(Context context, Map<String, Object> map) {
		if (map == null || map.size() <= 0) {
			return;
		}
		getSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		Set<String> keys = map.keySet();
		for (String key : keys) {
			if (key == null || "".equals(key))
				continue;
			try {
				edit.putString(key.toLowerCase(), String.valueOf(map.get(key)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// One commit for the whole batch, so the entries are written together.
		edit.commit();
	}

	public static String getString(Context context, String key) {
		getSharedPreferences(context);
		return sp.contains(key.toLowerCase()) ? sp.getString(
				key.toLowerCase(), "") : "";
	}

	public static String getString(Context context, String key, String defValue) {
		getSharedPreferences(context);
		return sp.contains(key.toLowerCase()) ? sp.getString(
				key.toLowerCase(), defValue) : defValue;
	}

	public static Boolean getBoolean(Context context, String key) {
		getSharedPreferences(context);
		return sp.contains(key.toLowerCase()) ? sp.getBoolean(
				key.toLowerCase(), false) : false;
	}

	public static Boolean getBoolean(Context context, String key,
			boolean defValue) {
		getSharedPreferences(context);
		return sp.contains(key.toLowerCase()) ? sp.getBoolean(key.toLowerCase(), defValue): defValue;
	}

	/**
	 * Without a default, a missing key yields -1 for float, int and long, so a stored -1 cannot be
	 * told apart from an absent key.
	 */
	public static Float getFloat(Context context, String key) {
		getSharedPreferences(context);
		return sp.contains(key.toLowerCase()) ? sp.getFloat(key.toLowerCase(),
				-1) : -1;
	}

	public static Float getFloat(Context context, String key, Float defValue) {
		getSharedPreferences(context);
		return sp.contains(key.toLowerCase()) ? Float.valueOf(sp.getFloat(key.toLowerCase(),
				defValue)) : defValue;
	}

	public static Integer getInt(Context context, String key) {
		getSharedPreferences(context);
		return sp.contains(key.toLowerCase()) ? sp.getInt(key.toLowerCase(), -1)
				: -1;
	}

	public static Integer getInt(Context context, String key, Integer defValue) {
		getSharedPreferences(context);
		return sp.contains(key.toLowerCase()) ? Integer.valueOf(sp.getInt(key.toLowerCase(),
				defValue)) : defValue;
	}

	public static Long getLong(Context context, String key) {
		getSharedPreferences(context);
		return sp.contains(key.toLowerCase()) ? sp.getLong(key.toLowerCase(), -1)
				: -1;
	}

	public static Long getLong(Context context, String key, Long defValue) {
		getSharedPreferences(context);
		return sp.contains(key.toLowerCase()) ? Long.valueOf(sp.getLong(key.toLowerCase(),
				defValue)) : defValue;
	}

	/**
	 * Keys written through this class appear here in their lowercased form.
	 */
	public static Map<String, ?> getAll(Context context) {
		getSharedPreferences(context);
		return sp.getAll();
	}

	public static void remove(Context context, String key) {
		getSharedPreferences(context);
		// 保存时键已转为小写
		sp.edit().remove(key != null ? key.toLowerCase() : key).commit();
	}

	/**
	 * Every accessor calls this first to make sure sp is set; it returns nothing, so callers read
	 * the static field afterwards.
	 */
	public static void getSharedPreferences(Context context) {
		if (sp == null) {
			sp = context.getSharedPreferences(ANDASHI, Context.MODE_PRIVATE);
		}
	}

}
