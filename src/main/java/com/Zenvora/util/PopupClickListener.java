/*
 * Handles the folder delete popup's two buttons. Confirming unlocks every app in the tagged folder
 * and puts it back into AppLists.apps, removes the folder from both lists and through LauncherDao,
 * then refreshes the views. Cancelling only dismisses the popup.
 */
package com.Zenvora.util;

import android.view.View;

import com.Zenvora.db.LauncherDao;
import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;

final class PopupClickListener implements View.OnClickListener {
	final FolderPopupManager popup;

	PopupClickListener(FolderPopupManager fpm) {
		popup = fpm;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.popup_del_ok: {
			AppInfo appInfo = (AppInfo) view.getTag();
			for (int j = 0; j < appInfo.shortcuts.size(); j++) {// 得到文件夹中包含的全部应用
				AppInfo app = (AppInfo) appInfo.shortcuts.get(j);
				app.locked = false;
				if (app.sourceType == 0) {
					AppLists.apps.add(FolderPopupManager.indexOfFirstApp(), app);// 则插入到apps全集
				} else {
					AppLists.apps.add(app);
				}
			}
			// The folder leaves the lists only after its apps are re-added, and both views reload
			// after all list changes.
			AppLists.apps.remove(appInfo);
			AppLists.folders.remove(appInfo);
			FolderPopupManager.launcher.allAppsAdapter.refresh();
			FolderPopupManager.launcher.desktopView.reload();
			LauncherDao.getInstance(FolderPopupManager.launcher).deleteFolder(
					appInfo.groupId);
			popup.dismissIfShowing();
			break;
		}
		case R.id.popup_del_cancel:
			popup.dismissIfShowing();
			break;
		}
	}
}
