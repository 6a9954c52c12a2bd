/*
 * Downloads the online wallpaper at currentItem.savepath into wallpaperDir, naming the file after
 * the address's last path segment. It broadcasts success or failure to this app only, and
 * DownloadReceiver2 acts on that broadcast.
 */
package com.Zenvora.launcher;

import android.content.Intent;

import com.Zenvora.launcher.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;

/** Fetches the current online wallpaper into AppConfig.wallpaperDir and tells the screen by broadcast. */
final class DownloadThread extends Thread {
	private final WallpaperActivityBase activity;

	DownloadThread(WallpaperActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String url = activity.currentItem.savepath;
		// For ".../papers/sea.jpg" this gives wallpaperDir/sea.jpg, and localPath is read later by
		// DownloadReceiver2.
		activity.localPath = AppConfig.wallpaperDir + File.separator + url.substring(url.lastIndexOf("/") + 1);
		File file = new File(activity.localPath);
		// Bytes go to a .tmp file first, so an interrupted download never appears under the final
		// name.
		File part = new File(activity.localPath + ".tmp");
		// A file already present is reported as success without downloading again.
		boolean done = file.exists();
		if (!done) {
			try {
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(part);
				try {
					out.write(NetworkUtil.request(url, null));
				} finally {
					out.close();
				}
				// The download counts as done only if the rename succeeds; otherwise the failure
				// broadcast is sent.
				done = part.renameTo(file);
			} catch (Exception e) {
				e.printStackTrace();
				part.delete();
			}
		}
		// setPackage limits delivery to receivers in this app.
		activity.sendBroadcast(new Intent(done ? "com.Zenvora.launcher.REAL_WALLPAPER_DOWNLOADED_SUCCESS"
				: "com.Zenvora.launcher.REAL_WALLPAPER_DOWNLOADED_FAIL").setPackage(activity.getPackageName()));
	}
}
