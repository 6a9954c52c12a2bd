/*
 * Background thread that writes a list of apps into an existing folder's database records by
 * folderId; the folder editor starts it after updating a saved folder and passes itself in as
 * owner.
 */
package com.Zenvora.util;

import com.Zenvora.db.LauncherDao;
import com.Zenvora.model.FolderItem;

import java.util.ArrayList;

final class SaveFolderAppsThread extends Thread
{
    final FolderDialogClickListener owner;
    private final ArrayList apps;
    private final FolderItem folder;

    SaveFolderAppsThread(final FolderDialogClickListener folderdialogclicklistener, final ArrayList arraylist, final FolderItem folderinfo1)
    {
        super();
        owner = folderdialogclicklistener;
        apps = arraylist;
        folder = folderinfo1;
    }

    @Override
    public final void run()
    {
        LauncherDao.getInstance(FolderPopupManager.launcher).addAppsToFolder(apps, folder.folderId);
    }
}
