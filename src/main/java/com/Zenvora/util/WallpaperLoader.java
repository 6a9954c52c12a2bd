/*
 * Builds a multi-page wallpaper bitmap from images in a theme package and caches it as a PNG under
 * .yoo on external storage. The screen width and a "ThemeForNew" string in the theme choose the
 * strategy. It joins separate left, middle and right images, or scales one image to four screen
 * widths on 320- or 480-wide screens, or cuts one wide image into quarters and joins the first
 * three. BitmapUtils does the decoding, adjusting and joining. WallpaperSetter later reads the
 * cached file by the same package name.
 */
package com.Zenvora.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

public final class WallpaperLoader {

	private static WallpaperLoader instance;
	/**
	 * Static, and replaced on each getInstance call, so loading always uses the Context most
	 * recently passed in.
	 */
	private static Context appContext;
	private boolean smallScreen;

	/**
	 * Builds decode options that are purgeable and at full size. inNativeAlloc is set through
	 * reflection, and if the field does not exist the failure is ignored.
	 */
	private static BitmapFactory.Options createDecodeOptions() {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inPurgeable = true;

		try {
			Field f = BitmapFactory.Options.class.getField("inNativeAlloc");
			f.setBoolean(op, true);
		} catch (Exception e) {
		}
		op.inSampleSize = 1;
		return op;
	}

	public static WallpaperLoader getInstance(Context context) {
		appContext = context;
		if (instance == null)
			instance = new WallpaperLoader();
		return instance;
	}
	
	/**
	 * Writes the bitmap as lossless PNG to <external storage>/.yoo/<fileName>.png, replacing any
	 * existing file. It returns null on any I/O failure and the file on success.
	 */
	private static File saveBitmapToCache(String fileName, Bitmap bitmap) {
	    String path = DeviceHelper.getExternalStoragePath() + File.separatorChar + ".yoo";
	    File dirPath = new File(path);
	    if (!dirPath.exists()) {
	        dirPath.mkdir();
	    }
	    File file = new File(dirPath, fileName + ".png");
	    try {
			file.createNewFile();
		    FileOutputStream out = new FileOutputStream(file);
		    try {
		    	bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		    	out.flush();
		    } finally {
		    	out.close();
		    }
	    	return file;
	    } catch (Exception e) {
	    	return null;
	    }
	}
	
	public final Bitmap loadWallpaper(String pkgName) {
        System.gc();
        Runtime.getRuntime().gc();
		// A non-empty "ThemeForNew" string in the theme package marks a theme that ships
		// wallpaper_l, wallpaper_m and wallpaper_r images. A missing string reads as empty.
		String check = DeviceHelper.getStringFromPackage("ThemeForNew", appContext,
				pkgName);
		// A screen width of 320 or 480 counts as small, and it takes priority over the
		// "ThemeForNew" layout.
		smallScreen = (Constants.screenWidth == 320 || Constants.screenWidth == 480);
		Bitmap bitmap = null;
		if (!check.equals("") && !smallScreen) {
		    BitmapFactory.Options ops = createDecodeOptions();
			Bitmap left = BitmapUtils.decodeThemeBitmap(appContext,
					"wallpaper_l", pkgName, ops);
			left = BitmapUtils.adjustBitmap(left);
			Bitmap middle = BitmapUtils.decodeThemeBitmap(appContext,
					"wallpaper_m", pkgName, ops);
			middle = BitmapUtils.adjustBitmap(middle);
			Bitmap right = BitmapUtils.decodeThemeBitmap(appContext,
					"wallpaper_r", pkgName, ops);
			right = BitmapUtils.adjustBitmap(right);
			bitmap = BitmapUtils.joinBitmaps(left, middle, right, smallScreen);
		} else if (smallScreen) {
			String prefix = "wallpaper";
			// A 320-wide screen uses "wallpaper_small", while 480 uses "wallpaper". The image is
			// stretched to four screen widths unless it already has that width, so 320 gives 1280
			// wide at screen height.
			if (Constants.screenWidth == 320)
				prefix = "wallpaper_small";
			Bitmap b = BitmapUtils.decodeThemeBitmap(appContext,
					prefix, pkgName, createDecodeOptions());
			if (b != null) {
				if (b.getWidth() != 4 * Constants.screenWidth) {
					bitmap = Bitmap.createScaledBitmap(b, 4 * Constants.screenWidth,
							Constants.screenHeight, true);
					b.recycle();
				} else
					bitmap = b;
			}
		} else {
		    BitmapFactory.Options ops = createDecodeOptions();
			Bitmap defaultwp = BitmapUtils.decodeThemeBitmap(
					appContext, "wallpaper", pkgName, ops);
			if (defaultwp != null) {
			// Quarters of the wide image. A 1920-wide image gives 480-wide slices at x = 0, 480
			// and 960, and the fourth quarter is not used.
			int size = defaultwp.getWidth() / 4;
			Bitmap d1 = Bitmap.createBitmap(defaultwp, 0, 0, size,
					defaultwp.getHeight(), null, true);
			d1 = BitmapUtils.adjustBitmap(d1);
			Bitmap d2 = Bitmap.createBitmap(defaultwp, size, 0, size,
					defaultwp.getHeight(), null, true);
			d2 = BitmapUtils.adjustBitmap(d2);
			Bitmap d3 = Bitmap.createBitmap(defaultwp, 2 * size, 0, size,
					defaultwp.getHeight(), null, true);
			d3 = BitmapUtils.adjustBitmap(d3);
			bitmap = BitmapUtils.joinBitmaps(d1, d2, d3, smallScreen);
			}
		}
		if (bitmap != null)
			saveBitmapToCache(pkgName, bitmap);
		return bitmap;
	}
}
