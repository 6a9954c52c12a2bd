/*
 * Routes a folder pick from a FolderListener callback back into FolderPopupManager: the launcher's
 * create-folder label opens the new-folder flow, and any other name opens that folder's contents.
 */
package com.Zenvora.util;

import com.Zenvora.adapter.FolderListener;
import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;

final class FolderNameListener implements FolderListener {
    final FolderPopupManager owner;

    FolderNameListener(FolderPopupManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onFolderSelected(String folderName, String folderIconResName) {
        // A fresh AppInfo is built on each call, holding only the title and icon resource name;
        // only showFolderContent receives it.
        AppInfo info = new AppInfo();
        info.title = folderName;
        info.iconResName = folderIconResName;
        // The match is against the launcher's string resource, so a folder named exactly that
        // label also opens the new-folder flow.
        if (folderName.equals(FolderPopupManager.launcher.getString(R.string.folder_user_make))) {
            owner.showNewFolder();
        } else {
            owner.showFolderContent(info);
        }
    }
}
