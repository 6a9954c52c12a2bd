/*
 * Runnable that sets the system wallpaper for the launcher's current theme. It sizes the wallpaper
 * to four screen widths on 320- or 480-wide screens with three pages, and to three widths with two
 * pages otherwise. When a cached PNG for imagePath exists under .yoo on external storage, it
 * streams that file; otherwise it builds the bitmap through WallpaperLoader. The Launcher supplies
 * the Context and a handler that is sent message 4 before the wallpaper is applied.
 */
package com.Zenvora.util;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.R;

import java.io.File;
import java.io.FileInputStream;

public final class WallpaperSetter implements Runnable {

	private Launcher launcher;
	private String imagePath;

	public WallpaperSetter(Launcher launcher, String imagePath) {
		this.launcher = launcher;
		this.imagePath = imagePath;
	}

	/**
	 * If building the wallpaper runs out of memory, it falls back to the bundled default image
	 * scaled to screen height with its aspect ratio kept. An 800-high, 960-wide image on a
	 * 1280-high screen becomes 1536 wide.
	 */
	private Bitmap loadBitmap(String path) {
		Bitmap bitmap = null;
		try {
			bitmap = WallpaperLoader.getInstance(launcher).loadWallpaper(path);
		} catch (OutOfMemoryError e) {
			Bitmap wallpaper = BitmapFactory.decodeResource(launcher.getResources(),
					R.drawable.wallpaper_default);
			bitmap = Bitmap.createScaledBitmap(wallpaper,
					(int) ((float) Constants.screenHeight / wallpaper.getHeight() * wallpaper.getWidth()),
					Constants.screenHeight, true);
			wallpaper.recycle();
		}
		return bitmap;
	}

	@Override
	public final void run() {
		System.gc();
		// Kills background processes and runs the garbage collector before decoding large bitmaps,
		// to make out-of-memory less likely.
		DeviceHelper.killBackgroundApps(launcher);
		Runtime.getRuntime().gc();
		WallpaperManager manager = WallpaperManager.getInstance(launcher);
		int width = 0;
		int height = Constants.screenHeight;
		switch (Constants.screenWidth) {
		case 320:
		case 480:
			width = 4 * Constants.screenWidth;
			// wallpaperPageCount is a shared field in Constants, updated here as a side effect for
			// other launcher code to read.
			Constants.wallpaperPageCount = 3;
			break;
		default:
			width = 3 * Constants.screenWidth;
			Constants.wallpaperPageCount = 2;
		}
		try {
			manager.suggestDesiredDimensions(width, height);
			launcher.handler.sendEmptyMessage(4);
			if (!DeviceHelper.isExternalStorageMounted()) {
				// Without external storage there is no cache to use, so the wallpaper is built
				// from the stored user theme package, not from imagePath.
				manager.setBitmap(loadBitmap(DeviceHelper.getUserPackageName(launcher)));
			} else {
				File file = new File(DeviceHelper.getExternalStoragePath()
						+ File.separatorChar + ".yoo" + File.separatorChar
						+ imagePath + ".png");
				if (!file.exists()) {
					// imagePath is used as a theme package name here, and loadWallpaper then saves
					// the cache under that same name for the next run.
					manager.setBitmap(loadBitmap(imagePath));
				} else {
					FileInputStream in = new FileInputStream(file);
					try {
						manager.setStream(in);
					} finally {
						in.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
