/*
 * True when the text is neither null nor zero length, using TextUtils.isEmpty.
 */
package com.Zenvora.launcher.wallpaper.diy.util;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
