/*
 * Static helpers with no state of their own. Theme lookup reads the applied theme package from
 * system settings and looks for drawables inside that package. File helpers write bitmaps, unpack
 * zips and delete folder trees. Window helpers set full-screen, store the display size into
 * AppConfig's static fields and hide the keyboard.
 */
package com.Zenvora.launcher.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** File, window and theme helpers of the newer screens. */
public class ActivityUtil {
    /** The theme package applied, kept in Settings.System "theme_pkg" (ThemeActivity); this app's own by default. */
    private static String themePackage(Context context) {
        // A null context skips the settings read; a missing or empty stored value also falls back
        // to the app's own package.
        String pkg = context == null ? null : Settings.System.getString(context.getContentResolver(), "theme_pkg");
        return pkg == null || pkg.length() == 0 ? "com.Zenvora.launcher" : pkg;
    }

    public static String getThemePackage() {
        return themePackage(com.Zenvora.launcher.LauncherApplication.getInstance());
    }

    public static String getThemePackageName() {
        return getThemePackage();
    }

    /** Whether the applied theme has a drawable named iconName. */
    public static boolean hasThemeIcon(String iconName, Context context) {
        try {
            // createPackageContext throws when the package isn't installed; the catch turns that
            // and any other failure into false, and getIdentifier returns 0 when no such drawable
            // exists.
            Context theme = context.createPackageContext(themePackage(context), 0);
            return theme.getResources().getIdentifier(iconName, "drawable", theme.getPackageName()) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.getInstance().isNetworkAvailable(context);
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        // Depth-first: children go before their folder, because File.delete fails on a non-empty
        // directory; listFiles gives null for a plain file, which ends the recursion.
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteFile(child);
        file.delete();
    }

    /** Writes bitmap to path + suffix, as PNG when png is set, else JPEG; its folder is made first. */
    public static boolean saveBitmap(String path, Bitmap bitmap, String suffix, boolean png) {
        // suffix is appended as is, e.g. /sdcard/x with .png gives /sdcard/x.png; the format
        // follows the png flag, not the suffix, and quality 100 has no effect on PNG.
        File file = new File(path + suffix);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing in finally covers both the return and the exception path; errors from close
            // are dropped.
            closeQuietly(null, out);
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    /** Unpacks zip into the folder dir. */
    public static boolean unzip(File zip, String dir) {
        try (ZipFile file = new ZipFile(zip)) {
            for (ZipEntry entry : java.util.Collections.list(file.entries())) {
                File target = new File(dir, entry.getName());
                // Resolves each entry and skips any that would land outside dir, e.g. an entry
                // named ../x; the trailing separator keeps a sibling folder such as /a/dir2 from
                // matching the prefix /a/dir.
                if (!(target.getCanonicalPath() + File.separator).startsWith(new File(dir).getCanonicalPath() + File.separator)) continue;
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Zips need not list folder entries before their files, so each file's parent is
                // created here.
                target.getParentFile().mkdirs();
                try (InputStream in = file.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
            // true means the whole zip was read without an IOException; skipped entries do not
            // change the result.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null closeable is a no-op and an IOException from close is swallowed.
     */
    public static void closeQuietly(Object owner, Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token; a null view or missing service does nothing.
        if (manager != null && view != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void openNetworkSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /** A full-screen window. */
    /** AppConfig's screen size taken from the activity's display. */
    public static void prepareActivity(Activity activity) {
        // Static fields, so any later reader of AppConfig sees the pixel size, in the current
        // orientation, of the last activity passed here.
        com.Zenvora.launcher.AppConfig.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        com.Zenvora.launcher.AppConfig.screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setupWindow(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void startActivity(Context context, Class<?> type) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the
        // application or a service.
        context.startActivity(new Intent(context, type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
