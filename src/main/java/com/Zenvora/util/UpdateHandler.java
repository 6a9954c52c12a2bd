/*
 * Handler for FolderPopupManager messages: what -1 rebuilds the game folder and what -2 refreshes
 * its adapter, as sent by LoadItemsTask. A non-null obj is taken as a new all-apps sort value. The
 * checks are independent of each other, and every message also refreshes hiddenAllGrid when it
 * exists.
 */
package com.Zenvora.util;

import android.os.Handler;
import android.os.Message;

import com.Zenvora.model.AppInfo;

import java.util.ArrayList;

final class UpdateHandler extends Handler {
    final FolderPopupManager activity;
    UpdateHandler(FolderPopupManager instance) {
        activity = instance;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == -1) {
            activity.refreshGameFolder();
        }
        if (msg.what == -2) {
            activity.gameAppAdapter.notifyDataSetChanged();
        }
        if (msg.obj != null) {
            FolderPopupManager.launcher.allApp.refreshAll();
            // obj must be an Integer, or this cast throws. The sort value is saved, each visible
            // item is logged, and the list popup is dismissed.
            AppHelper.setAllAppsSort(FolderPopupManager.launcher, ((Integer) msg.obj).intValue());
            ArrayList<AppInfo> items = AppUtil.getInstance(FolderPopupManager.launcher)
                    .getVisibleItems();
            for (AppInfo item : items) {
                DebugLog.log("title : " + item.title + "  installtime : " + item.installTime);
            }
            activity.listPopup.dismiss();
        }
        if (activity.hiddenAllGrid != null) {
            activity.hiddenAllGrid.updatePages(false);
        }
        super.handleMessage(msg);
    }
}
