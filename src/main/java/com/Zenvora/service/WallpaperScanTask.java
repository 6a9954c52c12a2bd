package com.Zenvora.service;

import android.content.Intent;

import com.Zenvora.launcher.Launcher;
import com.Zenvora.util.DeviceHelper;
import com.Zenvora.util.WallpaperLoader;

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
			String wallpaperInstallPath = DeviceHelper.getExternalStoragePath()
					+ File.separatorChar + ".yoo" + File.separatorChar
					+ service.getPackageName() + ".png";

			if (!new File(wallpaperInstallPath).exists()) {
				WallpaperLoader.getInstance(service.getApplicationContext())
						.loadWallpaper(service.getPackageName());
			}

			Intent intent = new Intent("com.example.launcher.launcherrex.theme");

			PackageManager mPackageManager = service.getPackageManager();
			List<ResolveInfo> mApps = mPackageManager.queryIntentActivities(
					intent, PackageManager.GET_RESOLVED_FILTER);

			for (int i = 0, j = mApps.size(); i < j; i++) {
				DeviceHelper.killBackgroundApps(service.getApplicationContext());

				ResolveInfo info = mApps.get(i);

				String wallpaperPath = DeviceHelper.getExternalStoragePath()
						+ File.separatorChar + ".yoo" + File.separatorChar
						+ info.activityInfo.packageName + ".png";

				if (new File(wallpaperPath).exists()) {
					continue;
				}

				WallpaperLoader.getInstance(service.getApplicationContext())
						.loadWallpaper(info.activityInfo.packageName);
			}

		} while (false);

		if (intent != null) {
			service.stopService(intent);
		}

		Intent endIntent = new Intent();
		endIntent.setAction(Launcher.wallpaperEndAction);
		service.getApplication().sendBroadcast(endIntent);
	}
}
