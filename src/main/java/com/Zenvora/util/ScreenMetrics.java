package com.Zenvora.util;

import com.Zenvora.launcher.Constant;

/**
 * The screen's sizes, the theme's colours and the web addresses that the home screen shares. ScreenInit
 * fills the sizes, AppHelper.loadThemeColors the colours (Integer.MAX_VALUE: the theme gives none).
 */
public final class ScreenMetrics {
	public static int screenWidth;
	public static int screenHeight;
	public static int statusBarHeight;
	public static int backState;
	/** The screen's size as the wallpaper code reads it. */
	public static int width;
	public static int height;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static boolean SKIP_WALLPAPER_RESIZE;

	/** Wallpaper pages beyond the first; -1 until WallpaperCache works them out. */
	public static int pages = -1;
	/** How many screen widths the wallpaper scrolls over per page of the workspace. */
	public static int wallpaperPages = 1;
	public static boolean busy;
	public static int state;
	public static int defaultDeskAppBarCount = 4;

	public static int allAppsIconTextColor;
	public static int allAppsBarTextColor;
	public static int allAppTitleBgColor;
	public static int allAppTitleTextColor;
	public static int desktopIconTextColor;
	public static int desktopBarTextColor;
	public static int themeTextColor;
	public static int indexDefaultColor;
	public static int indexSelectColor;
	public static int menuTitleDefaultTextColor;
	public static int menuTitleSelectTextColor;
	public static int menuContextTextColor;
	public static int desktopIconTextShadowColor;
	public static int desktopBottomTextShadowColor;
	public static int allAppsIconTextShadowColor;
	public static int allAppsBottomTextShadowColor;

	/** The browser's home address, from the browser configuration. */
	public static String browserUrl = "about:blank";
	public static String BROWSER_CONFIG_URL = Constant.SERVER_URL + "/update/browser";
	public static String UPDATE_URL = Constant.SERVER_URL + "/update/check?version_code=versionCode";
	public static String updateCheckUrl = UPDATE_URL;
	public static String downloadUrl = Constant.SERVER_URL + "/update/download?id=id";

	private ScreenMetrics() {
	}
}
