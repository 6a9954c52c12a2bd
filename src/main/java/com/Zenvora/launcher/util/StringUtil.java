package com.Zenvora.launcher.util;

/** String checks. */
public class StringUtil {
	/** True for null and "". */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
