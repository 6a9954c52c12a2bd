package com.Zenvora.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.Zenvora.util.AppHelper;

/** The theme in use: the Launcher reads it from Settings.System "hotheme_pkg_apply" and applies a change when it resumes. */
public final class ThemeManager {
	private ThemeManager() {
	}

	public static String getCurrentTheme(Context context) {
		return AppHelper.getThemePkg(context);
	}

	/** Makes an installed theme package the current theme. */
	public static void applyTheme(Context context, String packageName) throws PackageManager.NameNotFoundException {
		context.getPackageManager().getApplicationInfo(packageName, 0);
		Settings.System.putString(context.getContentResolver(), "hotheme_pkg_apply", packageName);
	}
}
