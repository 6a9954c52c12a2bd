/*
 * Confirms folder deletion, with the FolderItem taken from the OK button's tag. The folder leaves
 * the visible items and its apps return to the app list with folderId -1. Theme items in that
 * folder are dropped, and the views refresh. Finally the folder and its favorites rows are deleted
 * through LauncherDao and the popups close.
 */
package com.Zenvora.util;

import android.view.View;

import com.Zenvora.db.LauncherDao;
import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.model.AppShortcut;
import com.Zenvora.model.FolderItem;

import java.util.ArrayList;

final class DeleteFolderDialogListener implements View.OnClickListener {
	final FolderPopupManager activity;
	DeleteFolderDialogListener(FolderPopupManager instance) {
		activity = instance;
	}

	@Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_del_ok:
                FolderItem folder = (FolderItem) v.getTag();

                AppUtil.getInstance(FolderPopupManager.launcher).getVisibleItems().remove(folder);

                for (AppInfo app : (ArrayList<AppInfo>) folder.apps) {
                    // Apps with a non-empty iconPath go to index 0; the rest are cast to
                    // AppShortcut and return to their stored position.
                    boolean preinstalled = app.iconPath != null && !app.iconPath.equals("");
                    int order = preinstalled ? 0 : ((AppShortcut) app).position;
                    AppUtil.getInstance(FolderPopupManager.launcher).insertItem(order, app);
                    app.folderId = -1;
                }
                // theme
                ArrayList<AppInfo> items = AppUtil.getInstance(FolderPopupManager.launcher)
                        .getThemeItems();
                // Walks backward so that removing an entry doesn't shift the ones still to be
                // checked.
                for (int i = items.size() - 1; i >= 0; --i) {
                    AppInfo info = items.get(i);
                    if (info.folderId == folder.folderId) {
                        items.remove(info);
                    }
                }
                FolderPopupManager.launcher.allApp.refreshAll();
                FolderPopupManager.launcher.workSpace.refreshFolders();
                // Database rows are removed only after the in-memory lists and the views have been
                // updated.
                LauncherDao.getInstance(FolderPopupManager.launcher).deleteFolder(folder.folderId);
                LauncherDao.getInstance(FolderPopupManager.launcher).deleteFavoritesInFolder(
                        folder.folderId);
                activity.dismissPopups();
                break;

            case R.id.popup_del_cancel:
                activity.dismissPopups();
                break;
        }
    }
}
