package com.Zenvora.launcher;

import java.io.File;

/** Deletes the downloads that were cut off (their .tmp files) when the screen closes. */
final class CleanupTask implements Runnable {
	private final WallpaperActivityBase activity;

	CleanupTask(WallpaperActivityBase activity) {
		this.activity = activity;
	}

	public void run() {
		File[] files = new File(AppConfig.wallpaperDir).listFiles();
		if (files == null) return;
		for (File file : files) {
			if (file.getName().endsWith(".tmp")) file.delete();
		}
	}
}
