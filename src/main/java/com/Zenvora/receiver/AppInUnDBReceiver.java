/*
 * Keeps the launcher database in step with package installs and removals while the launcher app is
 * not running. onReceive stores the package name and an action code (0 added, 1 removed), skipping
 * replace broadcasts, and starts a thread running this receiver. run then deletes the package's
 * app and favorite rows, or inserts a new app row.
 */
package com.Zenvora.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.Zenvora.db.LauncherDao;
import com.Zenvora.model.AppShortcut;
import com.Zenvora.util.AppHelper;
import com.Zenvora.util.ConfigPrefs;

public class AppInUnDBReceiver extends BroadcastReceiver implements Runnable {
	private String packageName;

	private Context context;

	/**
	 * -1 means no action; only codes 0 and 1 start the worker thread.
	 */
	private int pendingAction = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		ConfigPrefs.getInstance(context);
		if(!ConfigPrefs.isAppRunning()){
			this.context = context;
			Uri uri = intent.getData();
			packageName = uri.getSchemeSpecificPart();
			if (packageName != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
					pendingAction = 0;
				}
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
					pendingAction = 1;
				}
				if (pendingAction == 0 || pendingAction == 1) {
					Thread worker = new Thread(this);
					worker.start();
				}
			}
		}
	}

	@Override
	public void run() {

		if (pendingAction == 1) {
			LauncherDao.getInstance(context).deleteAppByPackage(packageName);
			LauncherDao.getInstance(context).deleteFavoriteByPackage(packageName);
			// If the removed package was the chosen theme, the user package falls back to this
			// app's own package.
			if(packageName.equals(AppHelper.getThemePkg(context))){
				AppHelper.setUserPkgName(context,context.getPackageName());
			}
			// Stored icons are deleted only for packages under the launcher's own prefix.
			if (packageName.startsWith("com.Zenvora")) {
				AppHelper.deleteIcon(packageName);
			}
		}

		if (pendingAction == 0) {
			createAppInfo(context, packageName);
		}
	}

	/**
	 * Resolves the package's launch activity and inserts it as a new app row at the current max
	 * position, with hidden set to 1 and checked true; any exception, such as no launch intent, is
	 * logged and gives null.
	 */
	private AppShortcut createAppInfo(Context context, String packageName) {
		AppShortcut item = null;

		try {
			PackageManager pm = context.getPackageManager();
			Intent mainIntent = pm.getLaunchIntentForPackage(packageName);
			ResolveInfo info = null;

			info = pm.resolveActivity(mainIntent, 0);

			item = new AppShortcut();
			item.title = info.loadLabel(pm).toString();
			item.packageName = packageName;
			item.className = info.activityInfo.name;
			item.versionCode = AppHelper.getVersionCode(this.context, item.packageName);
			item.hidden = 1;
			item.checked = true;
			item.position = LauncherDao.getInstance(this.context).getMaxPosition();
			LauncherDao.getInstance(this.context).insertApp(item);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return item;
	}

}
