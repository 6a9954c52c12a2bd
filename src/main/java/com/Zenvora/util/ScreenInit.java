/*
 * Copies the display's pixel width and height into both the lower-case and upper-case size fields
 * of ScreenMetrics, then has AppHelper load the theme colours. Code that reads those sizes before
 * init runs sees 0.
 */
package com.Zenvora.util;

import android.util.DisplayMetrics;

import com.Zenvora.launcher.Launcher;

/** Fills ScreenMetrics from the launcher's display before its views are inflated. */
public final class ScreenInit {
	private ScreenInit() {
	}

	public static void init(Launcher launcher) {
		DisplayMetrics dm = launcher.getResources().getDisplayMetrics();
		ScreenMetrics.screenWidth = dm.widthPixels;
		ScreenMetrics.screenHeight = dm.heightPixels;
		ScreenMetrics.width = ScreenMetrics.SCREEN_WIDTH = dm.widthPixels;
		ScreenMetrics.height = ScreenMetrics.SCREEN_HEIGHT = dm.heightPixels;
		AppHelper.loadThemeColors(launcher);
	}
}
