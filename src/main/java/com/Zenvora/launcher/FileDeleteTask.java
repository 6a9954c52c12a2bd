package com.Zenvora.launcher;

import com.Zenvora.launcher.bean.LocalWallpaper;

import java.io.File;

/** Deletes a wallpaper file and its part files, away from the UI thread. */
final class FileDeleteTask implements Runnable {
	private final WallpaperActivityBase activity;
	private final File file;
	private final LocalWallpaper wallpaper;

	FileDeleteTask(WallpaperActivityBase activity, File file, LocalWallpaper wallpaper) {
		this.activity = activity;
		this.file = file;
		this.wallpaper = wallpaper;
	}

	public void run() {
		file.delete();
		if (wallpaper.path.contains(".")) activity.deleteParts(wallpaper.path);
	}
}
