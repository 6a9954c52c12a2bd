/*
 * Holds the device locale and answers the game centre's settings from it and from the platform:
 * language and country codes, SDK level, package name and app version name.
 * getExtensionConfiguration gathers four of these into one JSON object for game runtimes.
 */
package com.calsano.mge;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** The game centre's settings: the device's language and country, Android's SDK level and the app's version. */
public final class GameSettingsManager {
    /**
     * Until init runs, this is the JVM default locale, so callers that read language or country
     * before init get that locale instead of the configured one.
     */
    private static Locale locale = Locale.getDefault();

    private GameSettingsManager() {
    }

    public static void init(Context context) {
        // Takes the first entry of the configuration's locale list, which is the user's top
        // preference; getLocales needs API 24 or later.
        locale = context.getResources().getConfiguration().getLocales().get(0);
    }

    public static String getLanguage() {
        return locale.getLanguage();
    }

    public static String getCountry() {
        return locale.getCountry();
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version rather than an exception.
            return "";
        }
    }

    /** These settings, for a game runtime's extensions. */
    public static JSONObject getExtensionConfiguration(Context context) {
        JSONObject configuration = new JSONObject();
        try {
            configuration.put("language", getLanguage());
            configuration.put("country", getCountry());
            configuration.put("package_name", getPackageName(context));
            configuration.put("app_version", getAppVersion(context));
        } catch (JSONException e) {
            // On a JSON error the keys put so far are kept and the object is still returned.
            e.printStackTrace();
        }
        return configuration;
    }
}
