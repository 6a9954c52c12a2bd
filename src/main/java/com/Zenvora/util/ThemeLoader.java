/*
 * Background task that reloads the icons of the manager's hidden apps and then posts message 0 to
 * the manager's handler.
 */
package com.Zenvora.util;

import android.graphics.Bitmap;

import com.Zenvora.model.AppInfo;

import java.util.Iterator;

final class ThemeLoader implements Runnable {

	final FolderPopupManager manager;

	ThemeLoader(FolderPopupManager folderpopupmanager) {
		super();
		manager = folderpopupmanager;
	}

	@Override
	public final void run() {
		AppInfo appinfo;
		for (Iterator iterator = manager.hiddenApps
				.iterator(); iterator.hasNext(); ) {
            appinfo = (AppInfo) iterator.next();
            Bitmap bitmap;
            if (appinfo.iconPath != null
                    && !appinfo.iconPath.equals("")) {
                bitmap = IconUtil.loadAppIcon(FolderPopupManager.launcher,
                        AppHelper.getThemePkg(FolderPopupManager.launcher),
                        appinfo.iconPath, appinfo);
                appinfo.setIcons(bitmap, bitmap);
            } else {
                AppUtil.getInstance(FolderPopupManager.launcher)
                        .refreshIcon(FolderPopupManager.launcher, appinfo);
            }
        }

		manager.handler.sendEmptyMessage(0);
	}
}
