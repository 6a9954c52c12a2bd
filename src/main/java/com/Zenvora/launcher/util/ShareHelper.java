/*
 * Writes the results of getUid, getToken and getExpiresAt through PreferenceHelper under
 * weibo_uid, weibo_token and weibo_expires, and builds a new b from those keys when reading.
 */
package com.Zenvora.launcher.util;

import android.content.Context;

import com.sina.weibo.sdk.a.b;

/** Keeps the Weibo sign-in token. */
public class ShareHelper {
    public static b readAuth(Context context) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        // With nothing stored, the defaults give "", "" and 0L. The 0L default makes
        // PreferenceHelper read with getLong.
        return new b((String) prefs.get(context, "weibo_uid", ""), (String) prefs.get(context, "weibo_token", ""),
                (Long) prefs.get(context, "weibo_expires", 0L));
    }

    public static void writeAuth(Context context, b token) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        prefs.put(context, "weibo_uid", token.getUid());
        prefs.put(context, "weibo_token", token.getToken());
        prefs.put(context, "weibo_expires", token.getExpiresAt());
    }

    public static void clearAuth(Context context) {
        // Clearing writes these same empty values instead of removing the keys, so readAuth
        // afterwards matches the never-signed-in case.
        writeAuth(context, new b("", "", 0L));
    }
}
