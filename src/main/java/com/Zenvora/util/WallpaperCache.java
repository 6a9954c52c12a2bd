/*
 * Renders a package's wallpaper into one wide bitmap covering every workspace page and saves it as
 * a PNG. loadWallpaper picks a supported width tier and sets ScreenMetrics.pages and the image
 * name. It loads the image through IconUtil with fallbacks, stretches it to width times (pages
 * plus one), and writes it with saveBitmap. The tier and name persist on the singleton, whose
 * context is replaced on every getInstance call.
 */
package com.Zenvora.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;

public final class WallpaperCache {

    private static WallpaperCache instance;
    private static Context appContext;

    String wallpaperName = "";

    public static int getDesiredWidth() {
        // A pages value of -1 means no choice yet. Screens 320 or 480 wide get 3 pages and all
        // others get 2; for example, width 720 gives (2+1)*720 = 2160.
        if (ScreenMetrics.pages == -1) {
            switch (ScreenMetrics.width) {
                case 320:
                case 480:
                    ScreenMetrics.pages = 3;
                    break;

                default:
                    ScreenMetrics.pages = 2;
                    break;
            }
        }
        return (ScreenMetrics.pages + 1) * ScreenMetrics.width;
    }

    public static WallpaperCache getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new WallpaperCache();
        }
        return instance;
    }

    /**
     * Creates only the last directory level. Returns the file, or null if creating or writing it
     * threw.
     */
    private static File saveBitmap(String parent, String name, Bitmap bitmap) {
        File dir = new File(parent);
        if (!dir.exists()) {
            dir.mkdir();
        }

        File file = new File(dir, name + ".png");
        FileOutputStream out = null;
        try {
            file.createNewFile();
            out = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            file = null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        return file;
    }

    int tier;
    private int[] sizes = {320, 480, 540, 720};

    public final Bitmap loadWallpaper(String dir, String packageName) {
        System.gc();
        Runtime.getRuntime().gc();
        // The tier is computed once per instance, and later calls reuse it.
        if (tier == 0) {
            final int wdm = ScreenMetrics.width;
            switch (wdm) {
                case 320:
                case 480:
                case 540:
                case 720:
                    tier = ScreenMetrics.width;
                    break;

                default:
                    // pick the nearest supported width
                    int len = sizes.length;
                    int value = sizes[0];
                    int tra;
                    // Each step adds half the gap to the previous size onto the width and compares
                    // the sum with the current size. Width 400: 400+30 < 540, so the tier is 480.
                    // Width 600: 600+90 < 720, so the tier is 540.
                    for (int i = 0; i < len; ++i) {
                        tra = (sizes[i] - value) / 2;
                        value = sizes[i];

                        if ((tra + wdm) < value) {
                            tier = i == 0 ? sizes[i] : sizes[i - 1];
                            break;

                        } else if (i == len - 1) {
                            if ((tra + wdm) > value) {
                                tier = sizes[i];
                            }
                        }
                    }
                    break;
            }
        }

        // The 320 and 480 tiers use 3 pages and the larger tiers use 2. An unmatched tier keeps
        // the previous wallpaperName.
        switch (tier) {
            case 320:
                wallpaperName = "wallpaper_small";
                ScreenMetrics.pages = 3;
                break;

            case 480:
                wallpaperName = "wallpaper";
                ScreenMetrics.pages = 3;
                break;

            case 540:
                wallpaperName = "wallpaper_540_960";
                ScreenMetrics.pages = 2;
                break;

            case 720:
                wallpaperName = "wallpaper_720_1280";
                ScreenMetrics.pages = 2;
                break;

            default:
                ScreenMetrics.pages = 2;
                break;
        }

        wallpaperName = wallpaperName;
        Bitmap src = IconUtil.loadBitmap(appContext, wallpaperName, packageName,
                true, true, true);

        // On a 540-wide screen the 720 image is tried next; after that, any screen tries the plain
        // wallpaper. wallpaperName follows the last one tried.
        if (src == null) {
            if (ScreenMetrics.width == 540) {
                src = IconUtil.loadBitmap(appContext,
                        "wallpaper_720_1280", packageName, true, true, true);
                wallpaperName = "wallpaper_720_1280";
            }
            if (src == null) {
                src = IconUtil.loadBitmap(appContext,
                        "wallpaper", packageName, true, true, true);
                wallpaperName = "wallpaper";
            }
        }
        if (src == null) {
            return null;
        }

        // For example, width 540 with 2 pages gives a bitmap 1620 pixels wide at screen height.
        final int dst_width = ScreenMetrics.width * (ScreenMetrics.pages + 1);
        final int dst_height = ScreenMetrics.height;
        final Bitmap dst = Bitmap.createBitmap(dst_width, dst_height,
                Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(dst);
        final Rect srcRect = new Rect();
        final Rect dstRect = new Rect();

        int sw = src.getWidth();
        // The wallpaper and wallpaper_small images are sampled over only three quarters of their
        // width when 2 pages are shown, so a source 1920 wide is read over 1440 pixels.
        if (ScreenMetrics.pages == 2) {
            if (wallpaperName.equals("wallpaper")
                    || wallpaperName.equals("wallpaper_small")) {
                sw = sw / 4 * 3;
            }
        }
        int sh = src.getHeight();
        int j = 0;
        // On 480-wide screens the source is cropped vertically around its centre to the screen
        // height; an 854-high source on an 800 screen uses rows 27 to 827.
        if (ScreenMetrics.width == 480) {
            j = (src.getHeight() - ScreenMetrics.height) / 2;
            sh = j + ScreenMetrics.height;
        }

        srcRect.left = 0;
        srcRect.top = j;
        srcRect.right = sw;
        srcRect.bottom = sh;
        dstRect.left = 0;
        dstRect.top = 0;
        dstRect.right = dst_width;
        dstRect.bottom = dst_height;
        // The source rectangle is stretched to fill the whole destination, so the aspect ratio is
        // not kept.
        canvas.drawBitmap(src, srcRect, dstRect, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // The file is named after the package and written into dir; the result of saveBitmap is
        // not checked.
        saveBitmap(dir, packageName, dst);
        if (src != null) {
            src.recycle();
        }
        return dst;
    }

    public final void releaseWallpaper(String dir, String packageName) {
        System.gc();
        Runtime.getRuntime().gc();
        // Renders and saves the package's wallpaper file, then recycles the bitmap, so the saved
        // PNG is the only lasting result.
        Bitmap bitmap = loadWallpaper(dir, packageName);
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
