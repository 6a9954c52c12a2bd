/*
 * Runnable that fetches an app list from Constant.SERVER_URL plus the package name, then decodes
 * an icon for each entry of activity.gameApps. It notifies the UI through activity.handler, which
 * UpdateHandler answers: -1 once after the fetch, then -2 after every icon.
 */
package com.Zenvora.util;

import android.graphics.BitmapFactory;

import com.Zenvora.launcher.Constant;
import com.Zenvora.model.DownloadTask;

import java.util.ArrayList;

final class LoadItemsTask implements Runnable {
	final FolderPopupManager activity;
    private String packageName;
    public LoadItemsTask(FolderPopupManager instance, String packageName) {
        this.activity = instance;
        this.packageName = packageName;
    }

	@Override public final void run() {
        ArrayList<DownloadTask> list = AppHelper.fetchAppList(Constant.SERVER_URL + packageName, "1", activity.gameApps);
        if (list == null) {
            activity.gameApps.clear();
        }
        activity.handler.sendEmptyMessage(-1);
        if (list != null) {
            // Icons are decoded for the entries of activity.gameApps, not for the returned list.
            for (DownloadTask task : (ArrayList<DownloadTask>) activity.gameApps) {
                task.icon = BitmapFactory.decodeStream(AppHelper.loadIcon(task.fileName,
                        task.title));
                activity.handler.sendEmptyMessage(-2);
            }
        }
    }
}
