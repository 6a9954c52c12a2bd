/*
 * Background job that checks for a wallpaper image on external storage for this app and for each
 * installed activity answering the theme action. WallpaperCache is asked to release any image that
 * is missing. Then the service named by the given intent is stopped, if there is one, and the
 * launcher's wallpaper-end action is broadcast.
 */
package com.Zenvora.service;

import android.content.Intent;

import com.Zenvora.launcher.Launcher;
import com.Zenvora.util.AppHelper;
import com.Zenvora.util.WallpaperCache;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.util.List;

final class WallpaperScanTask implements Runnable {
	final YooWallPaperService service;
	private final Intent intent;

	WallpaperScanTask(YooWallPaperService service, Intent intent) {
		this.service = service;
		this.intent = intent;
	}

	public final void run() {
		do {
			String wallpaperInstallPath = AppHelper.getExternalStoragePath()
					+ File.separatorChar + ".yoo" + File.separatorChar
					+ service.getPackageName() + ".png";

			// Paths take the form external storage/.yoo/package.png; if the file already exists,
			// no release is done.
			if (!new File(wallpaperInstallPath).exists()) {
				WallpaperCache.getInstance(service.getApplicationContext())
						.releaseWallpaper(AppHelper.getStorageDir(), service.getPackageName());
			}

			Intent intent = new Intent("com.Zenvora.launcher.launcherrex.theme");

			PackageManager mPackageManager = service.getPackageManager();
			List<ResolveInfo> mApps = mPackageManager.queryIntentActivities(
					intent, PackageManager.GET_RESOLVED_FILTER);

			for (int i = 0, j = mApps.size(); i < j; i++) {
				// Background apps are killed once per matching activity, so three matches mean
				// three calls, even when their files already exist.
				AppHelper.killBackgroundApps(service.getApplicationContext());

				ResolveInfo info = mApps.get(i);

				String wallpaperPath = AppHelper.getExternalStoragePath()
						+ File.separatorChar + ".yoo" + File.separatorChar
						+ info.activityInfo.packageName + ".png";

				if (new File(wallpaperPath).exists()) {
					continue;
				}

				WallpaperCache.getInstance(service.getApplicationContext())
						.releaseWallpaper(AppHelper.getStorageDir(), info.activityInfo.packageName);
			}

		} while (false);

		// This is the constructor's intent field, not the query intent declared inside the block;
		// a null field skips stopping the service.
		if (intent != null) {
			service.stopService(intent);
		}

		// The end broadcast goes out on every run, whether or not anything was released.
		Intent endIntent = new Intent();
		endIntent.setAction(Launcher.wallpaperEndAction);
		service.getApplication().sendBroadcast(endIntent);
	}
}
