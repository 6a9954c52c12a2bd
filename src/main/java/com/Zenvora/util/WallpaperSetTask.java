/*
 * Runnable whose mode picks the work. Mode 0 caches wallpaper PNGs for this app and each installed
 * theme package, mode 1 sets the system wallpaper from imagePath, and mode 2 does both in that
 * order. Setting the wallpaper streams the cached file for imagePath when AppHelper finds one, and
 * otherwise renders the bitmap through WallpaperCache. Progress goes to handler as what 4 before
 * and what 2 after.
 */
package com.Zenvora.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;

import com.Zenvora.launcher.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public final class WallpaperSetTask implements Runnable {

    private String imagePath;
    private Context context;
    private Handler handler;
    private int mode;

    public WallpaperSetTask(Context context, String packageName, Handler handler, int mode) {
        this.context = context;
        // The packageName argument is kept as imagePath and used as the key for the cached file.
        this.imagePath = packageName;
        this.handler = handler;
        this.mode = mode;
    }

    private Bitmap loadBitmap(String packageName) {
        Bitmap background;
        try {
            background = WallpaperCache.getInstance(context).loadWallpaper(AppHelper.getStorageDir(),
                    packageName);

        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the bundled wallpaper_540_960 drawable is scaled to the full
            // wallpaper size instead. For example, width 540 with 2 pages gives 1620 pixels wide.
            background = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.wallpaper_540_960);
            Matrix matrix = new Matrix();
            matrix.postScale(
                    (float) ((ScreenMetrics.pages + 1) * ScreenMetrics.width) / background.getWidth(),
                        (float) ScreenMetrics.height / background.getHeight());
            background = Bitmap.createBitmap(background, 0, 0, background.getWidth(),
                    background.getHeight(), matrix, true);
        }
        return background;
    }

    private void applyWallpaper() {
        System.gc();
        Runtime.getRuntime().gc();
        FileInputStream inputStream;
        final Bitmap background;

        WallpaperManager manager = WallpaperManager.getInstance(context);
        final int desiredWidth = WallpaperCache.getDesiredWidth();
        final int desiredHeight = ScreenMetrics.height;
        try {
            // The desired width comes from getDesiredWidth, which sets ScreenMetrics.pages if it
            // is still -1.
            manager.suggestDesiredDimensions(desiredWidth, desiredHeight);

            handler.sendEmptyMessage(4);
            final File file = AppHelper.getIconFile(imagePath);
            if (file != null) {
                inputStream = new FileInputStream(file);
                try {
                    System.gc();
                    Runtime.getRuntime().gc();
                    manager.setStream(inputStream);
                } finally {
                    // The stream is closed even when setStream throws, and the exception then
                    // reaches the outer catch.
                    inputStream.close();
                }

            } else {
                background = loadBitmap(imagePath);
                manager.setBitmap(background);
            }

        } catch (Exception e) {
            // Failures are only printed, and message 2 is still sent, so the handler hears of
            // completion either way.
            e.printStackTrace();
        }
        handler.sendEmptyMessage(2);
    }

    private void cacheThemePackages() {
        System.gc();
        Runtime.getRuntime().gc();

        // Only packages without a cached file are rendered, and this app's own package is checked
        // first.
        final File ref = AppHelper.getIconFile(context.getPackageName());
        if (ref == null) {
            WallpaperCache.getInstance(context).releaseWallpaper(AppHelper.getStorageDir(),
                    context.getPackageName());
        }

        Intent intent = new Intent("com.Zenvora.launcher.launcherrex.theme");
        PackageManager pm = context.getPackageManager();

        // Each activity answering the theme intent is handled in turn, and
        // AppHelper.killBackgroundApps runs before each one.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_SIGNATURES);
        int count = list.size();
        for (int i = 0; i < count; ++i) {
            AppHelper.killBackgroundApps(context);

            final ResolveInfo ri = list.get(i);
            final File item = AppHelper.getIconFile(
                    list.get(i).activityInfo.packageName);

            if (item == null) {
                WallpaperCache.getInstance(context).releaseWallpaper(AppHelper.getStorageDir(),
                        ri.activityInfo.packageName);
            }
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                cacheThemePackages();
                break;

            case 1:
                // busy is set true before applying and state is reset to 0 afterwards; busy itself
                // is not cleared here.
                ScreenMetrics.busy = true;
                applyWallpaper();
                ScreenMetrics.state = 0;
                break;

            case 2:
                cacheThemePackages();
                ScreenMetrics.busy = true;
                applyWallpaper();
                ScreenMetrics.state = 0;
                break;

            default:
                break;
        }
    }
}
