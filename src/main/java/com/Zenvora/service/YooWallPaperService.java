/*
 * A started service that, on each onStart, runs a WallpaperScanTask with the start intent on a new
 * thread and returns at once; it offers no binding. saveMissingThemeIcons looks in the .yoo folder
 * on external storage for <package>.png, first for this app and then for every activity answering
 * the theme action. For each package whose file is missing, it has WallpaperCache release the
 * wallpaper.
 */
package com.Zenvora.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.Zenvora.util.AppHelper;
import com.Zenvora.util.AppUtils;
import com.Zenvora.util.WallpaperCache;

import java.io.File;
import java.util.List;

public class YooWallPaperService extends Service {
	// Saves an icon for this package and every installed theme whose .png is missing in the .yoo folder
	static void saveMissingThemeIcons(YooWallPaperService service) {
		if (!new File(AppUtils.getExternalStoragePath() + File.separatorChar + ".yoo"
				+ File.separatorChar + service.getPackageName() + ".png").exists()) {
			WallpaperCache.getInstance(service.getApplicationContext()).releaseWallpaper(AppHelper.getStorageDir(), service.getPackageName());
		}
		Intent intent = new Intent("com.Zenvora.launcher.launcherrex.theme");
		List<ResolveInfo> list = service.getPackageManager().queryIntentActivities(intent, 64);
		int size = list.size();
		for (int i = 0; i < size; i++) {
			// Runs once per theme entry, before that entry's check, so five themes mean five
			// passes over the running processes.
			AppUtils.killBackgroundApps(service.getApplicationContext());
			ResolveInfo info = list.get(i);
			if (!new File(AppUtils.getExternalStoragePath() + File.separatorChar + ".yoo"
					+ File.separatorChar + info.activityInfo.packageName + ".png").exists()) {
				WallpaperCache.getInstance(service.getApplicationContext()).releaseWallpaper(AppHelper.getStorageDir(), info.activityInfo.packageName);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
	}

	@Override
	public void onStart(final Intent intent, int startId) {
		// onStart is called on the main thread, so the scan gets its own thread.
		new Thread(new WallpaperScanTask(this, intent)).start();
		super.onStart(intent, startId);
	}
}
