package com.Zenvora.launcher;

import android.content.res.Resources;
import android.os.Environment;

import java.io.File;

/**
 * The settings of the newer screens: screen size, the folders their files live in and the current
 * wallpaper, font colour and icon choices.
 */
public class AppConfig {
    private static final String YOO = Environment.getExternalStorageDirectory().getPath() + File.separator + ".yoo";

    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    /** Downloaded fonts: NAME.zip and its preview NAME.png, unpacked into NAME/fontFileDir/. */
    public static String fontDir = YOO + File.separator + "font";
    public static String fontFileDir = "fonts";
    public static boolean useDefaultFontColor = false;

    public static String customIconDir = YOO + File.separator + "icon";
    public static boolean iconVariant = false;
    public static boolean useIconShape = false;

    public static String wallpaperDir = YOO + File.separator + "wallpaper";
    public static String defaultWallpaperPath = wallpaperDir + File.separator + "wallpaper_default.jpg";
    public static String themePath = YOO + File.separator + "theme" + File.separator;
    public static String currentPaperName = "";
    public static int wallpaperState = 0;
}
