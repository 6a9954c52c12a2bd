/*
 * Applies the hidden-apps dialog when OK is pressed. Apps the adapter lists as added leave the
 * visible items and join activity.hiddenApps. Apps it lists as removed go back into their folder
 * or the app list. Both changes are written through LauncherDao, and the adapter's selectedKeys
 * become AppUtil.statusText and are stored with AppHelper. Cancel only dismisses the popup.
 */
package com.Zenvora.util;

import android.view.View;

import com.Zenvora.db.LauncherDao;
import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.model.AppShortcut;
import com.Zenvora.model.FolderItem;

import java.util.ArrayList;

final class HiddenAppsDialogListener implements View.OnClickListener {
    final FolderPopupManager activity;
    HiddenAppsDialogListener(FolderPopupManager instance) {
        activity = instance;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.hidden_app_ok:
                activity.mainPopup.dismiss();
                // apps to hide
                ArrayList<AppShortcut> hiddenItems = activity.hiddenAppAdapter.addedItems;
                if (hiddenItems != null && hiddenItems.size() != 0) {
                    for (AppShortcut appInfo : hiddenItems) {
                        AppUtil.getInstance(FolderPopupManager.launcher).removeItem(appInfo);
                        // Items moved into hiddenApps get hidden 0 and restored items get hidden
                        // 1; updateAppsHidden receives the same values.
                        appInfo.hidden = 0;
                        activity.hiddenApps.add(appInfo);
                    }
                    LauncherDao.getInstance(FolderPopupManager.launcher).updateAppsHidden(
                            hiddenItems, 0);
                }
                // apps shown again
                hiddenItems = activity.hiddenAppAdapter.removedItems;
                if (hiddenItems != null && hiddenItems.size() != 0) {
                    for (AppShortcut app : hiddenItems) {
                        app.hidden = 1;

                        // An app whose folderId is not -1 goes back into that folder if one is
                        // found.
                        if (app.folderId != -1) {
                            boolean flag = false;
                            ArrayList<AppInfo> items = AppUtil.getInstance(FolderPopupManager.launcher)
                                    .getVisibleItems();
                            for (AppInfo info : items) {
                                // The scan stops at the first item that isn't a FolderItem, so
                                // only the folders at the front of the visible list are searched.
                                if (!(info instanceof FolderItem)) {
                                    break;
                                }
                                FolderItem folder = (FolderItem) info;
                                if (folder.folderId == app.folderId) {
                                    if (folder.apps != null) {
                                        folder.apps.add(app);
                                        flag = true;
                                    }
                                }
                            }
                            // If no matching folder is found, or the match has a null apps list,
                            // the app goes to its stored position in the visible list instead.
                            if (!flag) {
                                AppUtil.getInstance(FolderPopupManager.launcher).insertItem(app.position, app);
                            }
                        } else {
                            final int order;
                            // Uses the same placement rule as folder deletion: a non-empty
                            // iconPath means index 0, otherwise the app's stored position.
                            if (app.iconPath != null && !app.iconPath.equals("")) {
                                order = 0;
                            } else {
                                order = app.position;
                            }
                            AppUtil.getInstance(FolderPopupManager.launcher).insertItem(order, app);
                        }
                        activity.hiddenApps.remove(app);
                    }
                    LauncherDao.getInstance(FolderPopupManager.launcher).updateAppsHidden(
                            hiddenItems, 1);
                }
                // refresh
                AppUtil.statusText = activity.hiddenAppAdapter.selectedKeys;
                AppHelper.setHiddenAppPkgs(FolderPopupManager.launcher, activity.hiddenAppAdapter.selectedKeys);
                // The refresh calls come last, so the views read the lists only after every move
                // is done.
                FolderPopupManager.launcher.allApp.refreshAll();
                FolderPopupManager.launcher.workSpace.refreshFolders();
                break;

            case R.id.hidden_app_cancel:
                activity.mainPopup.dismiss();
                break;
        }
    }
}
