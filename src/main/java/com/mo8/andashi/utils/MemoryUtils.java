/*
 * Reads system memory through ActivityManager.MemoryInfo and formats byte counts in binary units
 * up to GB.
 */
package com.mo8.andashi.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Locale;

/**
 * <p>
 * Title:内存工具<br>
 * </p>
 */
public class MemoryUtils {

	/** 可用内存，字节 **/
	public static long getAvailableMemory(Context context) {
		return getMemoryInfo(context).availMem;
	}

	/** 总内存，字节 **/
	public static long getTotalMemorySize(Context context) {
		return getMemoryInfo(context).totalMem;
	}

	/** E.g. 1572864 gives "1.50MB", or "2MB" when isShort **/
	public static String formatFileSize(long size, boolean isShort) {
		String[] units = { "B", "KB", "MB", "GB" };
		double value = size;
		int unit = 0;
		// Divides by 1024 while the value is at least 1024 and a larger unit remains, so GB is the
		// top unit: 3 TiB prints as "3072.00GB".
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		// Locale.US keeps a dot as the decimal separator whatever the device locale is.
		return String.format(Locale.US, isShort ? "%.0f%s" : "%.2f%s", value,
				units[unit]);
	}

	private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		// getMemoryInfo fills the given object in place.
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo;
	}
}
